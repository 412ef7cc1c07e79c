/*
 * Supplies the two tabs of the Q&A screen, a QnaFragment titled Contact us and a
 * QnaHistoryFragment titled History. It keeps references to both pages so that reFreshHistory can
 * reach the history page once the pager has created it.
 */
package com.zalravo.globalinnischool.qna.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalravo.globalinnischool.qna.view.QnaFragment;
import com.zalravo.globalinnischool.qna.view.QnaHistoryFragment;

public class QnaPagerAdapter extends FragmentPagerAdapter {

    private String tabTitles[];
    Context context;
    private final int PAGE_COUNT = 2;

    private QnaFragment qnaFragment;
    private QnaHistoryFragment historyFragment;

    public QnaPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;

        tabTitles = new String[2];
        tabTitles[0] = "Contact us";
        tabTitles[1] = "History";
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        // Shifting to one-based cases maps position 0 to the contact page and 1 to history; any
        // other position yields null.
        switch (position + 1) {
            case 1:
                return qnaFragment = QnaFragment.newInstance("QnaFragment");
            case 2:
                return historyFragment = QnaHistoryFragment.newInstance("QnaHistoryFragment");
            default:
                return null;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FragmentPagerAdapter reuses a fragment the FragmentManager already holds without calling
        // getItem, for example after the activity is recreated, so the references are refreshed
        // here from whatever was actually attached.
        Object item = super.instantiateItem(container, position);
        if (position == 0) {
            qnaFragment = (QnaFragment) item;
        } else if (position == 1) {
            historyFragment = (QnaHistoryFragment) item;
        }
        return item;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Only positions 0 and 1 have titles, matching PAGE_COUNT.
        return tabTitles[position];
    }


    /**
     * historyFragment stays null until the pager has instantiated position 1, so this must not be called earlier.
     */
    public void reFreshHistory(){
        historyFragment.onRefresh();
    }
}
