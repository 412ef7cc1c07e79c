/*
 * Shows the user's points screen: a three-tab pager of history periods, a status spinner (all,
 * earned, lost) and summary totals. onCreate first looks up the summary views. It then connects
 * the pager to PointPagerAdapter and a TabLayout, builds the spinner, and finally creates the
 * presenter, which requests the totals and returns them through onBindPointPresent. When a page is
 * selected, the activity reloads fragments through the adapter, moves the spinner to that page's
 * stored status and rewrites the period label. When the spinner changes, the chosen status goes
 * back to the current page's fragment, so spinner and pager share filter state through the adapter
 * in both directions.
 */
package com.zalravo.globalinnischool.point;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.api.HttpService;
import com.zalravo.globalinnischool.common.MyApplication;
import com.zalravo.globalinnischool.common.ToolbarActivity;
import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.point.adapter.PointPagerAdapter;
import com.zalravo.globalinnischool.point.costract.PointContract;
import com.zalravo.globalinnischool.point.model.PointContent;
import com.zalravo.globalinnischool.point.model.PointPresentResponse;
import com.zalravo.globalinnischool.point.presenter.PointPreseneter;
import com.zalravo.globalinnischool.util.Utils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Calendar;

public class PointActivity extends ToolbarActivity implements PointContract.View {
    ImageButton btn_back;
    TextView tv_title;
    private ViewPager viewPager;
    private PointPagerAdapter pointPagerAdapter;
    Spinner spinner;
    TextView tvPoint, tvExrn, tvExtinction, tvPeriod;
    /**
     * Presenter built in initHttpService; it is null until onCreate reaches that call.
     */
    PointContract.UserActions userActions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These lookups must come before initSpinner, which writes tvPeriod.
        tvPoint = findViewById(R.id.tv_point);
        tvExrn = findViewById(R.id.tv_exrn);
        tvExtinction = findViewById(R.id.tv_extinction);
        tvPeriod = findViewById(R.id.tv_period);

        viewPager = (ViewPager) findViewById(R.id.viewPager);

        pointPagerAdapter = new PointPagerAdapter(getSupportFragmentManager(), this);

        viewPager.setAdapter(pointPagerAdapter);
        // A limit of 4 is more than the three pages, so all three fragments are kept instantiated;
        // the adapter's fragment fields, which are set in instantiateItem, depend on this when a
        // page or spinner item is selected.
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                String status = pointPagerAdapter.getItemStatus(i);
                long checkTime = 0L;
                // 2592000000 ms is 30 days (30 × 86,400,000 ms), so page 1 looks back 90 days and
                // page 2 looks back 180 days; page 0 ignores checkTime and uses the calendar month
                // below.
                if(i == 1) checkTime =  3 * 2592000000L;
                else if(i == 2) checkTime = 6 * 2592000000L;
                else checkTime = 2592000000L;

                // Reloads fragments starting from this page; see PointPagerAdapter.onPageSelected
                // for which pages are included.
                pointPagerAdapter.onPageSelected(i);
                // Syncs the spinner with the page's stored filter, using initSpinner's item order
                // (0 all, 1 earn, 2 lose); any other status leaves the spinner as it is. Changing
                // the selection can fire ItemSelectedListener, which sends the status back to the
                // current page.
                if(status == null || status.isEmpty() || status.equals("ALL")) {
                    spinner.setSelection(0);
                }
                else if(status.equals("EARN")){
                    spinner.setSelection(1);
                }
                else if(status.equals("LOSE")){
                    spinner.setSelection(2);
                }

