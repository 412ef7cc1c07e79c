/*
 * Lists the user's Q&A history in a pull-to-refresh RecyclerView, acting as the HistoryView side
 * of QnaContract. onCreateView finds the views, then creates a QnaPreseneter from the
 * application's Retrofit and HttpService and requests the history at once. The presenter answers
 * through onBindQnaHistoryView, which rebuilds the list with a new QnaHistoryAdapter on each call.
 * Tapping a row opens QnaHistoryDetailActivity, and its result is applied in place: a deletion
 * removes the row, an edit arrives as JSON and is merged into the matching adapter item, and a
 * ContactUs result is forwarded to the host QnaActivity.
 */
package com.zalravo.globalinnischool.qna.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.api.HttpService;
import com.zalravo.globalinnischool.common.BaseActivity;
import com.zalravo.globalinnischool.common.MyApplication;
import com.zalravo.globalinnischool.common.listener.AdapterListener;
import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.BoardContent;
import com.zalravo.globalinnischool.common.network.model.Image;
import com.zalravo.globalinnischool.qna.activity.QnaActivity;
import com.zalravo.globalinnischool.qna.activity.QnaHistoryDetailActivity;
import com.zalravo.globalinnischool.qna.adapter.QnaHistoryAdapter;
import com.zalravo.globalinnischool.qna.costract.QnaContract;
import com.zalravo.globalinnischool.qna.presenter.QnaPreseneter;
import com.google.gson.Gson;

import java.util.List;

public class QnaHistoryFragment  extends Fragment implements SwipeRefreshLayout.OnRefreshListener, AdapterListener.IOnClickAdapter, QnaContract.HistoryView {

    protected static final String TAG = QnaHistoryFragment.class.getSimpleName();

    private View mInflate;

    RecyclerView rvHistory;
    SwipeRefreshLayout swipeLayout;

    /**
     * Layout animation reloaded and applied each time the history is rebound, so rows animate in
     * after every load.
     */
    private int resAnimId = R.anim.layout_animation_fall_down;
    QnaHistoryAdapter qnaHistoryAdapter;
    /**
     * Assigned in initHttpService during onCreateView; onRefresh relies on it being set.
     */
    QnaContract.UserActions userActions;

    public static QnaHistoryFragment newInstance(String param1) {
        QnaHistoryFragment fragment = new QnaHistoryFragment();
        Bundle args = new Bundle();
        args.putString(QnaHistoryFragment.class.getSimpleName(), param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mInflate = inflater.inflate(R.layout.fragment_history, null);
        rvHistory = (RecyclerView) mInflate.findViewById(R.id.rv_history);
        swipeLayout = (SwipeRefreshLayout) mInflate.findViewById(R.id.swipe_layout);
        swipeLayout.setOnRefreshListener(this);
        // The presenter is created only after rvHistory and swipeLayout are found, because
        // onBindQnaHistoryView uses both when the history arrives.
        initHttpService();
        return mInflate;
    }

    @Override
    public void onRefresh() {
        // clearAdatper only stops the refresh spinner; the old rows stay visible until the new
        // response replaces the adapter.
        clearAdatper();
        userActions.requestQnaHistory();
    }

    protected void clearAdatper() {
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onAdapterItemClicked(Integer id) {
        Intent intent = new Intent(getContext(), QnaHistoryDetailActivity.class);
        intent.putExtra("id", id);
        // The request code lets onActivityResult tell the detail screen's result apart from other
        // results.
        startActivityForResult(intent, QnaHistoryDetailActivity.qnaHistoryDetailActivity);
    }



    private void initHttpService() {
        HttpService httpService = ((MyApplication)getActivity().getApplication()).getHttpService();

        userActions = new QnaPreseneter(getContext(), ((MyApplication)getActivity().getApplication()).getRetrofit(), this, httpService );
        userActions.requestQnaHistory();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == QnaHistoryDetailActivity.qnaHistoryDetailActivity) {
            // An Ok result carries either a "delete" flag with the item's "id", or the edited item
            // as Gson JSON under "data"; the ContactUs result code instead hands navigation to
            // QnaActivity.
            if(resultCode == BaseActivity.Ok) {
                boolean isdelete = data.getBooleanExtra("delete", false);
                if( isdelete ) {
                    int id = data.getIntExtra("id", 0);
                    deleteUI(id);
                } else {
                    String strData = data.getStringExtra("data");
                    BoardContent content = new Gson().fromJson(strData, BoardContent.class);
                    updateUI(content);
                }
            } else if(resultCode == QnaHistoryDetailActivity.ContactUs) {
                ((QnaActivity)getActivity()).gotoContactUs();
            }
        }
    }

    /**
     * The adapter's own instance is looked up by id, and an unknown id leaves the list unchanged.
     * Only the subject, body and images are copied from the returned content, so the item's other
     * fields keep their adapter-side values.
     */
    private void updateUI(BoardContent content) {
        // get origianl
        BoardContent data = qnaHistoryAdapter.findData(content.getId());
        if( data == null)
            return ;

        String board_contents_subject = content.getContents().getSubject();
        String board_contents_body = content.getContents().getBody();
        List<Image> images = content.getContents().getImages();

        data.getContents().setSubject(board_contents_subject);
        data.getContents().setBody(board_contents_body);
        data.getContents().setImages(images);

        qnaHistoryAdapter.setDataitem(data);
        qnaHistoryAdapter.notifyDataSetChanged();
    }

    /**
     * deleteItem returns the removed row's index; notifyItemRemoved signals that position, and
     * notifyDataSetChanged then rebinds every remaining row.
     */
    private void deleteUI(Integer id) {
        int index = qnaHistoryAdapter.deleteItem(id);
        qnaHistoryAdapter.notifyItemRemoved(index);
        qnaHistoryAdapter.notifyDataSetChanged();
    }


    @Override
    public void onBindQnaHistoryView(BoardContent[] items) {
        // A response can arrive after the fragment has been detached, and getContext is then null;
        // returning here skips touching views that no longer belong to an attached fragment.
        if (getContext() == null)
            return;
        swipeLayout.setRefreshing(false);

        // A new layout manager, animation and adapter are set on every call, so each load rebuilds
        // the list from scratch instead of updating the previous adapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(getContext().getApplicationContext(), resAnimId);

        rvHistory.setLayoutAnimation(animation);
        rvHistory.setHasFixedSize(true);
        rvHistory.setLayoutManager(layoutManager);

        qnaHistoryAdapter = new QnaHistoryAdapter(getContext());
        qnaHistoryAdapter.setData(items);
        qnaHistoryAdapter.setiOnClickAdapter(this);
        rvHistory.setAdapter(qnaHistoryAdapter);
    }

    @Override
    public void showErrorDialog(CommonResponse err) {

    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }
}
