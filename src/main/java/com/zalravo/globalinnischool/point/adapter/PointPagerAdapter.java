/*
 * Supplies the three period pages (this month, 3 months, 6 months) to the activity's ViewPager and
 * keeps a reference to each page's PointFragment so the activity can drive them. Fragments are
 * created in getItem and captured again in instantiateItem, which also covers fragments that the
 * FragmentManager already holds. onSelItem, getItemStatus and onPageSelected find these references
 * by pager position 0–2 and call into the fragments, so they work only after that page has been
 * instantiated.
 */
package com.zalravo.globalinnischool.point.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalravo.globalinnischool.point.view.Month1Fragment;
import com.zalravo.globalinnischool.point.view.Month3Fragment;
import com.zalravo.globalinnischool.point.view.Month6Fragment;
import com.zalravo.globalinnischool.point.view.PointFragment;

public class PointPagerAdapter extends FragmentPagerAdapter {
    /**
     * Fixed page count; it sizes tabTitles and is returned by getCount.
     */
    private final int PAGE_COUNT = 3;
    private String tabTitles[];
    private PointFragment month1Fragment;
    private PointFragment month3Fragment;
    private PointFragment month6Fragment;

    Context context;
    public PointPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        tabTitles = new String[PAGE_COUNT];
        tabTitles[0] = "This Month";
        tabTitles[1] = "3 Months";
        tabTitles[2] = "6 Months";
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    /**
     * The fragment fields are assigned in instantiateItem, so each stays null until the pager adds or
     * restores that page. Positions 0, 1 and 2 map to the Month1, Month3 and Month6 fragments.
     */
    @Override
    public Fragment getItem(int position) {
        // position + 1 turns positions 0–2 into cases 1–3; any other position returns null.
        switch (position + 1) {
            case 1:
                month1Fragment = Month1Fragment.newInstance("Month1Fragment");
                return month1Fragment;
            case 2:
                month3Fragment = Month3Fragment.newInstance("Month1Fragment");
                return month3Fragment;
            case 3:
                month6Fragment = Month6Fragment.newInstance("Month1Fragment");
                return month6Fragment;
            default:
                return null;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super returns the fragment the FragmentManager already holds for this page, or else one
        // from getItem; the cast requires every page to be a PointFragment.
        PointFragment fragment = (PointFragment) super.instantiateItem(container, position);
        switch (position + 1) {
            case 1:
                month1Fragment = fragment;
                break;
            case 2:
                month3Fragment = fragment;
                break;
            case 3:
                month6Fragment = fragment;
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Generate title based on item position
        return tabTitles[position];
    }

	public void onSelItem(String status, int i) {
        // Fragments receive "" in place of "ALL", so spinner position 0 and an unmapped spinner
        // position both reach them as "".
        if(status.equals("ALL")) status = "";

        // Positions outside 0–2 are ignored.
        switch (i+1) {
            case 1:
                month1Fragment.onSelItem(status);
                break;
            case 2:
                month3Fragment.onSelItem(status);
                break;
            case 3:
                month6Fragment.onSelItem(status);
                break;
        }
	}

    /**
     * Returns the fragment's current status, or "" for a position outside 0–2; the activity maps
     * null, "" and "ALL" to spinner position 0.
     */
    public String getItemStatus(int i) {
        String status = "";
        switch (i+1) {
            case 1:
                status = month1Fragment.getCurrentItem();
                break;
            case 2:
                status = month3Fragment.getCurrentItem();
                break;
            case 3:
                status = month6Fragment.getCurrentItem();
                break;
        }

        return status;
    }

    public void onPageSelected(int i) {

        // The cases fall through: selecting page 0 reloads all three fragments, page 1 reloads the
        // 3-month and 6-month fragments, and page 2 reloads only the 6-month fragment.
        switch (i+1) {
            case 1:
                month1Fragment.onReloading();
                // falls through
            case 2:
                month3Fragment.onReloading();
                // falls through
            case 3:
                month6Fragment.onReloading();
                break;
        }
    }
}