                // This Month runs from day 1 of the current month to today. Calendar.MONTH is
                // zero-based, hence the +1, and the constant start of 1 is printed with %02d as
                // the day, giving "yyyy.MM.01 ~ today".
                if(i == 0){
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH) + 1;
                    Long start = 1L;
                    Long end = System.currentTimeMillis();
                    String check_period = String.format("%s : %d.%02d.%02d ~ %s", getString(R.string.check_period), year, month, start, Utils.getDate(PointActivity.this, end , "yyyy.MM.dd"));
                    tvPeriod.setText(check_period);
                }
                else {
                    // Other pages count back a fixed number of 30-day blocks from now, e.g. page 1
                    // gives start = now − 7,776,000,000 ms (90 days).
                    Long end = System.currentTimeMillis();
                    Long start = end - checkTime;
                    String check_period = String.format("%s : %s ~ %s", getString(R.string.check_period), Utils.getDate(PointActivity.this, start , "yyyy.MM.dd"), Utils.getDate(PointActivity.this, end , "yyyy.MM.dd"));
                    tvPeriod.setText(check_period);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Tab labels come from the adapter's getPageTitle.
        TabLayout tabLayout = findViewById(R.id.main_tabLayout);
        tabLayout.setupWithViewPager(viewPager);

        initSpinner();
        initHttpService();
    }

    /**
     * Builds the presenter from the application's shared HTTP service and Retrofit instance and
     * requests the totals at once; getApplication() must be a MyApplication or the cast fails.
     */
    private void initHttpService() {
        HttpService httpService = ((MyApplication) getApplication()).getHttpService();
        userActions = new PointPreseneter(this, ((MyApplication) getApplication()).getRetrofit(), this, httpService);

        userActions.requestPointPresent();
    }

    private void initSpinner() {
        // spinner must be assigned before the listener is built, because the ItemSelectedListener
        // constructor reads its selection; no adapter is attached at that point.
        spinner = findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(new ItemSelectedListener());

        ArrayList<String> statuses = new ArrayList<String>();
        // Item order defines the position codes used in onItemSelected and onPageSelected: 0 all,
        // 1 earn, 2 lose.
        statuses.add(getString(R.string.all).toUpperCase());
        statuses.add(getString(R.string.earn).toUpperCase());
        statuses.add(getString(R.string.lose).toUpperCase());

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, statuses);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        // Fills the period label for the first page shown, before any page change, in the same
        // month-start format as the page 0 branch of onPageSelected.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        Long start = 1L;
        Long end = System.currentTimeMillis();
        String check_period = String.format("%s : %d.%02d.%02d ~ %s", getString(R.string.check_period), year, month, start, Utils.getDate(PointActivity.this, end , "yyyy.MM.dd"));
        tvPeriod.setText(check_period);
        tvPeriod.setText(check_period);
    }


    /**
     * On each selection, restyles the spinner's displayed view and passes the chosen status to the
     * fragment of the pager's current page.
     */
    public class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
        String firstItem;

        public ItemSelectedListener() {
            // Captured when the listener is created, which is before initSpinner attaches the
            // adapter.
            firstItem = String.valueOf(spinner.getSelectedItem());
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View selectedrtView, int i, long l) {
            ((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#59000000"));
            ((TextView) parent.getChildAt(0)).setTextSize(14);

            // Child 0 is the view showing the current choice, and its font, size and right
            // alignment are reapplied on every callback.
            Typeface typeface = ResourcesCompat.getFont(PointActivity.this, R.font.roboto);
            ((TextView) parent.getChildAt(0)).setTypeface(typeface);

            ((TextView) parent.getChildAt(0)).setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            ((TextView) parent.getChildAt(0)).setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
            // Only react once the selection differs from the initial one
            if (!firstItem.equals(String.valueOf(spinner.getSelectedItem()))) {
                String status = "";
                // Maps the position to the status string that PointPagerAdapter.onSelItem expects;
                // an unknown position leaves status as "", which reaches the fragment unchanged.
                switch (i) {
                    case 0:
                        status = "ALL";
                        break;
                    case 1:
                        status = "EARN";
                        break;
                    case 2:
                        status = "LOSE";
                        break;
                }
                // Only the page now showing is filtered; the other pages keep their own status.
                pointPagerAdapter.onSelItem(status, viewPager.getCurrentItem());
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
            // Do nothing
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home and settings are consumed here with no action taken; every other item goes to the
        // superclass.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home || id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_point);
    }

    @Override
    protected void setContentFragmentBody() {

    }

    @Override
    protected void init() {
        super.init();

    }

    @Override
    protected void setUpToolbar() {
        super.setUpToolbar();
    }

    @Override
    protected void initializeActionBar() {
        super.initializeActionBar();
    }

    @Override
    protected void setActionBarCustomView() {
        // Replaces the action bar content with a custom layout whose left button closes the screen
        // and whose title shows the point label.
        View v = getLayoutInflater().inflate(R.layout.actionbar_side_action_left_title, null);

        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);

        actionBar.setCustomView(v, params);

        // Found through the activity once setCustomView has attached the inflated layout; finish()
        // closes the screen without setting a result.
        btn_back = findViewById(R.id.btn_left_action);
        btn_back.setBackgroundResource(R.drawable.close_icon);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.point).toUpperCase());

    }

    // Presenter Call Back method
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showErrorDialog(CommonResponse baseResponse) {

    }


    /**
     * List content is not handled here; onBindPointPresent is the only presenter callback that
     * changes this screen.
     */
    @Override
    public void onBindPointList(PointContent content) {

    }

    @Override
    public void onBindPointPresent(PointPresentResponse point) {
        // Each total gets a "P" suffix, e.g. 1200 becomes "1200P"; getData() must be non-null.
        tvPoint.setText(point.getData().point+"P");
        tvExrn.setText(point.getData().earn+"P");
        tvExtinction.setText(point.getData().extinction+"P");
    }
}
