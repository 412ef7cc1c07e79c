/*
 * Shows an important-notice list above a full notice list, both in one pull-to-refresh layout.
 * Loading is a chain: request asks for the important list, onBindNoticeImportantList then asks for
 * the full list, and onBindNoticeList binds it and stops the spinner. A refresh empties both
 * adapters and restarts the chain. Tapping a notice opens NoticeDetailActivity for a result, and
 * on return the host MainActivity is asked to reload notifications. Error and message callbacks
 * only stop the spinner.
 */
package com.zalravo.globalinnischool.noti.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.api.HttpService;
import com.zalravo.globalinnischool.common.BaseFragment;
import com.zalravo.globalinnischool.common.MyApplication;
import com.zalravo.globalinnischool.common.listener.AdapterListener;
import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.BoardContent;
import com.zalravo.globalinnischool.main.MainActivity;
import com.zalravo.globalinnischool.noti.activity.NoticeDetailActivity;
import com.zalravo.globalinnischool.noti.adapter.NoticeItemAdapter;
import com.zalravo.globalinnischool.noti.constract.NoticeContract;
import com.zalravo.globalinnischool.noti.presenter.NoticePreseneter;

public class NoticeFragment extends BaseFragment implements NoticeContract.View, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Bundle key for the text argument set in newInstance.
     */
    protected static final String TAG = NoticeFragment.class.getSimpleName();
    SwipeRefreshLayout swipeLayout;
    RecyclerView rvAll;
    RecyclerView rvImportant;
    private View mInflate;
    /**
     * Created in initHttpService; request and onBindNoticeImportantList both go through it.
     */
    private NoticeContract.UserActions userActions;
    private int resAnimId = R.anim.layout_animation_fall_down;
    /**
     * Both adapters stay null until their first bind and are replaced on every later bind.
     */
    NoticeItemAdapter allItemAdapter;
    NoticeItemAdapter importantItemAdapter;

    public static NoticeFragment newInstance(String text) {
        NoticeFragment f = new NoticeFragment();
        Bundle b = new Bundle();
        b.putString(TAG, text);
        f.setArguments(b);
        return f;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mInflate = inflater.inflate(R.layout.fragment_notice, null);
        rvImportant = (RecyclerView) mInflate.findViewById(R.id.rv_important);
        rvAll = (RecyclerView) mInflate.findViewById(R.id.rv_all);
        swipeLayout = (SwipeRefreshLayout) mInflate.findViewById(R.id.swipe_layout);
        swipeLayout.setOnRefreshListener(this);

        initHttpService();

        // Unlike construction in initHttpService, this starts the load, so the presenter must
        // already exist.
        request();

        return mInflate;
    }

    private void initHttpService(){
        // http
        HttpService httpService = ((MyApplication) getActivity().getApplication()).getHttpService();
        this.userActions = new NoticePreseneter(getContext(), ((MyApplication) getActivity().getApplication()).getRetrofit(), this, httpService);
    }

    private void request(){
        // Only the first step is requested here; the full list is requested from
        // onBindNoticeImportantList, so if this step fails the full list is never asked for.
        userActions.requestNoticeImportantList();
    }

    @Override
    public void onRefresh() { // 갱신 하다
        // Old items are cleared so both lists empty while reloading; the spinner keeps running
        // until onBindNoticeList or an error callback.
        clearAdatper();
        request();
    }

    private void clearAdatper() { // 지우는 adapter
        // Null checks cover a refresh before the first result has been bound.
        if (allItemAdapter != null) {
            allItemAdapter.clear();
        }
        if (importantItemAdapter != null) {
            importantItemAdapter.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onBindNoticeList(BoardContent[] contents) {
        // On success the spinner stops when the full list binds, which is the last step of the chain.
        swipeLayout.setRefreshing(false);

        // A new layout manager and adapter per result replace any earlier full list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(getContext().getApplicationContext(), resAnimId);
        rvAll.setLayoutAnimation(animationController);
        rvAll.setHasFixedSize(true);
        rvAll.setLayoutManager(layoutManager);

        allItemAdapter = new NoticeItemAdapter(getContext(),new AdapterListener.IOnClickAdapter() {
            @Override
            public void onAdapterItemClicked(Integer position) {
                // The listener reads the field at click time, so it resolves the position against
                // the adapter current when the tap happens.
                BoardContent item = allItemAdapter.getItem(position);
                startDetailActivity(item);
            }
        });

        // Items are added one by one; an empty array leaves the list empty but still clears the
        // spinner above.
        for(BoardContent content : contents){
            allItemAdapter.addItem(content);
        }
        rvAll.setAdapter(allItemAdapter);
    }

    @Override
    public void onBindNoticeImportantList(BoardContent[] contents) {
        // The full list is requested before the important list is drawn; its result arrives later
        // through onBindNoticeList.
        userActions.requestNoticeList();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(getContext().getApplicationContext(), resAnimId);
        rvImportant.setLayoutAnimation(animationController);
        rvImportant.setHasFixedSize(true);
        rvImportant.setLayoutManager(layoutManager);

        importantItemAdapter = new NoticeItemAdapter(getContext(),new AdapterListener.IOnClickAdapter() {
            @Override
            public void onAdapterItemClicked(Integer position) {
                BoardContent item = importantItemAdapter.getItem(position);
                startDetailActivity(item);
            }
        });

        for(BoardContent content : contents){
            importantItemAdapter.addItem(content);
        }
        rvImportant.setAdapter(importantItemAdapter);
    }

    private void startDetailActivity(BoardContent content){
        Intent intent = new Intent(getContext(), NoticeDetailActivity.class);
        // Only the notice id is passed; the detail screen loads the rest itself.
        intent.putExtra("id", content.getId());
        // The request code is what onActivityResult matches on below.
        startActivityForResult(intent, NoticeDetailActivity.noticeDetailActivity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code triggers the reload; the cast requires the host activity to be
        // MainActivity.
        if(requestCode == NoticeDetailActivity.noticeDetailActivity){
            ((MainActivity)getActivity()).requestNotifications();
        }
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
    public void showErrorDialog(CommonResponse errorResponse) {
        // No error is shown to the user; the spinner is just stopped so refresh can be tried
        // again.
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void showMessage(String message) {
        // The message text is not displayed; this only ends the refresh indicator.
        swipeLayout.setRefreshing(false);
    }
}
