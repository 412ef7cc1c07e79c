/*
 * Base of the point list tabs: it builds the list, creates a PointPreseneter bound to itself and
 * loads further pages on scroll. A subclass must call super.onCreateView, which inflates the
 * layout and creates the presenter, then call initPointView before any requestPoint. The scroll
 * listener and the subclasses share pageNum and isMoreLoading. The listener advances the page and
 * sets the flag, while subclasses clear it when a non-empty page binds or when the list is reset.
 * Subclasses pick the period and pass the filter through onSelItem, onMoreLoading and onReloading.
 */
package com.zalravo.globalinnischool.point.view;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.api.HttpService;
import com.zalravo.globalinnischool.common.BaseFragment;
import com.zalravo.globalinnischool.common.MyApplication;
import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.ui.dialog.BaseDialog;
import com.zalravo.globalinnischool.common.ui.dialog.PublicDialog;
import com.zalravo.globalinnischool.point.adapter.PointViewAdapter;
import com.zalravo.globalinnischool.point.costract.PointContract;
import com.zalravo.globalinnischool.point.model.PointContent;
import com.zalravo.globalinnischool.point.model.PointPresentResponse;
import com.zalravo.globalinnischool.point.presenter.PointPreseneter;

public abstract class PointFragment extends BaseFragment implements PointContract.View {
    protected static final String TAG = "PointFragment";
    private View mInflate;
    /**
     * Last page, period and filter sent by requestPoint. The scroll listener also raises pageNum
     * just before a next-page request.
     */
    protected int period, pageNum;
    protected String currentItem, filter;
    private PointContract.UserActions userActions;
    protected PointViewAdapter pointViewAdapter;
    protected RecyclerView rvPoint;
    /**
     * True while a next-page load is pending or after an empty page came back; while it is true,
     * scrolling triggers no load.
     */
    protected boolean isMoreLoading = false;
    /**
     * Slack, in items, added to the first visible position in the scroll check in onScrolled; a
     * larger value loads the next page earlier.
     */
    protected int visibleThreshold = 1;
    protected int firstVisibleItem, lastVisibleItem;


    /**
     * Called with a newly chosen filter; the Month fragments clear the list and request page 1
     * with it.
     */
    public abstract void onSelItem(String currentItem);

    /**
     * Called from the scroll listener after it has already incremented pageNum.
     */
    public abstract void onMoreLoading();

    public abstract void onReloading();


    /**
     * Paging starts at page 1.
     */
    public PointFragment() {
        this.pageNum = 1;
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
        // The layout is inflated without a parent, so layout params meant for the container are
        // not applied to its root.
        mInflate = inflater.inflate(R.layout.fragment_point, null);
        rvPoint = mInflate.findViewById(R.id.rv_point);

        // The presenter must exist before any requestPoint, which uses it without a check.
        initHttpService();

        return mInflate;
    }

    protected void initHttpService() {
        // Needs the fragment attached, because the application is reached through getActivity;
        // calling this from onCreateView satisfies that.
        MyApplication application = (MyApplication) getActivity().getApplication();
        HttpService httpService = application.getHttpService();
        userActions = new PointPreseneter(getContext(), application.getRetrofit(), this, httpService);
    }

    public String getCurrentItem(){
        return currentItem;
    }

    /**
     * The arguments are recorded in the fields before the presenter is asked, so the fields match
     * the most recent request.
     */
    protected void requestPoint(int page, int period, String filter) {
        this.pageNum = page;
        this.period = period;
        this.filter = filter;

        userActions.requestPointList(page, period, filter);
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

        // The error text is read straight from the response meta, so the response must carry one.
        // The positive button only dismisses the dialog.
        showConfirmDialog(data.getMeta().getErrMsg(), new PublicDialog.OnDialogPositiveListener() {
            @Override
            public void onClickPositive(BaseDialog dialog) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Empty defaults; the Month fragments override onBindPointList to fill the adapter.
     */
    public void onBindPointList(PointContent pointContent) {

    }

    public void onBindPointPresent(PointPresentResponse pointPresentResponse) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected void initPointView() {

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // Declares that adapter content changes do not alter the RecyclerView's own size.
        rvPoint.setHasFixedSize(true);
        rvPoint.setLayoutManager(mLayoutManager);

        pointViewAdapter = new PointViewAdapter(getContext());
        rvPoint.setAdapter(pointViewAdapter);


        // The listener reads and writes the shared paging state: firstVisibleItem,
        // lastVisibleItem, pageNum and isMoreLoading.
        rvPoint.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int visibleItemCount, totalItemCount;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // getChildCount counts the laid-out child views, which can include partly visible
                // rows.
                visibleItemCount = recyclerView.getChildCount();
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                Log.d("total", totalItemCount + "");
                Log.d("visible", visibleItemCount + "");
                Log.d("first", firstVisibleItem + "");
                Log.d("last", lastVisibleItem + "");
                // Load the next page when the list nears its end and no load is pending
                if (!isMoreLoading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                    // pageNum is raised before onMoreLoading so the subclass requests the next
                    // page. The flag then blocks further triggers until a bind or a reset clears
                    // it.
                    pageNum += 1;
                    onMoreLoading();
                    isMoreLoading = true;
                }
            }
        });
    }
}
