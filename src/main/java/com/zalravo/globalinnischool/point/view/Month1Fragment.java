/*
 * Point list tab whose period argument is today's day of the month minus one, recomputed on every
 * request; for example, on the 15th it sends 14. PointFragment supplies the layout, the presenter
 * and the scroll paging, and this class fills the adapter from onBindPointList. A new filter or a
 * reload clears the list and restarts at page 1. Scrolling asks for the page the base listener has
 * just advanced to, with the same filter.
 */
package com.zalravo.globalinnischool.point.view;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.Point;
import com.zalravo.globalinnischool.point.costract.PointContract;
import com.zalravo.globalinnischool.point.model.PointContent;
import com.prolificinteractive.materialcalendarview.CalendarDay;

/**
 * 포인트 1개월 프라그먼트
 */
public class Month1Fragment extends PointFragment implements PointContract.View {
    protected static final String TAG = "Month1Fragment";
    private View mInflate;

    /**
     * Stores the given item in the fragment arguments under the TAG key.
     */
    public static Month1Fragment newInstance(String currentItem) {
        Month1Fragment fragment = new Month1Fragment();
        Bundle b = new Bundle();
        b.putString(TAG, currentItem);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.v(TAG, "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.v(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base call inflates the layout, sets rvPoint and builds the presenter. initPointView
        // uses rvPoint, so it must come after this call.
        mInflate = super.onCreateView(inflater, container, savedInstanceState);
        initPointView();

        CalendarDay calendarDay = CalendarDay.today();
        int dd = calendarDay.getDay();

        return mInflate;
    }

    @Override
    public void showProgress() {
        showCircleProgressDialog();
    }

    @Override
    public void hideProgress() {
        hideCircleProgressDialog();
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showErrorDialog(CommonResponse data) {
    }

    @Override
    public void onBindPointList(PointContent pointContent) {

        // An absent or empty page sets isMoreLoading, which keeps the scroll listener from asking
        // for more. Only a non-empty page, onSelItem or onReloading clears the flag again.
        if (pointContent == null || pointContent.getContent() == null || pointContent.getContent().length == 0) {
            isMoreLoading = true;
            return;
        }

        isMoreLoading = false;
        Point[] points = pointContent.getContent();
        // Pages are appended, so the adapter holds every page loaded since the last clear.
        pointViewAdapter.addData(points);
        pointViewAdapter.notifyDataSetChanged();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSelItem(String filter) {
        CalendarDay calendarDay = CalendarDay.today();
        int dd = calendarDay.getDay();
        // The adapter is cleared and notified before the request, so rows from the previous filter
        // disappear at once. Resetting pageNum and isMoreLoading lets scroll paging start over
        // from page 1.
        currentItem = filter;
        pointViewAdapter.clearData();
        pointViewAdapter.notifyDataSetChanged();
        pageNum = 1;
        isMoreLoading = false;
        // On the 1st of the month the period sent is 0.
        requestPoint(pageNum, dd - 1, currentItem );
    }

    @Override
    public void onMoreLoading() {
        // The scroll listener has already advanced pageNum, so this requests the next page with
        // the current filter.
        CalendarDay calendarDay = CalendarDay.today();
        int dd = calendarDay.getDay();
        requestPoint(pageNum, dd - 1, currentItem );
    }

    @Override
    public void onReloading() {
        CalendarDay calendarDay = CalendarDay.today();
        int dd = calendarDay.getDay();
        // Same reset as onSelItem, but the current filter is kept.
        pointViewAdapter.clearData();
        pointViewAdapter.notifyDataSetChanged();
        pageNum = 1;
        isMoreLoading = false;
        requestPoint(pageNum, dd - 1, currentItem );
    }
}
