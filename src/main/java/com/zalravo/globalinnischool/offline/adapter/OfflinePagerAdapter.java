/*
 * Supplies a two-tab pager: position 0 holds an OfflineFragment titled Class, and position 1 an
 * OfflineHistoryFragment titled from the history string resource. FragmentPagerAdapter calls
 * getItem only when the FragmentManager has no fragment for a position yet. Every fragment,
 * whether new or restored, passes through instantiateItem, which stores it so the getters return
 * the live fragments. A getter returns null for a tab until instantiateItem has run for it.
 */
package com.zalravo.globalinnischool.offline.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.offline.view.OfflineFragment;
import com.zalravo.globalinnischool.offline.view.OfflineHistoryFragment;

public class OfflinePagerAdapter extends FragmentPagerAdapter {

    private String tabTitles[]; // tab titles
    private OfflineFragment offlineFragment;
    private OfflineHistoryFragment offlineHistoryFragment;
    Context context;
    private final int PAGE_COUNT = 2;

    public OfflinePagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.context = context;
        this.tabTitles = new String[PAGE_COUNT];
        tabTitles[0] = "Class";
        tabTitles[1] = context.getResources().getString(R.string.history);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        // position + 1 maps position 0 to case 1 and position 1 to case 2; any other position
        // returns null.
        switch (position + 1) {
            case 1:
                // The fields hold the fragment that the pager most recently added or restored
                // for each tab (instantiateItem).
                offlineFragment = OfflineFragment.newInstance("OfflineFragment");
                return offlineFragment;
            case 2:
                offlineHistoryFragment = OfflineHistoryFragment.newInstance("OfflineHistoryFragment");
                return offlineHistoryFragment;
            default:
                return null;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (position == 0) {
            offlineFragment = (OfflineFragment) item;
        } else if (position == 1) {
            offlineHistoryFragment = (OfflineHistoryFragment) item;
        }
        return item;
    }

    public OfflineFragment getOfflineFragment() {
        return offlineFragment;
    }

    public OfflineHistoryFragment getOfflineHistoryFragment() {
        return offlineHistoryFragment;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        // Only positions 0 and 1 exist in tabTitles; any other position throws
        // ArrayIndexOutOfBoundsException.
        return tabTitles[position];
    }

}
