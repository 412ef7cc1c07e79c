/*
 * Shows one notice: its subject, body, registration date and attached images, plus an embedded
 * video view. onCreate finds the views, reads the notice id from the intent extra "id" and creates
 * a NoticePreseneter that requests the detail at once. The result comes back through
 * onBindNoticeDetail, which fills the text views and builds the image list. Tapping an image opens
 * a full-screen viewer at that image. The video view is resumed and paused with the activity and
 * asks it to change orientation for full screen, while the presenter's progress, message and error
 * callbacks do nothing here.
 */
package com.zalravo.globalinnischool.noti.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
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
import com.zalravo.globalinnischool.common.network.model.Image;
import com.zalravo.globalinnischool.learn.view.VideoView;
import com.zalravo.globalinnischool.libs.video.PlayerControlView;
import com.zalravo.globalinnischool.noti.constract.NoticeContract;
import com.zalravo.globalinnischool.noti.presenter.NoticePreseneter;
import com.zalravo.globalinnischool.util.Utils;
import com.google.android.exoplayer2.util.Util;
import com.stfalcon.frescoimageviewer.ImageViewer;

import java.util.ArrayList;

public class NoticeDetailActivity extends ToolbarActivity implements AdapterListener.IOnClickAdapter, VideoView.IFullScreenListener, NoticeContract.DetailView {
    public static final int noticeDetailActivity = 512;

    ImageButton btn_back;
    TextView tv_title, tvTime, tvSubject, tvContent;
    RecyclerView rvImages;
    /**
     * Notice id taken from the intent; it becomes 0 when the extra is absent.
     */
    Integer degreeId;
    private ImageListAdapter imageListAdapter;
    private NoticeContract.UserActions userActions;
    VideoView viewVideo;

    /**
     * Null until onBindNoticeDetail stores the presenter's result; setImageRecyclerView reads it.
     */
    BoardContent detailItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvSubject = (TextView) findViewById(R.id.tv_subject);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvContent = (TextView) findViewById(R.id.tv_content);
        rvImages = (RecyclerView) findViewById(R.id.rv_images);
        viewVideo = (VideoView) findViewById(R.id.view_video);
        Intent intent = getIntent();
        // getIntExtra returns the default 0 when no "id" extra was sent, and that 0 is then
        // requested as it is.
        degreeId = intent.getIntExtra("id", 0);
        viewVideo.setFullScreenListener(this);
        // Sends the detail request now; the answer arrives later through onBindNoticeDetail.
        initHttpService();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Settings and the home button are reported as handled without any action; every other
        // item falls through to the superclass.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings || id == android.R.id.home) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override//set contentView
    protected void setContentView() {
        setContentView(R.layout.activity_notice_detail);
    }


    @Override//init
    protected void init() {
        super.init();
    }

    private void initHttpService() {
        // MyApplication supplies the shared HttpService and Retrofit; this activity serves as both
        // the context and the DetailView.
        HttpService httpService = ((MyApplication) getApplication()).getHttpService();
        userActions = new NoticePreseneter(this, ((MyApplication) getApplication()).getRetrofit(),
                this, httpService);
        userActions.requestNoticeDetail(degreeId);
    }

    private void setImageRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this
                , LinearLayoutManager.VERTICAL, false);
        // Declares that adapter changes do not change the RecyclerView's own size, so it can skip
        // relayout of itself.
        rvImages.setHasFixedSize(true);
        rvImages.setLayoutManager(layoutManager);
        // A new adapter is built on each call, so binding the detail again replaces the list
        // instead of adding to it.
        imageListAdapter = new ImageListAdapter(this, this);

        // Images are added one at a time in the order the contents list them; an empty list leaves
        // an empty adapter.
        for (Image item: detailItem.getContents().getImages()) {
            imageListAdapter.setData(item);
        }
        rvImages.setAdapter(imageListAdapter);
    }

    @Override
    public void onAdapterItemClicked(Integer _position) {
        // The clicked position is the viewer's start index in the adapter's image list, so both
        // must hold the same items in the same order.
        ArrayList<String> imageList = imageListAdapter.getImageList();
        new ImageViewer.Builder<>(this, imageList)
                .setStartPosition(_position)
                .show();
    }

    @Override
    protected void setContentFragmentBody() {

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
        // Inflated without a parent and then given MATCH_PARENT params, so the custom bar fills
        // the action bar.
        View actionBar = getLayoutInflater().inflate(R.layout.actionbar_side_action_left_title, null);
        ActionBar.LayoutParams lp_br = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        this.actionBar.setCustomView(actionBar, lp_br);

        // These lookups run after setCustomView has attached the bar, so findViewById can reach
        // its button and title.
        btn_back = (ImageButton) findViewById(R.id.btn_left_action);
        btn_back.setBackgroundResource(R.drawable.close_icon);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeDetailActivity.this.finish();
            }
        });

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.notice));

    }


    /**
     * The presenter's feedback callbacks are empty, so loading and errors show nothing on this
     * screen.
     */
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
    public void showErrorDialog(CommonResponse commonResponse) {

    }

    /**
     * Points the player at a fixed video address in general mode, starts it from the intent, and
     * finishes the activity on the player's back action.
     */
    private void setVideoData() {
        viewVideo.initGeneralMode("https://media.example/videos/sample.mp4");
        viewVideo.initializePlayer(getIntent());
        viewVideo.setOnClickListener(new PlayerControlView.onClickListener() {
            @Override
            public void onClicked() {

            }

            @Override
            public void onBack() {
                NoticeDetailActivity.this.finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On API 23 and below, or when no player exists yet, the player is built from the intent
        // before resuming; otherwise the existing player is reused.
        if ((Util.SDK_INT <= 23) || viewVideo.getPlayer() == null) {
            Intent intent = getIntent();
            viewVideo.initializePlayer(intent);
        }
        viewVideo.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        viewVideo.onPause();
    }

    @Override
    public void onFullscreen(int orientation) {
        // Applies whatever orientation the video view requests when it enters or leaves full
        // screen.
        setRequestedOrientation(orientation);
    }

    @Override
    public void onBindNoticeDetail(BoardContent boardContent) {
        this.detailItem = boardContent;
        // The contents and auditor chains expect a complete BoardContent; a null part throws
        // NullPointerException here.
        String subject = this.detailItem.getContents().getSubject();
        String body = this.detailItem.getContents().getBody();
        // The pattern yyyy.MM.dd gives a four-digit year, then a two-digit month and day, joined
        // by dots.
        String register = Utils.getDate(this, this.detailItem.getAuditor().getRegister().getTime(), "yyyy.MM.dd");

        // detailItem is assigned above, which this call needs because it reads the images from it.
        setImageRecyclerView();

        tvSubject.setText(subject);
        tvContent.setText(body);
        tvTime.setText(register);

    }
}
