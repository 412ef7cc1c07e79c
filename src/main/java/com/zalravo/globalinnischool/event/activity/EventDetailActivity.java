/*
 * Displays one event post, loaded by the id and identifier in the launching intent, with its
 * images and, unless the identifier marks event results, a sorted and paged comment thread where
 * users can reply, like, report, delete, edit and attach images or a video. init() creates the
 * presenter and requests the post; onBindEventDetail then requests the sort options and the first
 * comment page, and scrolling to the bottom requests later pages, guarded by pageNum and
 * isMoreLoading. A send goes through a confirmation dialog to writeComment or writeReComment,
 * which either write the text directly or upload attachments through sendImage and write the
 * comment in the upload callbacks. Shared state links these steps: degreeId keys every request,
 * targetCommentId decides reply versus top-level, and moviePath and selected_images hold the
 * pending attachments.
 */
package com.zalravo.globalinnischool.event.activity;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.actionsheet.ActionSheet;
import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.api.HttpService;
import com.zalravo.globalinnischool.comment.AddedImageDisplayView;
import com.zalravo.globalinnischool.comment.ReplyEditActivity;
import com.zalravo.globalinnischool.comment.ReplyFloatingView;
import com.zalravo.globalinnischool.comment.ReplyItemAdapter;
import com.zalravo.globalinnischool.common.AppEnumType;
import com.zalravo.globalinnischool.common.CommonUtil;
import com.zalravo.globalinnischool.common.MyApplication;
import com.zalravo.globalinnischool.common.ToolbarActivity;
import com.zalravo.globalinnischool.common.image_list.ImageListAdapter;
import com.zalravo.globalinnischool.common.listener.AdapterListener;
import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.BoardContent;
import com.zalravo.globalinnischool.common.network.model.Category;
import com.zalravo.globalinnischool.common.network.model.Comment;
import com.zalravo.globalinnischool.common.network.model.Course;
import com.zalravo.globalinnischool.common.network.model.Lesson;
import com.zalravo.globalinnischool.common.network.model.Video;
import com.zalravo.globalinnischool.common.ui.dialog.BaseDialog;
import com.zalravo.globalinnischool.common.ui.dialog.PublicDialog;
import com.zalravo.globalinnischool.event.costract.EventContract;
import com.zalravo.globalinnischool.event.presenter.EventPreseneter;
import com.zalravo.globalinnischool.learn.adapter.OnlineContentItemAdapter;
import com.zalravo.globalinnischool.learn.adapter.OnlineExamItemAdapter;
import com.zalravo.globalinnischool.learn.adapter.OnlineSurveyItemAdapter;
import com.zalravo.globalinnischool.learn.model.CommentResponse;
import com.zalravo.globalinnischool.learn.model.LikesResponse;
import com.zalravo.globalinnischool.learn.model.MediaResponse;
import com.zalravo.globalinnischool.learn.model.MediaResponse1;
import com.zalravo.globalinnischool.learn.model.WriteCommentRequest;
import com.zalravo.globalinnischool.learn.model.WriteCommentRequest1;
import com.zalravo.globalinnischool.learn.view.VideoView;
import com.zalravo.globalinnischool.libs.video.PlayerControlView;
import com.zalravo.globalinnischool.util.Constants;
import com.zalravo.globalinnischool.util.Dlog;
import com.zalravo.globalinnischool.util.FileUtils;
import com.zalravo.globalinnischool.util.PermissionUtils;
import com.zalravo.globalinnischool.util.Utils;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;
import com.stfalcon.frescoimageviewer.ImageViewer;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Acts as the presenter's DetailView and as the listener for image taps, comment-row actions,
 * full-screen requests, the attachment action sheet and its own buttons, so most entry points are
 * callbacks routed here from collaborators.
 */
public class EventDetailActivity extends ToolbarActivity implements AdapterListener.IOnClickAdapter, VideoView.IFullScreenListener, EventContract.DetailView, ActionSheet.ActionSheetListener, AdapterListener.IReplyClickAdapter, View.OnClickListener {
    private static final String TAG = "EventDetailActivity";
    VideoView viewVideo;
    /**
     * Read from the intent in init(); the value EVENT_RESULTS hides all comment UI and suppresses
     * the comment requests in onBindEventDetail.
     */
    String identifier;
    private AddedImageDisplayView addedImageDisplayView; // 이미지 추가 시 나오는 화면 처리

    private ImageListAdapter imageListAdapter;
    /**
     * Set by onBindEventDetail; its comment count feeds the counter label, so the comment
     * callbacks expect the detail to have arrived first.
     */
    BoardContent boardContent;

    OnlineSurveyItemAdapter onlineSurveyItemAdapter; // 퀴즈
    OnlineExamItemAdapter onlineExamItemAdapter;
    RecyclerView rvImages;

    TextView tv_title, tvSubject, tvTime, tvNoComment, tvContent, tvCommentsCount;
    EditText editText;
    RecyclerView rvComments;
    ImageView btnAddImage, btnSend;
    OnlineContentItemAdapter onlineContentItemAdapter; // 과정별 동영상

    LinearLayout rlReply;
    RelativeLayout rlCommentHeader;
    NestedScrollView scrollview;
    FrameLayout main_media_frame;
    ImageButton btn_back;

    /**
     * Non-null means a video is attached; writeComment and writeReComment then upload it in
     * preference to any selected images. Cleared by deleting the tray's empty-path entry and by
     * onImageUpdateComplete1.
     */
    private String moviePath; // 동영상 실제 경로

    /**
     * MediaStore entry a camera capture writes into; the RC_TAKE_PICTURE result branch hands it to
     * StoreUriAsTempFileAsyncTask.
     */
    private Uri mCameraTempUri = null;
    /**
     * Created on the main thread, so runnables posted to it from the background task run on the UI
     * thread.
     */
    private Handler mHandler = new Handler(); // 이미지 Handler

