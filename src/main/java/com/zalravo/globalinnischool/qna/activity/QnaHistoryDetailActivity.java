/*
 * Shows one Q&A post with its answer and lets the user close, delete, edit or leave through
 * contact us. onCreate reads the post id from the "id" extra and builds the presenter, which sends
 * the first detail request. onBindQnaHistoryDetail fills the header and question images and stores
 * the post; when its comment count is positive it asks for the comment, which
 * onBindQnaHistoryDetailComment shows in the answer panel. Editing happens in
 * QnaHistoryEditctivity, and an Ok result from it triggers a fresh detail request. Each exit sets
 * its own result: close returns the id and the post as JSON, a successful delete returns the id
 * with a delete flag, and contact us returns the ContactUs code.
 */
package com.zalravo.globalinnischool.qna.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.api.HttpService;
import com.zalravo.globalinnischool.common.MyApplication;
import com.zalravo.globalinnischool.common.ToolbarActivity;
import com.zalravo.globalinnischool.common.image_list.ImageListAdapter;
import com.zalravo.globalinnischool.common.listener.AdapterListener;
import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.BoardContent;
import com.zalravo.globalinnischool.common.network.model.CommentContent;
import com.zalravo.globalinnischool.common.network.model.Image;
import com.zalravo.globalinnischool.common.ui.dialog.BaseDialog;
import com.zalravo.globalinnischool.common.ui.dialog.PublicDialog;
import com.zalravo.globalinnischool.qna.costract.QnaContract;
import com.zalravo.globalinnischool.qna.presenter.QnaPreseneter;
import com.zalravo.globalinnischool.util.Utils;
import com.google.gson.Gson;
import com.stfalcon.frescoimageviewer.ImageViewer;

import java.util.ArrayList;

public class QnaHistoryDetailActivity extends ToolbarActivity implements AdapterListener.IOnClickAdapter, QnaContract.HistoryDetailView, View.OnClickListener {
    private static final String TAG = QnaHistoryDetailActivity.class.getSimpleName();
    ImageButton btn_back;
    TextView tv_title;
    RecyclerView rvImages;
    RecyclerView rvAnswerImages;
    QnaContract.UserActions userActions;
    private ImageListAdapter imageListAdapter;
    private ImageListAdapter answerImageListAdapter;
    /**
     * Post id from the "id" extra, 0 when the caller gave none; it is sent with every presenter
     * request and put in every result intent.
     */
    Integer degreeId;
    ImageView seperator;
    LinearLayout llAnswer;
    LinearLayout bottomView;
    /**
     * Last post delivered by the presenter; it stays null until the first detail arrives, so close
     * or edit before then serializes null.
     */
    BoardContent boardContent;

    TextView tvStatus;
    TextView tvSubject;
    TextView tvDate;
    TextView tvContent;
    TextView tvAnswer;

    public static final int qnaHistoryDetailActivity = 1025;
    /**
     * Result code set by the contact-us button, letting the caller tell that exit apart from Ok.
     */
    public static final int ContactUs = 18;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rvImages = (RecyclerView) findViewById(R.id.rv_images);
        rvAnswerImages = (RecyclerView) findViewById(R.id.rv_answer_images);

        tvStatus = (TextView) findViewById(R.id.tv_status);
        tvSubject = (TextView) findViewById(R.id.tv_subject);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvAnswer = (TextView) findViewById(R.id.tv_answer);

        llAnswer = (LinearLayout) findViewById(R.id.ll_answer);
        bottomView = (LinearLayout) findViewById(R.id.bottom_view);

        seperator = (ImageView) findViewById(R.id.seperator);
        findViewById(R.id.btn_delete).setOnClickListener(this);
        findViewById(R.id.btn_edit).setOnClickListener(this);
        findViewById(R.id.btn_contact_us).setOnClickListener(this);



        degreeId = getIntent().getIntExtra("id", 0);

