/*
 * Supplies MainActivity's ViewPager with five fixed pages: home, search, learning, notices and
 * settings, in page order. It keeps a field for each page's fragment. getItem fills that field
 * when the page is first created, and instantiateItem fills it when the FragmentManager hands back
 * an existing fragment. This lets MainActivity's refresh and move calls reach the live fragment.
 * The page order must match the ordinal order of AppEnumType.BottomItem, because MainActivity
 * switches pages by ordinal.
 */
package com.zalravo.globalinnischool.main;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalravo.globalinnischool.learn.LearnFragment;
import com.zalravo.globalinnischool.main.view.MainFragment;
import com.zalravo.globalinnischool.menu.GlobalMenuFragment;
import com.zalravo.globalinnischool.noti.BaseNoticeFragment;
import com.zalravo.globalinnischool.search.SearchFragment;

public class MainActivityPagerAdapter extends FragmentPagerAdapter {
    /**
     * Must equal the length of titles and the number of cases in getItem.
     */
    private final int PAGE_COUNT = 5;
    private String titles[] = new String[]{"홈", "검색", "학습", "공지사항", "환경설정"};
    Context context;
    private MainFragment mainFragment;
    private LearnFragment learnFragment;
    private GlobalMenuFragment globalMenuFragment;
    private SearchFragment searchFragment;
    private BaseNoticeFragment baseNoticeFragment;
    private boolean swipeable;

    public MainActivityPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Switching on position+1 makes the case labels 1-based. A position outside 0..4 returns
        // null.
        switch (position+1) {
        case 1 :
            // Each case stores the fragment it creates. The refresh and move methods below use
            // these fields, so they work only after that page has been created or restored.
            mainFragment = MainFragment.newInstance("MainFragment");
            return mainFragment;

        case 2 :
            searchFragment = SearchFragment.newInstance("GlobalMenuFragment");
            return searchFragment;
        case 3 :
            learnFragment = LearnFragment.newInstance("LearnFragment");
            return learnFragment;
        case 4 :
            baseNoticeFragment = BaseNoticeFragment.newInstance("BaseNoticeFragment");
            return baseNoticeFragment;
        case 5 :
            globalMenuFragment = GlobalMenuFragment.newInstance("GlobalMenuFragment");
            return globalMenuFragment;

        default  :
            return null;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // After the activity is recreated, super returns the fragment already held by the
        // FragmentManager without calling getItem. This switch re-binds the fields to that
        // restored fragment.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        switch (position+1) {
        case 1 :
            mainFragment = (MainFragment) fragment;
            break;
        case 2 :
            searchFragment = (SearchFragment) fragment;
            break;
        case 3 :
            learnFragment = (LearnFragment) fragment;
            break;
        case 4 :
            baseNoticeFragment = (BaseNoticeFragment) fragment;
            break;
        case 5 :
            globalMenuFragment = (GlobalMenuFragment) fragment;
            break;
        default :
            break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Generate title based on item position
        return titles[position];
    }

    public void moveToNotice(int tab){
        baseNoticeFragment.moveToTab(tab);
    }

    public void moveToLearnWithFilter(String filter){
        learnFragment.showWithFilter(filter);
    }

    public void refreshHome() {
        mainFragment.onRefresh();
    }

    public void refreshOnline() {
        learnFragment.refresh();
    }

    public void refreshSearch() {
        searchFragment.refresh();
    }

    public void refreshNotice() {
        baseNoticeFragment.refresh();
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

}
