/*
 * Builds the FAQ screen in init: the adapter is given faqData, and FaqPreseneter is created last
 * and asked for the list with an empty query. The search key on the keyboard sends the typed text
 * as a new query. onBindFAQList then refills faqData from the returned board items and tells the
 * adapter to redraw. Progress and error-dialog calls from the presenter are ignored; only messages
 * reach the user, as a short toast.
 */
package com.zalravo.globalinnischool.qna.activity;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.api.HttpService;
import com.zalravo.globalinnischool.common.MyApplication;
import com.zalravo.globalinnischool.common.ToolbarActivity;
import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.BoardContent;
import com.zalravo.globalinnischool.qna.adapter.FaqAdapter;
import com.zalravo.globalinnischool.qna.costract.FaqContract;
import com.zalravo.globalinnischool.qna.model.FaqData;
import com.zalravo.globalinnischool.qna.presenter.FaqPreseneter;

import java.util.ArrayList;

/**
 * FAQ screen: a search box over the list of questions; a tap on a question opens its answer.
 */
public class FaqActivity extends ToolbarActivity implements FaqContract.View {

    private FaqContract.UserActions userActions;
    private FaqAdapter faqAdapter;
    /**
     * Final, so onBindFAQList refills it in place instead of replacing it.
     */
    private final ArrayList<FaqData> faqData = new ArrayList<>();

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_faq);
    }

    @Override
    protected void setContentFragmentBody() {
    }

    @Override
    protected void init() {
        super.init();

        RecyclerView rvFaq = findViewById(R.id.rv_faq);
        rvFaq.setLayoutManager(new LinearLayoutManager(this));
        faqAdapter = new FaqAdapter(this);
        faqAdapter.setData(faqData);
        rvFaq.setAdapter(faqAdapter);

        final EditText etSearch = findViewById(R.id.et_search);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a query; returning false leaves other actions to
                // the default handling. userActions is set further down, but before init returns,
                // so it exists by the time the user can press search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    userActions.requestFAQList(etSearch.getText().toString());
                    return true;
                }
                return false;
            }
        });

        HttpService httpService = ((MyApplication) getApplication()).getHttpService();
        userActions = new FaqPreseneter(this, ((MyApplication) getApplication()).getRetrofit(), this, httpService);
        // Starts with an empty query, the same call the search box makes with the typed text.
        userActions.requestFAQList("");
    }

    @Override
    protected void setActionBarCustomView() {
        View customView = LayoutInflater.from(this).inflate(R.layout.actionbar_side_action_left_title, null);
        actionBar.setCustomView(customView, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));

        ImageButton btnBack = findViewById(R.id.btn_left_action);
        btnBack.setBackgroundResource(R.drawable.back_icon);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.gm_faq));
    }

    @Override
    public void onBindFAQList(BoardContent[] items) {
        // Clearing first means a null or empty items array leaves the list empty instead of
        // showing the previous results.
        faqData.clear();
        if (items != null) {
            for (BoardContent item : items) {
                FaqData data = new FaqData();
                data.category = item.getCategory();
                // Each board item becomes one row: its subject is the question and its body the
                // answer, under the item's category.
                data.Q = item.getContents().getSubject();
                data.A = item.getContents().getBody();
                faqData.add(data);
            }
        }
        faqAdapter.notifyDataSetChanged();
    }

    /**
     * Left empty, so no spinner appears while the list loads.
     */
    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    /**
     * Error responses are dropped; only plain messages reach the user, through showMessage.
     */
    @Override
    public void showErrorDialog(CommonResponse message) {
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