        // Must come after the view lookups, because the detail and comment callbacks write into
        // those views.
        initHttpService();

    }

    private void initHttpService() {
        HttpService httpService = ((MyApplication) getApplication()).getHttpService();
        // The presenter gets the app-wide Retrofit and HttpService, and the first detail request
        // is sent as soon as it exists.
        this.userActions = new QnaPreseneter(this, ((MyApplication) getApplication()).getRetrofit(), this, httpService);
        userActions.requestQnaHistoryDetail(degreeId);
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    public void onBackPressed() {
        // close() sets the result and finishes before the default back handling runs, so the back
        // key returns the same id and data as the close button.
        close();
        super.onBackPressed();
    }

    @Override
    protected void setContentFragmentBody() {

    }

    @Override
    protected void setActionBarCustomView() {

        LayoutInflater inflater = getLayoutInflater();
        // Shared left-button-and-title action bar layout; btn_left_action and tv_title are only
        // looked up after setCustomView has attached it.
        View customView = inflater.inflate(R.layout.actionbar_side_action_left_title, null);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

        actionBar.setCustomView(customView, layoutParams);

        btn_back = (ImageButton) findViewById(R.id.btn_left_action);
        btn_back.setBackgroundResource(R.drawable.close_icon);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.gm_qna).toUpperCase());
    }

    public void close() {
        Intent i = new Intent();

        Gson gson = new Gson();
        // Serializes the latest bound post so the caller can refresh its row without another
        // request.
        String data = gson.toJson(boardContent);

        i.putExtra("id", degreeId);
        i.putExtra("data", data);
        this.setResult(Ok, i);
        super.finish();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_history_detail);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the edit screen's request code is handled, and only on Ok is the detail fetched
        // again so the edited text and images appear.
        switch (requestCode) {
            case QnaHistoryEditctivity.qnaHistoryEditctivity:
                if (resultCode == Ok) {
                    userActions.requestQnaHistoryDetail(degreeId);
                }
                break;
        }
    }

    private void setAnswerImageRecyclerView(Image[] images) {

        // A null array leaves the answer list without layout manager or adapter.
        if (images == null)return;

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvAnswerImages.setHasFixedSize(true);
        rvAnswerImages.setLayoutManager(linearLayoutManager);

        // The answer list has its own adapter and click handler, so each list opens its own images.
        answerImageListAdapter = new ImageListAdapter(this, new AdapterListener.IOnClickAdapter() {
            @Override
            public void onAdapterItemClicked(Integer id) {
                // The clicked position is used as the viewer's start index into this adapter's own
                // image list.
                new ImageViewer.Builder<>(QnaHistoryDetailActivity.this, answerImageListAdapter.getImageList())
                        .setStartPosition(id)
                        .show();
            }
        });

        // Images are added in array order, which is the order the viewer pages through.
        for (Image image : images) {
            answerImageListAdapter.setData(image);
        }

        rvAnswerImages.setAdapter(answerImageListAdapter);

    }

    @Override
    public void onAdapterItemClicked(Integer id) {
        // Handles clicks on the question images only, since that adapter is built with this
        // activity as its listener; id is the start index.
        ArrayList<String> images = imageListAdapter.getImageList();
        new ImageViewer.Builder<>(QnaHistoryDetailActivity.this, images)
                .setStartPosition(id)
                .show();
    }



    @Override
    public void onBindQnaHistoryDetail(BoardContent content) {

        // Stored first so that close and edit always serialize the most recent post.
        boardContent = content;

        String subject = content.getContents().getSubject();
        tvSubject.setText(subject);

        String contents = content.getContents().getBody();
        tvContent.setText(contents);

        String regiDate =
                Utils.getDate(this, content.getAuditor().getRegister().getTime(), "yyyy.MM.dd");
        tvDate.setText(regiDate);

        // A positive comment count marks the post complete and fetches the reply; zero or less
        // shows waiting and leaves the answer panel as the layout has it.
        if (content.getCommentCount() > 0) {
            tvStatus.setText(getString(R.string.complete));
            requestComment();
        }
        else tvStatus.setText(getString(R.string.waiting));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvImages.setHasFixedSize(true);
        rvImages.setLayoutManager(linearLayoutManager);

        // A new adapter is built on every bind, so a re-fetch after editing replaces the image
        // list instead of adding to it.
        imageListAdapter = new ImageListAdapter(this, this);

        // A post without images gets an empty list.
        if (content.getContents().getImages() != null) {
            for (Image image : content.getContents().getImages()) {

                imageListAdapter.setData(image);
            }
        }

        rvImages.setAdapter(imageListAdapter);

    }

    @Override
    public void onBindQnaHistoryDetailComment(CommentContent commentContent) {
        // Reached only after a detail with a positive comment count; the separator and bottom view
        // go away and the answer panel takes their place.
        seperator.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);
        llAnswer.setVisibility(View.VISIBLE);
        String contents = commentContent.getContents();
        tvAnswer.setText(contents);
        setAnswerImageRecyclerView(commentContent.getImages());
    }

    private void requestComment() {
        userActions.requestQnaHistoryDetailComment(degreeId);
    }

    private void requestDelete() {
        userActions.requestDelete(degreeId);
    }

    @Override
    public void onDeleteResult(boolean b) {
        // On false nothing happens and the screen stays open; on true the caller gets the id with
        // delete=true under Ok.
        if (b) {
            Intent i = new Intent();
            i.putExtra("id", degreeId);
            i.putExtra("delete", true);
            this.setResult(Ok, i);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Contact us finishes at once with no intent, delete asks for confirmation first, and edit
        // hands the post to the edit screen as JSON.
        switch (v.getId()) {
            case R.id.btn_contact_us: {
                setResult(ContactUs);
                finish();
            } break;
            case R.id.btn_delete:
                new PublicDialog.Builder(this)
                        .setPositiveButton(R.string.yes, new PublicDialog.OnDialogPositiveListener() {
                            @Override
                            public void onClickPositive(BaseDialog dialog) {
                                // The delete request is sent only on yes, and its outcome comes
                                // back through onDeleteResult.
                                requestDelete();
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(R.string.no, new PublicDialog.OnDialogNegativeListener() {
                            @Override
                            public void onClickNegative(BaseDialog dialog) {
                                dialog.dismiss();
                            }
                        })
                        .setTitle(getString(R.string.dialog_msg10))
                        .show();
            break;

            case R.id.btn_edit: {
                Intent i = new Intent(QnaHistoryDetailActivity.this, QnaHistoryEditctivity.class);
                Gson gson = new Gson();
                String data = gson.toJson(boardContent);
                i.putExtra("data", data);
                // Its result comes back in onActivityResult under the edit screen's request code.
                startActivityForResult(i, QnaHistoryEditctivity.qnaHistoryEditctivity);
            }

            default:
                break;
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showErrorDialog(CommonResponse commonResponse) {

    }

    @Override
    public void showMessage(String message) {

    }
}
