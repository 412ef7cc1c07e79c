/*
 * Offline-class screen with two tabbed pages under a search app bar. OfflinePagerAdapter supplies
 * the pages, and TabLayout mirrors the ViewPager. currentPage tracks the selected tab so search
 * keywords reach the right page's fragment. Switching tabs while in search mode returns the bar to
 * normal mode and makes one fragment clear its search and reload. The close button ends the
 * activity.
 */
package com.zalravo.globalinnischool.offline.activity;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.common.BaseActivity;
import com.zalravo.globalinnischool.common.ui.view.SearchAppBar;
import com.zalravo.globalinnischool.offline.adapter.OfflinePagerAdapter;
import com.zalravo.globalinnischool.offline.view.OfflineFragment;
import com.zalravo.globalinnischool.offline.view.OfflineHistoryFragment;
import com.google.android.material.tabs.TabLayout;

public class OfflineActivity extends BaseActivity implements  SearchAppBar.ISearchAppbarListener {

    SearchAppBar viewSearchAppBar;
    private OfflinePagerAdapter pagerAdapter;
    private ViewPager viewPager;
    /**
     * Selected tab index; starts at 0, the ViewPager's first page, and is read by onSearchKeyword.
     */
    int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline);

        // set toolbar
        viewSearchAppBar = findViewById(R.id.view_search_app_bar);
        viewSearchAppBar.setTitle(getString(R.string.gm_offline_class));
        // Search callbacks from the app bar come back to this activity.
        viewSearchAppBar.setiSearchKeyword(this);

        viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new OfflinePagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabLayout = findViewById(R.id.main_tabLayout);
        // Tabs take their titles and selection from the pager adapter.
        tabLayout.setupWithViewPager(viewPager);

        viewSearchAppBar.setCloseBtnVisible();
        // Filter is hidden, which is why onShowFilter has no body.
        viewSearchAppBar.setShowFilter(View.GONE);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {
                // Stored before the mode check, so later keywords go to the newly selected page
                // even when no reset happens.
                currentPage = i;

                // Outside search mode a tab change changes nothing else.
                if(viewSearchAppBar.isSearchMode()){
                    // The bar is reset first; the fragment then clears its search, runs onBack,
                    // and requests its list again, in that order.
                    setNormalMode();
                    // 떠난 페이지의 검색 상태를 초기화
                    switch (i){
                        case 0:
                            OfflineHistoryFragment item1 = pagerAdapter.getOfflineHistoryFragment();
                            item1.clearSNS();
                            item1.onBack();
                            item1.requestOfflineHistory();
                            break;
                        case 1:
                            OfflineFragment item = pagerAdapter.getOfflineFragment();
                            item.clearSNS();
                            item.onBack();
                            item.requestOfflineList();
                            break;
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    @Override
    public void onShowFilter() {
    }

    @Override
    public void onBack() {
    }

    @Override
    public void onSearchKeyword(String s) {
        // Keywords for page indexes other than 0 and 1 are dropped.
        switch (currentPage){
            case 0:
                OfflineFragment item = pagerAdapter.getOfflineFragment();
                item.onSearchKeyword(s);
                break;
            case 1:
                OfflineHistoryFragment item1 = pagerAdapter.getOfflineHistoryFragment();
                item1.onSearchKeyword(s);
                break;
        }
    }

    @Override
    public void onFocus() {
    }

    @Override
    public void onLeave() {
    }

    @Override
    public void onClose() {
        // The app bar's close button ends this screen.
        finish();
    }

    /**
     * Public wrappers around the app bar's two modes; onPageSelected uses setNormalMode.
     */
    public void setSearchMode(){
        viewSearchAppBar.setSearchMode();
    }

    public void setNormalMode(){
        viewSearchAppBar.setNormalMode();
    }
}
