/*
 * Supplies the two tabs of a ViewPager: My updates at position 0 and Notice at position 1, with
 * fixed English titles. getItem creates a fragment when the FragmentManager has none for a
 * position. instantiateItem also records fragments that the manager restores, so the two fields
 * track the fragments the pager actually uses, and refresh can reload both.
 */
package com.zalravo.globalinnischool.noti.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalravo.globalinnischool.noti.view.MyUpdateFragment;
import com.zalravo.globalinnischool.noti.view.NoticeFragment;

public class NotificationPagerAdapter extends FragmentPagerAdapter {
    private final int PAGE_COUNT = 2;
    private String tabTitles[];
    Context context;
    private NoticeFragment noticeFragment;
    private MyUpdateFragment myUpdateFragment;

    public NotificationPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        tabTitles = new String[]{"My updates", "Notice"};
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        // Adding 1 maps position 0 to case 1 and position 1 to case 2; any other position yields
        // null.
        switch (position + 1) {
            case 1:
                myUpdateFragment = MyUpdateFragment.newInstance("MyUpdateFragment");
                return myUpdateFragment;
            case 2:
                noticeFragment = NoticeFragment.newInstance("NoticeFragment");
                return noticeFragment;
            default:
                return null;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass can hand back an existing fragment, for example after a configuration
        // change, without calling getItem, so the fields are updated here as well.
        Object item = super.instantiateItem(container, position);
        if (item instanceof MyUpdateFragment) {
            myUpdateFragment = (MyUpdateFragment) item;
        } else if (item instanceof NoticeFragment) {
            noticeFragment = (NoticeFragment) item;
        }
        return item;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    /**
     * Both fragments must already have been instantiated by the pager, because their fields are set
     * only when it creates or restores them.
     */
    public void refresh() {
        myUpdateFragment.onRefresh();
        noticeFragment.onRefresh();
    }
}
