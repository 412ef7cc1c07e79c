/*
 * Hosts the notice screen: a ViewPager fed by NotificationPagerAdapter, with a TabLayout whose
 * tabs can get a custom view that changes text color with selection. onCreateView inflates the
 * layout and attaches the adapter. refresh must come after that, since it looks up the tab layout
 * in the inflated view, links it to the pager, marks the first two tabs from MainActivity's flags
 * and returns to the first page. Per-tab selection listeners are kept by index, so marking a tab
 * again swaps its listener instead of stacking another one.
 */
package com.zalravo.globalinnischool.noti;

import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.common.ui.control.CustomTabItem;
import com.zalravo.globalinnischool.common.ui.view.SearchAppBar;
import com.zalravo.globalinnischool.main.MainActivity;
import com.zalravo.globalinnischool.noti.adapter.NotificationPagerAdapter;
import com.zalravo.globalinnischool.noti.constract.NoticeContract;
import com.google.android.material.tabs.TabLayout;

public class BaseNoticeFragment extends Fragment implements SearchAppBar.ISearchAppbarListener{
    protected static final String TAG = "BaseNoticeFragment";

    private View mInflate;
    private ViewPager viewPager;
    private NoticeContract.UserActions userActions;
    private NotificationPagerAdapter pagerAdapter;
    private CustomTabItem customTabItem;
    protected TabLayout tabLayout;
    /**
     * Keyed by tab index; holds the listener currently registered for that tab so it can be
     * removed before a replacement is added.
     */
    private final SparseArray<TabLayout.OnTabSelectedListener> tabListeners = new SparseArray<>();

    /**
     * Stores the text in the arguments under the TAG key.
     */
    public static BaseNoticeFragment newInstance(String text) {
        BaseNoticeFragment fragment = new BaseNoticeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TAG, text);
        fragment.setArguments(bundle);
        return fragment;
    }
    public void refresh(){
        // The host must be MainActivity; any other activity makes this cast throw
        // ClassCastException.
        MainActivity mainActivity = (MainActivity) getActivity();
        tabLayout = (TabLayout) mInflate.findViewById(R.id.main_tabLayout);
        // setupWithViewPager repopulates the tabs from the adapter, so custom tab views are
        // applied after it.
        tabLayout.setupWithViewPager(viewPager);
        // Tab 0 is marked from the notification flag and tab 1 from the noti flag; a tab whose
        // flag is false keeps the plain view setupWithViewPager gave it.
        if (mainActivity.isNew_notification()) {
            setCustomTabItem(0, new CustomTabItem(getContext(), "My updates"));
        }
        if (mainActivity.isNew_noti()) {
            setCustomTabItem(1, new CustomTabItem(getContext(), "Notice"));
        }

        viewPager.setCurrentItem(0);
        pagerAdapter.refresh();
        // Selecting tab 0 fires onTabSelected, or onTabReselected if it was already selected;
        // either one turns a custom item on tab 0 white.
        tabLayout.getTabAt(0).select();
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout params on the layout's root are not applied.
        mInflate = inflater.inflate(R.layout.fragment_notice_base,null) ;
        viewPager = mInflate.findViewById(R.id.viewPager);
        // The adapter is built on the activity's fragment manager, not this fragment's child
        // manager.
        pagerAdapter = new NotificationPagerAdapter(getActivity().getSupportFragmentManager(), getActivity());
        viewPager.setAdapter(pagerAdapter);
        return mInflate;
    }

    /**
     * Each call replaces the listener registered by an earlier call for the same tab index.
     */
    public void setCustomTabItem(int idx, CustomTabItem customTabItem) {
        // idx must name an existing tab; getTabAt gives null otherwise, and setCustomView then
        // throws.
        TabLayout.Tab tabAt = tabLayout.getTabAt(idx);
        tabAt.setCustomView(customTabItem);
        TabLayout.OnTabSelectedListener oldListener = tabListeners.get(idx);
        if (oldListener != null) {
            tabLayout.removeOnTabSelectedListener(oldListener);
        }
        // Every listener gets events for all tabs, so it reacts only to its own index: white when
        // selected or reselected, the other color when unselected.
        TabLayout.OnTabSelectedListener listener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == idx) {
                    customTabItem.setTextColor(Color.parseColor("#ffffff"));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getPosition() == idx) {
                    customTabItem.setTextColor(Color.parseColor("#81A58B"));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (tab.getPosition() == idx) {
                    customTabItem.setTextColor(Color.parseColor("#ffffff"));
                }
            }
        };
        tabListeners.put(idx, listener);
        tabLayout.addOnTabSelectedListener(listener);
    }

    /**
     * Moves the pager; the tab layout linked in refresh follows the page change.
     */
    public void moveToTab(int tab) {
        viewPager.setCurrentItem(tab);
    }

    /**
     * The search app bar callbacks are implemented as no-ops.
     */
    @Override
    public void onBack() {

    }

    @Override
    public void onClose() {

    }

    @Override
    public void onFocus() {

    }

    @Override
    public void onLeave() {

    }

    @Override
    public void onSearchKeyword(String sKeyword) {

    }

    @Override
    public void onShowFilter() {

    }
}