    /**
     * Images returned by the album picker (request 2000); an entry is removed when deleted from
     * the tray, and the list is cleared once its paths are handed to sendImage.
     */
    ArrayList<Image> selected_images;
    ReplyItemAdapter replyItemAdapter;
    ReplyFloatingView replyFloatingView;

    LinearLayoutManager commentLayoutManager;

    private Integer currentLessonId;
    private Integer degreeId;
    /**
     * Compared with reCommentCount in onBindReCommentData; when the two are equal the comment list
     * view is rebuilt. Only reCommentCount is incremented in this class.
     */
    private int commentCount = 0;
    private int reCommentCount = 0;
    /**
     * Top-level comments loaded so far, in page order; kept aligned with the adapter and searched
     * by findParentCommentIndex. Cleared on a filter change and after a delete.
     */
    private ArrayList<Comment> comments = new ArrayList<>();
    private ArrayList<Comment> commentsCount = new ArrayList<>();

    /**
     * Sort options from the server; their order is the order of the filter sheet's buttons, so a
     * sheet index maps directly to an entry.
     */
    private Category[] commentfilters;
    /**
     * Sort value sent with every comments request; empty until a filter is chosen.
     */
    private String sorting = "";

    // 강의실 더보기 페이징
    protected int firstVisibleItem, lastVisibleItem;
    /**
     * Next page to request. Every request passes pageNum++, so the value sent is the current one;
     * after the first request (page 1) it holds 2. Reset to 1 on a filter change and after a
     * delete.
     */
    protected int pageNum = 1;
    /**
     * Gate for the scroll listener: set true when a scroll load or filter reload starts and after
     * an empty page, and set false once onBindCommentData receives a non-empty page.
     */
    protected boolean isMoreLoading = false;
    protected int visibleThreshold = 1;

    /**
     * Parent comment for the next post: null writes a top-level comment, a value writes a reply.
     * Set by the eReply action, cleared by writeComment, and read again when an upload finishes.
     */
    private Integer targetCommentId = null;
    /**
     * Row offset passed with the reply action, added to the scroll target after a reply is posted.
     */
    private int replyScrollPos = 0;

    private CommonUtil dataSet = CommonUtil.getInstance();
    private HttpService httpService;
    private EventContract.UserActions userActions;

    /**
     * Wires the view references, registers this activity for the add-image, send and filter
     * buttons and for the video view's full-screen callback, then builds the comment list. The
     * lookups assume the layout from setContentView() is already in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tvSubject = (TextView) findViewById(R.id.tv_subject);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvContent = (TextView) findViewById(R.id.tv_content);
        rvImages = (RecyclerView) findViewById(R.id.rv_images);
        viewVideo = (VideoView) findViewById(R.id.view_video);

        btnAddImage = (ImageView) findViewById(R.id.btn_add_image);
        editText = (EditText) findViewById(R.id.edit_text);
        btnSend = (ImageView) findViewById(R.id.btn_send);
        rlReply = (LinearLayout) findViewById(R.id.rl_reply);
        rvComments = (RecyclerView) findViewById(R.id.rv_comments);
        tvNoComment = (TextView) findViewById(R.id.tv_no_comment);
        tvCommentsCount = (TextView) findViewById(R.id.tv_comments_count);
        scrollview = (NestedScrollView) findViewById(R.id.scrollview);
        rlCommentHeader = (RelativeLayout) findViewById(R.id.rl_comment_header);
        main_media_frame = (FrameLayout) findViewById(R.id.main_media_frame);
        replyFloatingView = (ReplyFloatingView) findViewById(R.id.reply_floating_view);

        btnAddImage.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        findViewById(R.id.btn_filter).setOnClickListener(this);

        viewVideo.setFullScreenListener(this);

        // Creates the comment adapter and installs the bottom-of-scroll paging listener before any
        // comment data arrives.
        initCommentItemView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home and settings are consumed by returning true, so neither reaches the superclass
        // handling and both do nothing here.
        if (id == android.R.id.home || id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_event_detail);
    }

    /**
     * Sets up the attachment tray and its delete callback, reads the post id and identifier extras
     * and starts the detail request; comment requests follow only after the detail callback.
     */
    @Override
    protected void init() {
        super.init();

        addedImageDisplayView = (AddedImageDisplayView) findViewById(R.id.ll_image_tray);
        addedImageDisplayView.setiDeleteItemListener(new AddedImageDisplayView.IDeleteItemListener() {
            @Override
            public void onDelete(int pos, String path) {
                // An empty path stands for the video entry and clears moviePath; any other path
                // removes the first selected image with an equal path, so with duplicates only one
                // is removed per delete.
                if (path.isEmpty()) {
                    moviePath = null;
                } else {
                    for (int i = 0; i < selected_images.size(); i++) {
                        if (path.equals(selected_images.get(i).path)) {
                            selected_images.remove(i);
                            break;
                        }
                    }
                }
            }
        });

        // Post id to load; 0 when the extra is absent.
        Integer idx = getIntent().getIntExtra("idx", 0);

        // 이벤트 결과 분기처리
        identifier = getIntent().getStringExtra("identifier");
        // The intent must carry an identifier extra, since equals is called on it directly. For
        // event results the comment header, list, empty label, input bar and reply banner are all
        // hidden.
        if (identifier.equals("EVENT_RESULTS")) {
            findViewById(R.id.rl_comment_header).setVisibility(View.GONE);
            findViewById(R.id.rv_comments).setVisibility(View.GONE);
            findViewById(R.id.tv_no_comment).setVisibility(View.GONE);
            findViewById(R.id.rl_reply).setVisibility(View.GONE);
            findViewById(R.id.reply_floating_view).setVisibility(View.GONE);
        }

        initHttpService();
        requestDetail(idx, identifier); // 세부 정보 요청
    }

