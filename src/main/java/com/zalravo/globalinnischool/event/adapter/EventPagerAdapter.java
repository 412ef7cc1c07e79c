/*
 * Supplies the two pages of the event screen. Position 0 is a new EventsFragment and position 1 a
 * new WinnersFragment. Both tab titles are read from string resources once, in the constructor.
 */
package com.zalravo.globalinnischool.event.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.event.view.EventsFragment;
import com.zalravo.globalinnischool.event.view.WinnersFragment;

public class EventPagerAdapter extends FragmentPagerAdapter {
    private EventsFragment eventsFragment;
    private WinnersFragment winnersFragment;

    Context context;
    private String tabTitles[];
    /**
     * Sizes both tabTitles and getCount, so adding a page needs a title entry and a new switch
     * case as well.
     */
    private final int PAGE_COUNT = 2;

    public EventPagerAdapter(FragmentManager supportFragmentManager, Context context) {
        super(supportFragmentManager);
        this.context = context;

        tabTitles = new String[PAGE_COUNT];

        tabTitles[0] = context.getResources().getString(R.string.events);
        tabTitles[1] = context.getResources().getString(R.string.winners);

    }


    @Override
    public Fragment getItem(int position) {

        // Shifting by one maps position 0 to case 1 and position 1 to case 2; any other position
        // gets null, but getCount only allows 0 and 1.
        switch (position + 1) {
            case 1:
                // 첫번째 프래그먼트
                eventsFragment = EventsFragment.newInstance("EventsFragment");
                return eventsFragment;
            case 2:
                // 두번째 프래그먼트
                winnersFragment = WinnersFragment.newInstance("WinnersFragment");
                return winnersFragment;
            default:
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The position indexes tabTitles directly, so it is valid only below PAGE_COUNT.
        return tabTitles[position];
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

}
