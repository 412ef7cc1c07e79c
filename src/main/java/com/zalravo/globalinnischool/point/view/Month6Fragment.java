/*
 * Point list tab that sends a period of 180 on every request and loads its first page as soon as
 * its view is created. PointFragment supplies the layout, the presenter and the scroll paging, and
 * this class appends each non-empty page to the adapter. A new filter or a reload clears the list
 * and restarts at page 1, while scrolling fetches the page the base listener has just advanced to.
 * Errors appear as a confirm dialog with the server's message.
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
import com.zalravo.globalinnischool.common.ui.dialog.BaseDialog;
import com.zalravo.globalinnischool.common.ui.dialog.PublicDialog;
import com.zalravo.globalinnischool.point.costract.PointContract;
import com.zalravo.globalinnischool.point.model.PointContent;

public class Month6Fragment extends PointFragment implements PointContract.View {
    protected static final String TAG = "Month1Fragment";
    private View mInflate;

    /**
     * Stores the given item in the fragment arguments under the TAG key.
     */
    public static Month6Fragment newInstance(String currentItem) {
        Month6Fragment fragment = new Month6Fragment();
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
        // The base call inflates the layout, sets rvPoint and creates the presenter. initPointView
        // and requestPoint both need those, so they must follow it.
        mInflate = super.onCreateView(inflater, container, savedInstanceState);
        initPointView();

        // The first page is requested as soon as the view exists, with a 180-day period and the
        // current filter.
        pageNum = 1;
        isMoreLoading = false;
        requestPoint(pageNum, 180, currentItem);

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

        // The message is read directly from the response meta, so an error response must carry
        // one. The positive button only dismisses the dialog.
        showConfirmDialog(data.getMeta().getErrMsg(), new PublicDialog.OnDialogPositiveListener() {
            @Override
            public void onClickPositive(BaseDialog dialog) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onBindPointList(PointContent pointContent) {
        // An absent or empty page sets isMoreLoading, so the scroll listener stops requesting
        // until a non-empty page, onSelItem or onReloading clears the flag.
        if (pointContent == null || pointContent.getContent() == null || pointContent.getContent().length == 0) {
            isMoreLoading = true;
            return;
        }

        isMoreLoading = false;
        Point[] points = pointContent.getContent();
        // Pages are appended; the adapter holds every page since the last clear.
        pointViewAdapter.addData(points);
        pointViewAdapter.notifyDataSetChanged();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSelItem(String filter) {
        currentItem = filter;
        // Clearing and notifying first removes the previous filter's rows at once. Resetting
        // pageNum and isMoreLoading lets paging restart at page 1.
        pointViewAdapter.clearData();
        pointViewAdapter.notifyDataSetChanged();
        pageNum = 1;
        isMoreLoading = false;
        requestPoint(pageNum, 180, currentItem );
    }

    @Override
    public void onMoreLoading() {
        // The scroll listener has already advanced pageNum, so this requests the following page.
        requestPoint(pageNum, 180, currentItem);
    }

    @Override
    public void onReloading() {
        // Same reset as onSelItem, but the current filter is kept.
        pointViewAdapter.clearData();
        pointViewAdapter.notifyDataSetChanged();
        pageNum = 1;
        isMoreLoading = false;
        requestPoint(pageNum, 180, currentItem);
    }
}
