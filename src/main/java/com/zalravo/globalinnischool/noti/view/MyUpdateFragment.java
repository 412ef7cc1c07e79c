/*
 * Shows the user's own updates in a pull-to-refresh RecyclerView. onCreateView wires the refresh
 * listener, builds a NoticePreseneter from the application's Retrofit and HttpService, and
 * requests the list at once. Results come back through onBindMyUpdateList, which rebuilds the
 * whole list. A tap on an item opens one of two detail screens, chosen by the item's type string.
 */
package com.zalravo.globalinnischool.noti.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.api.HttpService;
import com.zalravo.globalinnischool.common.BaseFragment;
import com.zalravo.globalinnischool.common.MyApplication;
import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.Personal;
import com.zalravo.globalinnischool.event.activity.EventDetailActivity;
import com.zalravo.globalinnischool.learn.activity.LearnDetailActivity;
import com.zalravo.globalinnischool.noti.adapter.MyUpdatesAdapter;
import com.zalravo.globalinnischool.noti.constract.NoticeContract;
import com.zalravo.globalinnischool.noti.presenter.NoticePreseneter;

public class MyUpdateFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, NoticeContract.MyUpdate {
    /**
     * Bundle key under which newInstance stores its text argument.
     */
    protected static final String TAG = "BaseNoticeFragment";
    SwipeRefreshLayout swipeLayout;
    RecyclerView rvMyUpdates;
    private View mInflate;
    /**
     * Set in initHttpService during onCreateView; onRefresh calls it, so the view must exist
     * before a refresh.
     */
    private NoticeContract.UserActions userActions;
    /**
     * Layout animation reloaded and applied each time the list is rebuilt.
     */
    private int resAnimId = R.anim.layout_animation_fall_down;
    /**
     * Replaced by a new instance on every bind, so the old list is dropped rather than appended
     * to.
     */
    MyUpdatesAdapter myUpdatesAdapter;

    public static MyUpdateFragment newInstance(String text) {
        MyUpdateFragment f = new MyUpdateFragment();
        Bundle b = new Bundle();
        b.putString(TAG, text);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onRefresh() { // 갱신 하다
        // The spinner is stopped right away, not when the response arrives, so the indicator never
        // waits on the network.
        clearAdatper();
        userActions.requestMyUpdateList();
    }

    // 새로고침 표시 해제
    private void clearAdatper() {
        swipeLayout.setRefreshing(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the fragment's container attaches the returned view itself.
        this.mInflate = inflater.inflate(R.layout.fragment_notice_my, null);
        rvMyUpdates = (RecyclerView) mInflate.findViewById(R.id.rv_my_updates);
        swipeLayout = (SwipeRefreshLayout) mInflate.findViewById(R.id.swipe_layout);
        swipeLayout.setOnRefreshListener(this);

        // Creating the presenter here also sends the first request, so the list loads without a
        // refresh.
        initHttpService(); // http

        return mInflate;
    }

    // 초기화 service
    private void initHttpService(){
        // http
        HttpService httpService = ((MyApplication) getActivity().getApplication()).getHttpService();
        // The fragment passes itself as the MyUpdate view; the casts require the host application
        // to be MyApplication and the fragment to be attached.
        userActions = new NoticePreseneter(getContext(), ((MyApplication) getActivity().getApplication()).getRetrofit(), this, httpService);
        userActions.requestMyUpdateList();
    }

    // 초기화 view
    private void initMyUpdatesView(Personal[] contents) {
        // A fresh layout manager, animation and adapter are made per result, so each refresh
        // replaces the previous list in full.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(getContext().getApplicationContext(), resAnimId);
        rvMyUpdates.setLayoutAnimation(animationController);
        // Tells the RecyclerView that item changes do not alter its own size.
        rvMyUpdates.setHasFixedSize(true);
        rvMyUpdates.setLayoutManager(layoutManager);

        myUpdatesAdapter = new MyUpdatesAdapter(getContext(), new MyUpdatesAdapter.IOnClickListener() {
            @Override
            public void onClicked(Integer idx, String type) {
                // ARTICLE opens EventDetailActivity with idx and identifier EVENT; ONLINE_DEGREE
                // opens LearnDetailActivity with idx only; any other type does nothing.
                if (type.equals("ARTICLE")) {
                    Intent intent = new Intent(getActivity(), EventDetailActivity.class);
                    intent.putExtra("idx", idx);
                    intent.putExtra("identifier", "EVENT");
                    startActivity(intent);
                }

                if (type.equals("ONLINE_DEGREE")) {
                    Intent intent = new Intent(getActivity(), LearnDetailActivity.class);
                    intent.putExtra("idx", idx);
                    startActivity(intent);
                }
            }
        });
        // Data is set before the adapter is attached, so the first layout pass already has the
        // items.
        myUpdatesAdapter.setData(contents);
        rvMyUpdates.setAdapter(myUpdatesAdapter);
    }





    @Override
    public void onDestroyView() {
        super.onDestroyView();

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
        // The response's contents are ignored; the user always sees the same fixed text.
        showMessage("Failed to load updates.");
    }

    @Override
    public void showMessage(String message) {
        // A detached fragment has no context, and a null message has nothing to show, so both are
        // skipped.
        if (getContext() == null || message == null) return;
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBindMyUpdateList(Personal[] contents) {
        initMyUpdatesView(contents);
    }
}