    /**
     * Builds the presenter with this activity as both context and view, passing the application's
     * Retrofit and HttpService; every request in this class goes through userActions.
     */
    protected void initHttpService() {
        HttpService httpService = ((MyApplication) getApplication()).getHttpService();
        userActions = new EventPreseneter(this, ((MyApplication) getApplication()).getRetrofit(), null, this, httpService);
    }

    private void requestDetail(Integer idx, String identifier) {
        userActions.requestDetail(identifier, idx);
    }


    /**
     * Called by ImageListAdapter, which was created with this as its listener, when a post image
     * is tapped; opens a full-screen viewer over the whole image list, starting at the tapped
     * position.
     */
    @Override
    public void onAdapterItemClicked(Integer position) {
        ArrayList images = imageListAdapter.getImageList();

        new ImageViewer.Builder<>(this, images)
                .setStartPosition(position)
                .show();
    }

    /**
     * 액션바 기본설정
     */
    @Override
    protected void setUpToolbar() {
        super.setUpToolbar();
    }

    @Override
    protected void initializeActionBar() {
        super.initializeActionBar();
    }

    /**
     * 액션바 커스텀설정
     */
    @Override
    protected void setActionBarCustomView() {
        // Replaces the action bar with a full-width custom layout whose left button, drawn as a
        // close icon, finishes the activity, and whose title is the event string.
        LayoutInflater mInflater = getLayoutInflater();
        View customView = mInflater.inflate(R.layout.actionbar_side_action_left_title, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        actionBar.setCustomView(customView, params);
        btn_back = (ImageButton) findViewById(R.id.btn_left_action);
        btn_back.setBackgroundResource(R.drawable.close_icon);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.event));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On API 23 and lower the player is initialized on every resume; on newer APIs only when
        // none exists yet, so an existing player is reused.
        if (Util.SDK_INT <= 23 || viewVideo.getPlayer() == null) {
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

    /**
     * Invoked by the video view when it enters or leaves full screen; applies the orientation it
     * asks for.
     */
    @Override
    public void onFullscreen(int orientation) {
        setRequestedOrientation(orientation);
    }

    // 세부정보 바인딩
    @Override
    public void onBindEventDetail(BoardContent boardContent) {
        this.boardContent = boardContent;
        this.degreeId = boardContent.getId();
        String subject = boardContent.getContents().getSubject();
        String body = boardContent.getContents().getBody();
        String updateDateTime = Utils.getDate(EventDetailActivity.this, boardContent.getAuditor().getRegister().getTime(), "yyyy.MM.dd");

        if (boardContent.getContents().getImages().size() > 0) {
            setImageRecyclerView();
        }

        tvSubject.setText(subject);
        tvContent.setText(body);
        tvTime.setText(updateDateTime);

        // Outside event results, asks for the sort options and the first comment page; pageNum
        // moves from 1 to 2.
        if (!identifier.equals("EVENT_RESULTS")) {
            // 댓글 필터 & 댓글 데이터 요청
            userActions.requestCommentFilter();
            userActions.requestComments(degreeId, pageNum++, sorting);
        }

    }

    // 댓글 필터 바인딩
    @Override
    public void onBindCommentFilter(Category[] commentfilters) {
        this.commentfilters = commentfilters;

        for (int i = 0; i < this.commentfilters.length; i++) {
            if (this.commentfilters[i].getTranslate().equals("code.commentSort.recent")) {
                this.commentfilters[i].setText("Latest");
            } else if (this.commentfilters[i].getTranslate().equals("code.commentSort.popularity")) {
                this.commentfilters[i].setText("Most likes");
            }
        }
    }

    // 댓글 삭제 후 목록 새로고침
    @Override
    public void onBindDeleteResult(Integer commentId) {
        Log.e("SKY", "댓글 삭제 완료! 새로고침 고고 ");

        initCommentItemView();
        comments.clear();
        pageNum = 1;
        userActions.requestCommentFilter();
        userActions.requestComments(degreeId, pageNum++, sorting);
    }

    // 이미지 추가 (세부 정보) 셋팅
    private void setImageRecyclerView() {
        // Vertical list fed one image at a time from the post; the adapter reports taps back
        // through onAdapterItemClicked(Integer). imageListAdapter exists only after this runs.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        rvImages.setHasFixedSize(true);
        rvImages.setLayoutManager(layoutManager);

        imageListAdapter = new ImageListAdapter(this, this);
        for (com.zalravo.globalinnischool.common.network.model.Image image : boardContent.getContents().getImages()) {
            imageListAdapter.setData(image);
        }

        rvImages.setAdapter(imageListAdapter);
    }

    // 동영상 (세부 정보) 셋팅
    private void setVideoData() {
        viewVideo.setVisibility(View.VISIBLE);
        viewVideo.initGeneralMode("https://videos.example/origin/sample-video.mp4");
        viewVideo.initializePlayer(getIntent());
        viewVideo.setOnClickListener(new PlayerControlView.onClickListener() {
            @Override
            public void onClicked() {

            }

            @Override
            public void onBack() {
                finish();
            }
        });
    }

    @Override
    public void showErrorDialog(CommonResponse res) {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showProgress() {
        showCircleProgressDialog();
    }

    @Override
    public void hideProgress() {
        hideCircleProgressDialog();
    }

    // 댓글 데이터 바인딩 - 여기서 데이터 근본이 들어감 주의
    @Override
    public void onBindCommentData(CommentResponse data) {
        Comment[] comments = data.getData();

        // A total of zero switches to the empty state; the counter is then overwritten from the
        // post's own comment count on the next step.
        if(data.data.totalElements == 0) {
            emptyComment();
        }

        setCommentCount(boardContent.getCommentCount());

        // 새로운 데이터가 없으면 더이상 요청하지 않음
        if (comments.length == 0) {
            // isMoreLoading stays true after an empty page, so scrolling requests nothing more
            // until a filter change or delete resets paging.
            isMoreLoading = true;
            return;
        }

        // 새로운 데이터가 있으면 요청 가능하도록 설정
        isMoreLoading = false;

        // Each item goes to both the field and the adapter, keeping them aligned index for index.
        // The notification that follows covers positions 0 to the accumulated size, so after two
        // pages of 10 it spans all 20 rows, including those already shown.
        for (int i = 0; i < comments.length; i++) {
            this.comments.add(comments[i]);
            replyItemAdapter.add(comments[i]);
        }


        // 데이터가 추가된 후 어댑터에 알려야함
        replyItemAdapter.notifyItemRangeChanged(0, this.comments.size());

    }

    /**
     * Shows the count as text; a null count would show the word null.
     */
    private void setCommentCount(Integer count) {
        tvCommentsCount.setText(count+"");
    }

    // 대댓글 데이터 바인딩
    @Override
    public void onBindReCommentData(Comment[] comments, Integer parentId) {
        reCommentCount++;

        Dlog.d(String.format("reCommentCount = %d, commentCount = %d", reCommentCount, commentCount));
        int parentPos = findParentCommentIndex(parentId);
        if (parentPos == -1) {
            return;
        }

        for (Comment reComment : comments) {
            this.comments.get(parentPos).addChild(reComment);
        }

        if (commentCount == reCommentCount) {
            initCommentItemView(); // 댓글 리스트 셋팅
        }
    }

    /**
     * Linear scan of the loaded top-level comments; returns the first matching index, or -1 when
     * the parent is not among them.
     */
    private int findParentCommentIndex(int parentId) {
        int i = 0;
        for (Comment comment : comments) {
            if (comment.getId() == parentId) {
                return i;
            }
            i++;
        }

        return -1;
    }

    // 댓글 리스트 셋팅
    private void initCommentItemView() {

        // Each call makes a new layout manager and empty adapter, dropping what the previous
        // adapter held, and re-registers the scroll listener; NestedScrollView keeps a single
        // listener, so the old one is replaced.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        rvComments.setLayoutManager(layoutManager);
        replyItemAdapter = new ReplyItemAdapter(this, this);
        rvComments.setAdapter(replyItemAdapter);

        loadItems(scrollview, this);
    }

    // 댓글 load
    public void loadItems(NestedScrollView nestedScrollView, final Context context) {
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int i, int i1, int i2, int i3) {

                // i1 is the new vertical scroll offset and the condition holds at the bottom of
                // the content. With content 3000 px tall in a 1200 px viewport it triggers at an
                // offset of 1800 or more.
                if (!isMoreLoading && i1 >= nestedScrollView.getChildAt(0).getMeasuredHeight() - nestedScrollView.getMeasuredHeight()) {
                    // Post-increment sends the current page and then advances pageNum. No further
                    // request is made while a page is pending or after the last page.
                    isMoreLoading = true;
                    userActions.requestComments(degreeId, pageNum++, sorting);
                }
            }
        });
    }

    /**
     * Hides the list, shows the no-comment label and sets the counter to 0; onCompletedComment
     * reverses this when the first comment is posted.
     */
    private void emptyComment() {
        findViewById(R.id.rv_comments).setVisibility(View.GONE);
        tvNoComment.setVisibility(View.VISIBLE);
        tvCommentsCount.setText("0");
    }

    private Lesson findNextLessonId(Course course, Integer lessonId) {
        Lesson[] lessons = course.getLessons();

        for (int i = 0; i < lessons.length; i++) {
            if (lessons[i].getId() == lessonId) {
                if (i == lessons.length - 1) {
                    return null;
                } else {
                    return lessons[i + 1];
                }
            }
        }
        return null;
    }


    /**
     * Dispatches on request code: album picker, video gallery, video recording, camera capture and
     * comment edit. Attachment branches fill the tray; the edit branch patches the adapter.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2000 && resultCode == RESULT_OK && data != null) { // 이미지
            // The picker returns the full selection, so the tray is cleared and redrawn from it,
            // replacing any earlier images.
            selected_images = data.getParcelableArrayListExtra("images");

            addedImageDisplayView.clearData(); // 데이터 초기화
            for (Image image : selected_images) {
                addedImageDisplayView.setData(image.path);
            }

            addedImageDisplayView.drawView();
            addedImageDisplayView.show();
            addedImageDisplayView.setBackground();
        } else if (requestCode == Constants.RequestCode.SELECT_MOVIE_FROM_GALLERY) { // 동영상

            if (resultCode == RESULT_OK) {    // Send Btn Click
                // The content Uri is resolved to a file path, which sendImage later turns into a
                // File; a thumbnail of that file becomes the tray's video entry.
                moviePath = getPath(data.getData());
                Log.e("EventDetailActivity","실제경로 : " + moviePath);

                Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(moviePath,
                        MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);

                addedImageDisplayView.setImage1(thumbnail);
                addedImageDisplayView.show();
                addedImageDisplayView.setBackground();
            }
        } else if (requestCode == 1002) { // 동영상 녹화
            if (resultCode == RESULT_OK) {    // Send Btn Click
                data.getData();
                // The recorder returns its file path in the moviePath extra rather than through
                // the result Uri.
                moviePath = data.getStringExtra("moviePath");

                Log.e("EventDetailActivity","실제경로 : " + moviePath + "\n파일명 : " + "");

                Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(moviePath,
                        MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);

                addedImageDisplayView.setImage1(thumbnail);
                addedImageDisplayView.show();
                addedImageDisplayView.setBackground();
            }
        } else if (requestCode == AppEnumType.RC_TAKE_PICTURE) {  // 사진 캡쳐
            if (resultCode == RESULT_CANCELED) {
                return;
            } else {
                // A fresh Handler on the main thread receives the tray update that the copy task
                // posts when it finishes.
                mHandler = new Handler();
                new StoreUriAsTempFileAsyncTask().execute(mCameraTempUri);
            }
        } else if (requestCode == ReplyEditActivity.replyEditActivity) {  // 댓글 수정
            if (resultCode == Ok) {  // 댓글 수정

                // action defaults to 1 when missing; it is compared with ReplyAction ordinals,
                // matching the ordinal that startReplyEditActivity sent.
                int action = data.getIntExtra("action", 1);

                String jsonString = data.getStringExtra("data");
                Gson gs = new Gson();
                // The edited comment comes back as JSON and is read with the same Gson mapping
                // used when it was sent.
                Comment d = gs.fromJson(jsonString, Comment.class);

                if (action == AppEnumType.ReplyAction.eEdit.ordinal()) { // 댓글 수정
                    // Top-level edits replace the row found by id; reply edits leave it to the
                    // adapter to locate the child.
                    int dataPos = replyItemAdapter.findCommentPos(d.getId());
                    replyItemAdapter.changeData(dataPos, d);
                    replyItemAdapter.notifyDataSetChanged();

                } else if (action == AppEnumType.ReplyAction.eReEdit.ordinal()) {  // 대댓글 수정
                    replyItemAdapter.changeChildData(d);
                    replyItemAdapter.notifyDataSetChanged();
                }


            }
        }
    }

    public boolean isMediaDocument(Uri uri) {
        // True only for Uris from the system media documents provider, whose document ids take the
        // form type:id.
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Reads the _data column of the first row matching the selection, or returns null when nothing
     * matches; the cursor is closed in finally even if the column lookup throws.
     */
    private String getDataColumn(Context context, Uri uri, String selection,
                                 String[] selectionArgs) {
        Cursor cursor = null;
        String column = "_data";
        String[] projection = {column};

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    private String getPath(Uri uri) {
        // Document Uris from the media provider are mapped to the MediaStore table for their type
        // and queried by row id. A document id of video:42 selects the external video table with
        // _id=? and argument 42; other types keep the original Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && isMediaDocument(uri)) {

            String docId = DocumentsContract.getDocumentId(uri);
            String split[] = docId.split(":");
            String type = split[0];
            Uri contentUri = uri;

            if ("image".equals(type)) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(type)) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            }

            String selection = "_id=?";

            String[] selectionArgs = new String[]{
                    split[1]
            };
            return getDataColumn(this, contentUri, selection, selectionArgs);
        } else {
            // Any other Uri is queried directly for the DATA column; null is returned when the
            // provider gives no cursor or no row.
            String[] proj = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media._ID};
            Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
            if (cursor == null) {
                return null;
            }

            int idx_filePath = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int idx_fileName = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
            int idx_fileId = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);

            if (!cursor.moveToFirst()) {
                cursor.close();
                return null;
            }

            String filePath = cursor.getString(idx_filePath);
            String fileName = cursor.getString(idx_fileName);
            long fileId = cursor.getLong(idx_fileId);

            cursor.close();
            return filePath;
        }
    }

    // 클릭 메서드
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_image:

                // The attachment sheet is offered only above Lollipop and once all four
                // PermissionUtils checks pass; otherwise the permissions are requested with code 2
                // and onRequestPermissionsResult tries again.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    if (PermissionUtils.canAccessCamera(this) && PermissionUtils.canWhitePhone(this)
                            && PermissionUtils.canWhiteRecord(this) && PermissionUtils.canReadPhone(this)) {

                        ActionSheet.createBuilder(this, getSupportFragmentManager())
                            .setCancelButtonTitle("Cancel")
                            .setOtherButtonTitles(getString(R.string.gallery), getString(R.string.video_gallery))
                            .setCancelableOnTouchOutside(true)
                            .setListener(EventDetailActivity.this)
                            .show();
                    } else { // 퍼미션이 없다면
                        Log.i("SKY", "폰권한이 없다면");
                        ActivityCompat.requestPermissions(this, PermissionUtils.PHONE_PERMS, 2);
                    }
                }
                break;

            case R.id.btn_send:
                // Sending asks for confirmation first; the reply banner's mode decides whether the
                // text becomes a reply to targetCommentId or a new top-level comment.
                new PublicDialog.Builder(EventDetailActivity.this)
                        .setPositiveButton(R.string.yes, new PublicDialog.OnDialogPositiveListener() {
                            @Override
                            public void onClickPositive(BaseDialog baseDialog) {
                                baseDialog.dismiss();
                                if (replyFloatingView.isReplyMode()) {
                                    writeReComment();
                                } else {
                                    writeComment();
                                }

                            }
                        })
                        .setNegativeButton(R.string.no, new PublicDialog.OnDialogNegativeListener() {
                            @Override
                            public void onClickNegative(BaseDialog baseDialog) {
                                baseDialog.dismiss();
                            }
                        })
                        .setTitle(getString(R.string.dialog_msg3))
                        .show();
                break;

            case R.id.btn_filter:
                if (commentfilters == null) {
                    break;
                }
                int i = 0;
                // commentfilters is set by onBindCommentFilter; until then the button does nothing.
                String[] btns = new String[commentfilters.length];

                // Labels are copied in filter order so the sheet's index lines up with
                // commentfilters.
                for (Category commentfilter : commentfilters) {
                    btns[i++] = commentfilter.getText();
                }

                ActionSheet.createBuilder(this, getSupportFragmentManager())
                        .setCancelButtonTitle("Cancel")
                        .setOtherButtonTitles(btns)
                        .setCancelableOnTouchOutside(true)
                        .setListener(new ActionSheet.ActionSheetListener() {
                            @Override
                            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                // Picking a sort restarts paging: the list empties, isMoreLoading
                                // blocks scroll loads until the page arrives, and page 1 is
                                // requested with the new sorting, leaving pageNum at 2.
                                sorting = commentfilters[index].getValue();

                                replyItemAdapter.clear();
                                comments.clear();
                                replyItemAdapter.notifyDataSetChanged();
                                isMoreLoading = true;
                                pageNum = 1;
                                // 선택한 필터로 댓글 다시 요청
                                userActions.requestComments(degreeId, pageNum++, sorting);
                            }

                            @Override
                            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                            }
                        })
                        .show();
                break;
        }
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean b) {
    }

    /**
     * Index order follows the titles given to the attachment sheet: 0 is the image gallery, 1 the
     * video gallery.
     */
    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        if (index == 0) {     // 이미지 갤러리
            Intent intent = new Intent(this, AlbumSelectActivity.class);
            // The album picker allows up to 3 images, which matches the three upload slots in
            // sendImage.
            intent.putExtra("limit", 3);
            startActivityForResult(intent, 2000);
        } else if (index == 1) {    // 동영상 갤러리
            try {
                Log.e("SKY", "4번");

                // Opens any app that can supply video content; if none is installed the
                // ActivityNotFoundException is caught and only logged.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("video/*");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivityForResult(intent, Constants.RequestCode.SELECT_MOVIE_FROM_GALLERY);

            } catch (ActivityNotFoundException notFoundException) {
                notFoundException.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request made from the add-image button, code 2, is handled; the same four
        // checks are redone before the sheet is shown, otherwise a short toast is displayed.
        if (requestCode != 2)
            return;

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (PermissionUtils.canAccessCamera(this) && PermissionUtils.canWhitePhone(this)
                    && PermissionUtils.canWhiteRecord(this) && PermissionUtils.canReadPhone(this)) {
                            ActionSheet.createBuilder(this, getSupportFragmentManager())
                            .setCancelButtonTitle("Cancel")
                            .setOtherButtonTitles(getString(R.string.gallery), getString(R.string.video_gallery))
                            .setCancelableOnTouchOutside(true)
                            .setListener(EventDetailActivity.this)
                            .show();
            } else { // 퍼미션이 없다면

                Toast.makeText(getApplicationContext(), "권한이 필수 입니다.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void startCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            try {
                ContentValues values = new ContentValues(1);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
                mCameraTempUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraTempUri);
                startActivityForResult(intent, AppEnumType.RC_TAKE_PICTURE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Handles actions from comment rows. Report, delete and edit each wait for a confirmation
     * dialog; reply and like act at once.
     */
    @Override
    public void onAdapterItemClicked(Comment data, AppEnumType.ReplyAction action, int scrollPos) {
        switch (action) {
            case eReport:
                Log.e("SKY", "신고!!");
                new PublicDialog.Builder(EventDetailActivity.this)
                        .setPositiveButton(R.string.yes, new PublicDialog.OnDialogPositiveListener() {
                            @Override
                            public void onClickPositive(BaseDialog baseDialog) {
                                baseDialog.dismiss();
                                // A report carries the post id, the comment id and the id of the
                                // comment's registering user.
                                userActions.requestCommentReport(degreeId, data.getId(), data.getAuditor().getRegister().getId());
                            }
                        })
                        .setNegativeButton(R.string.no, new PublicDialog.OnDialogNegativeListener() {
                            @Override
                            public void onClickNegative(BaseDialog baseDialog) {
                                baseDialog.dismiss();
                            }
                        })
                        .setTitle("Would you like to report it?")
                        .show();
                break;

            case eDel:
                Log.e("SKY", "댓글 삭제 전송");
                new PublicDialog.Builder(EventDetailActivity.this)
                        .setPositiveButton(R.string.yes, new PublicDialog.OnDialogPositiveListener() {
                            @Override
                            public void onClickPositive(BaseDialog baseDialog) {
                                baseDialog.dismiss();
                                // Top-level and reply deletes send the same request; only the
                                // dialog title differs.
                                userActions.requestCommentDel(degreeId, data.getId());
                            }
                        })
                        .setNegativeButton(R.string.no, new PublicDialog.OnDialogNegativeListener() {
                            @Override
                            public void onClickNegative(BaseDialog baseDialog) {
                                baseDialog.dismiss();
                            }
                        })
                        .setTitle("Are you sure you want to delete it?")
                        .show();
                break;
            case eReDel:
                Log.e("SKY", "대 댓글 삭제 전송");
                new PublicDialog.Builder(EventDetailActivity.this)
                        .setPositiveButton(R.string.yes, new PublicDialog.OnDialogPositiveListener() {
                            @Override
                            public void onClickPositive(BaseDialog baseDialog) {
                                baseDialog.dismiss();
                                userActions.requestCommentDel(degreeId, data.getId());
                            }
                        })
                        .setNegativeButton(R.string.no, new PublicDialog.OnDialogNegativeListener() {
                            @Override
                            public void onClickNegative(BaseDialog baseDialog) {
                                baseDialog.dismiss();
                            }
                        })
                        .setTitle(getString(R.string.dialog_msg3))
                        .show();

                break;
            case eEdit:
            case eReEdit:
                new PublicDialog.Builder(EventDetailActivity.this)
                        .setPositiveButton(R.string.yes, new PublicDialog.OnDialogPositiveListener() {
                            @Override
                            public void onClickPositive(BaseDialog baseDialog) {
                                baseDialog.dismiss();
                                startReplyEditActivity(data, action);
                            }
                        })
                        .setNegativeButton(R.string.no, new PublicDialog.OnDialogNegativeListener() {
                            @Override
                            public void onClickNegative(BaseDialog baseDialog) {
                                baseDialog.dismiss();
                            }
                        })
                        .setTitle(getString(R.string.dialog_msg5))
                        .show();
                break;
            case eReply:

                // Remembers the row offset and the parent id so the next send posts a reply, then
                // shows the author's name in the banner and opens the keyboard.
                replyScrollPos = scrollPos;

                // set target Comment Id - data Id
                // set floating view 이름표시
                targetCommentId = data.getId();
                replyFloatingView.setName(data.getAuditor().getRegister().getName());
                replyFloatingView.show();
                Utils.showSoftKeyboard(this, editText);

                break;
            case eLike:
                // Toggles the like, then hides the keyboard.
                requestLike(data);

                Utils.hideSoftKeyboard(this, editText);
                break;
        }
    }

    /**
     * Chooses by the comment's current liked flag: an unliked comment gets a like request, a liked
     * one a like removal.
     */
    private void requestLike(Comment comment) {
        if (!comment.getLikes()) {
            userActions.requestLike(degreeId, comment.getId());
        } else {
            userActions.requestLikeDelete(degreeId, comment.getId());
        }
    }

    /**
     * Finds the comment in the adapter by id, takes the count from the server response and marks
     * it liked; the whole list is then refreshed.
     */
    @Override
    public void onBindLikeResult(Integer commentId, LikesResponse like) {
        Comment comment = replyItemAdapter.findComment(commentId);
        comment.setLikesCount(like.getLikesCount());
        comment.setLikes(true);

        replyItemAdapter.notifyDataSetChanged();
    }

    /**
     * Mirror of onBindLikeResult that clears the liked flag instead of setting it.
     */
    @Override
    public void onBindLikeCancelResult(Integer commentId, LikesResponse like) {
        Comment comment = replyItemAdapter.findComment(commentId);
        comment.setLikesCount(like.getLikesCount());
        comment.setLikes(false);

        replyItemAdapter.notifyDataSetChanged();
    }

    /**
     * Passes the comment as Gson JSON along with degreeId, the action ordinal and the EVENT tag;
     * the edited comment returns through the replyEditActivity branch of onActivityResult.
     */
    private void startReplyEditActivity(Comment data, AppEnumType.ReplyAction action) {
        Intent intent = new Intent(EventDetailActivity.this, ReplyEditActivity.class);

        Gson gs = new Gson();
        String str = gs.toJson(data);

        intent.putExtra("degreeId", degreeId);
        intent.putExtra("data", str);
        intent.putExtra("action", action.ordinal());
        intent.putExtra("activity", "EVENT");

        startActivityForResult(intent, ReplyEditActivity.replyEditActivity);
    }

    /**
     * Clears targetCommentId so an upload callback writes a top-level comment. A video takes
     * priority over images, and images over text; with an attachment the text is read later, when
     * the upload completes.
     */
    private void writeComment() {
        targetCommentId = null;
        addedImageDisplayView.hide();

        if (moviePath != null) {
            sendImage(new String[]{moviePath});
        } else if (selected_images != null && selected_images.size() != 0) {
            String[] path = new String[selected_images.size()];

            for (int i = 0; i < selected_images.size(); i++) {
                path[i] = selected_images.get(i).path;
            }
            sendImage(path);
            // The selection is emptied once its paths are copied, so the next send without new
            // picks is text only.
            selected_images.clear();
        } else {
            requestWriteComment(editText.getText().toString(), null);
        }
    }

    /**
     * Same flow as writeComment but keeps targetCommentId from the reply action, so both the
     * direct write and the upload callbacks post a reply.
     */
    private void writeReComment() {
        addedImageDisplayView.hide();

        if (moviePath != null) {
            sendImage(new String[]{moviePath});
        } else if (selected_images != null && selected_images.size() != 0) {
            String[] path = new String[selected_images.size()];

            for (int i = 0; i < selected_images.size(); i++) {
                path[i] = selected_images.get(i).path;
            }
            sendImage(path);
            selected_images.clear();
        } else {
            requestWriteReComment(editText.getText().toString(), null);
        }
    }

    /**
     * Builds up to three multipart parts named file, one per path, with the MIME type guessed from
     * the file name; a path without a recognized extension gets no content type. Unused slots stay
     * null: two images fill slots 0 and 1 and leave slot 2 null. More than three paths would
     * overflow the array.
     */
    private void sendImage(String[] paths) {
        MultipartBody.Part[] files = new MultipartBody.Part[3];
        File file = null;

        for (int i = 0; i < paths.length; i++) {
            Log.e("EventDetailActivity", "paths= " + paths[i]);

            // Uri.parse(...).getPath() leaves a plain absolute path unchanged and strips a file
            // scheme.
            file = new File(Uri.parse(paths[i]).getPath());
            String mimeType = URLConnection.guessContentTypeFromName(file.getName());
            RequestBody requestBody = RequestBody.create(mimeType != null ? MediaType.parse(mimeType) : null, file);
            files[i] = MultipartBody.Part.createFormData("file", paths[i], requestBody);
        }

        // The flag is "1" while a video is uploading ("0" for photos) and put back to "0" in
        // onImageUpdateComplete1.
        CommonUtil.videoUploadFlag = moviePath != null ? "1" : "0";

        userActions.requestSendImage(degreeId, files[0], files[1], files[2]);
    }

    /**
     * Top-level comment with no parent; urls is null for text only, or the uploaded images'
     * descriptors.
     */
    private void requestWriteComment(String comment, com.zalravo.globalinnischool.common.network.model.Image[] urls) {
        WriteCommentRequest request = new WriteCommentRequest(degreeId, comment, null, urls);
        userActions.requestWriteComment(degreeId, request);
    }

    /**
     * Video variant: only the first uploaded video is attached, so an empty array would throw.
     */
    private void requestWriteComment1(String comment, Video[] urls) {
        WriteCommentRequest1 request = new WriteCommentRequest1(degreeId, comment, null, urls[0]);
        userActions.requestWriteComment1(degreeId, request);
    }

    /**
     * Reply to targetCommentId, which is sent both inside the body and as a request argument.
     */
    private void requestWriteReComment(String comment, com.zalravo.globalinnischool.common.network.model.Image[] urls) {
        WriteCommentRequest request = new WriteCommentRequest(degreeId, comment, targetCommentId, urls);
        userActions.requestWriteReComment(degreeId, targetCommentId, request);
    }

    private void requestWriteReComment1(String comment, Video[] urls) {
        WriteCommentRequest1 request = new WriteCommentRequest1(degreeId, comment, targetCommentId, urls[0]);
        userActions.requestWriteReComment1(degreeId, targetCommentId, request);
    }

    /**
     * Images uploaded: the current input text is written with the returned image descriptors, as a
     * reply when targetCommentId is set and otherwise as a top-level comment.
     */
    @Override
    public void onImageUpdateComplete(MediaResponse images) {
        String text = editText.getText().toString();

        if (targetCommentId == null) {
            requestWriteComment(text, images.getData());
        } else {
            requestWriteReComment(text, images.getData());
        }

    }

    @Override
    public void onImageUpdateComplete1(MediaResponse1 video) {
        Log.e("SKY", "==onImageUpdateComplete1==");
        String text = editText.getText().toString();
        // Clearing moviePath here stops the next send from uploading the same video again.
        moviePath = null;
        CommonUtil.videoUploadFlag = "0";

        if (targetCommentId == null) {
            requestWriteComment1(text, video.getData());
        } else {
            requestWriteReComment1(text, video.getData());
        }

    }

    @Override
    public void onCompletedComment(Comment data) {
        // The first comment replaces the empty state and is added; later ones go to the front so
        // the newest sits on top.
        if (replyItemAdapter.getItemCount() == 0) {
            tvNoComment.setVisibility(View.GONE);
            rvComments.setVisibility(View.VISIBLE);
            replyItemAdapter.add(data);
        } else {
            replyItemAdapter.addToFront(data);
        }

        replyItemAdapter.notifyDataSetChanged();
        // Scrolls to the comment header's top less the media frame's height, then clears the input
        // and raises the post's comment count by one locally.
        scrollview.smoothScrollTo(0, rlCommentHeader.getTop() - main_media_frame.getHeight());

        editText.setText("");

        boardContent.addCommentCount();
        setCommentCount(boardContent.getCommentCount());
    }

    @Override
    public void onCompletedReComment(int parentReplyPos, Comment data) {
        // The reply goes under the parent at the position the callback supplies.
        replyItemAdapter.addReply(parentReplyPos, data);
        replyItemAdapter.notifyDataSetChanged();

        // Adds replyScrollPos and a fixed 500 px to the header position. With header top 1400,
        // frame height 600 and offset 300, the target is 1600.
        scrollview.smoothScrollTo(0, rlCommentHeader.getTop() - main_media_frame.getHeight() + replyScrollPos + 500);
        editText.setText("");
        replyFloatingView.hide();

        boardContent.addCommentCount();
        setCommentCount(boardContent.getCommentCount());
    }

    /**
     * Copies captured media Uris into fresh temp files off the main thread. Progress is shown
     * before the work; all old temp files are deleted first, and a failure there ends the task
     * with null.
     */
    private class StoreUriAsTempFileAsyncTask extends AsyncTask<Object, Void, String[]> {

        @Override
        protected void onPreExecute() {
            showCircleProgressDialog();
        }

        @Override
        protected String[] doInBackground(Object... params) {

            try {
                FileUtils.getInstance().deleteAllTempFiles(EventDetailActivity.this);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            String[] ret = new String[params.length];

            for (int i = 0; i < params.length; i++) {
                Uri mediaUri = (Uri) params[i];
                Dlog.d("--> mediaUri = " + mediaUri.toString());

                // Each copy is named from the current time in milliseconds plus .jpg; a failed
                // copy is only logged and its path is still returned.
                String filename = String.valueOf(System.currentTimeMillis()) + ".jpg";
                ret[i] = FileUtils.getInstance().getTempPath(EventDetailActivity.this, filename);
                try {
                    FileUtils.getInstance().copyFile(EventDetailActivity.this, mediaUri, ret[i]);
                    FileUtils.getInstance().showLogTempFileList(EventDetailActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Tray changes must run on the main thread, so they are posted through mHandler with a
            // 10 ms delay; the runnable also hides the progress dialog.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // selected_images is created when missing so later reads of it in writeComment
                    // and the tray delete find a list.
                    if (selected_images == null)
                        selected_images = new ArrayList<>();

                    addedImageDisplayView.clearData();
                    addedImageDisplayView.drawView();
                    addedImageDisplayView.show();
                    addedImageDisplayView.setBackground();

                    hideCircleProgressDialog();
                }
            }, 10);

            return ret;
        }
    }

    @Override
    protected void setContentFragmentBody() {

    }

}
