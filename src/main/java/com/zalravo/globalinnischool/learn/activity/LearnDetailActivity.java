/*
 * Hosts one course (degree) screen: a media area that switches among a thumbnail, slide, PDF and
 * video viewer, then the introduction, lesson list, exam and survey lists, and a paged comment
 * thread. onCreate reads the degree id from the "idx" extra and builds the presenter, which
 * fetches the detail and calls back into onBindDetailData to fill every section and request the
 * sort filters and the first comment page. Picking a lesson shows cached lesson data or fetches
 * it, and the reply in onBindLessonData caches and shows it. The viewers report progress through
 * onUpdateLearn; a completed lesson opens the next one in its course and refreshes the detail.
 * Comment sending uploads any attached video or photos first and writes the comment from the
 * upload callback, so targetCommentId, moviePath and selected_images carry state between those
 * steps.
 */
package com.zalravo.globalinnischool.learn.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.actionsheet.ActionSheet;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.offline.activity.OfflineIntroductionActivity;
import com.zalravo.globalinnischool.api.HttpService;
import com.zalravo.globalinnischool.comment.AddedImageDisplayView;
import com.zalravo.globalinnischool.comment.ReplyEditActivity;
import com.zalravo.globalinnischool.comment.ReplyFloatingView;
import com.zalravo.globalinnischool.comment.ReplyItemAdapter;
import com.zalravo.globalinnischool.common.AppEnumType;
import com.zalravo.globalinnischool.common.BaseActivity;
import com.zalravo.globalinnischool.common.CommonUtil;
import com.zalravo.globalinnischool.common.InniSchool;
import com.zalravo.globalinnischool.common.MyApplication;
import com.zalravo.globalinnischool.common.listener.AdapterListener;
import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.Category;
import com.zalravo.globalinnischool.common.network.model.Comment;
import com.zalravo.globalinnischool.common.network.model.ContentDetail;
import com.zalravo.globalinnischool.common.network.model.Course;
import com.zalravo.globalinnischool.common.network.model.Info;
import com.zalravo.globalinnischool.common.network.model.Lesson;
import com.zalravo.globalinnischool.common.network.model.Thumbnail;
import com.zalravo.globalinnischool.common.network.model.Video;
import com.zalravo.globalinnischool.common.ui.dialog.BaseDialog;
import com.zalravo.globalinnischool.common.ui.dialog.PublicDialog;
import com.zalravo.globalinnischool.learn.adapter.OnlineContentItemAdapter;
import com.zalravo.globalinnischool.learn.adapter.OnlineExamItemAdapter;
import com.zalravo.globalinnischool.learn.adapter.OnlineSurveyItemAdapter;
import com.zalravo.globalinnischool.learn.contract.LearnDetailContract;
import com.zalravo.globalinnischool.learn.contract.LearnUpdateContract;
import com.zalravo.globalinnischool.learn.model.CommentResponse;
import com.zalravo.globalinnischool.learn.model.LessonDataResponse;
import com.zalravo.globalinnischool.learn.model.LessonupdateRequest;
import com.zalravo.globalinnischool.learn.model.LessonupdateResponse;
import com.zalravo.globalinnischool.learn.model.LikesResponse;
import com.zalravo.globalinnischool.learn.model.MediaResponse;
import com.zalravo.globalinnischool.learn.model.MediaResponse1;
import com.zalravo.globalinnischool.learn.model.WriteCommentRequest;
import com.zalravo.globalinnischool.learn.model.WriteCommentRequest1;
import com.zalravo.globalinnischool.learn.presenter.LearnDetailPreseneter;
import com.zalravo.globalinnischool.learn.view.PDFControlView;
import com.zalravo.globalinnischool.learn.view.PDFView;
import com.zalravo.globalinnischool.learn.view.SlideControlView;
import com.zalravo.globalinnischool.learn.view.SlideView;
import com.zalravo.globalinnischool.learn.view.VideoView;
import com.zalravo.globalinnischool.libs.video.PlayerControlView;
import com.zalravo.globalinnischool.util.Constants;
import com.zalravo.globalinnischool.util.DisplayUtils;
import com.zalravo.globalinnischool.util.Dlog;
import com.zalravo.globalinnischool.util.FileUtils;
import com.zalravo.globalinnischool.util.PermissionUtils;
import com.zalravo.globalinnischool.util.Utils;
import com.zalravo.globalinnischool.webview.WebViewActivity;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Implements the presenter's view contract, the viewers' update and fullscreen callbacks, the
 * ActionSheet listener used by the attachment sheet, and the comment row callbacks, so the
 * presenter, child views and adapters all report back to this one activity.
 */
public class LearnDetailActivity extends BaseActivity implements
        VideoView.IFullScreenListener, LearnUpdateContract,
        LearnDetailContract.View, ActionSheet.ActionSheetListener, AdapterListener.IReplyClickAdapter, View.OnClickListener {

    private static final String TAG = "LearnDetailActivity";

    FrameLayout mainMediaFrame;

    /**
     * Overlay shown while answering a comment; its isReplyMode decides whether the send button
     * writes a reply or a top-level comment.
     */
    ReplyFloatingView replyFloatingView;
    RelativeLayout rlCommentHeader;
    VideoView viewVideo;
    SlideView viewSlide;
    PDFView viewPdf;
    ImageView ivLearnThumb;
    FrameLayout ivDim;
    ImageButton btnBack;
    ImageView btnAddImage;
    EditText editText;
    ImageView btnSend;
    RecyclerView rvComments;
    TextView tvNoComment, tvCommentsCount;
    NestedScrollView scrollview;

    OnlineContentItemAdapter onlineContentItemAdapter;
    OnlineExamItemAdapter onlineExamItemAdapter;
    OnlineSurveyItemAdapter onlineSurveyItemAdapter;
    ReplyItemAdapter replyItemAdapter;

    LinearLayoutManager commentLayoutManager;


    /**
     * Cache of lesson payloads fetched so far. It is only appended to, in onBindLessonData, and
     * existLesson and getLessonData search it by lesson id.
     */
    ArrayList<LessonDataResponse> lessonLists = new ArrayList<>();
    private Handler mHandler = new Handler();
    /**
     * MediaStore row created by startCamera for the camera to write into; the RC_TAKE_PICTURE
     * result copies from this uri.
     */
    private Uri mCameraTempUri = null;
    private HttpService httpService;
    private LearnDetailContract.UserActions userActions;
    ContentDetail contentDetail;
    /**
     * Local path of the attached video. While non-null, the next send uploads this video instead
     * of any photos. It is cleared when the tray deletes an entry with an empty path or when the
     * video upload result arrives.
     */
    private String moviePath;
    /**
     * Photos chosen in the album picker (result code 2000, limit 3). The tray's delete callback
     * removes entries by path, and a send clears the list after the upload request is made.
     */
    ArrayList<Image> selected_images;
    private AddedImageDisplayView addedImageDisplayView;
    /**
     * Degree id from the "idx" intent extra, 0 when the extra is missing; every presenter request
     * in this activity is keyed by it.
     */
    private Integer degreeId;
    /**
     * Compared with reCommentCount in onBindReCommentData; the comment list is rebuilt when the
     * two are equal.
     */
    private int commentCount = 0;
    private int reCommentCount = 0;


    private Integer currentLessonId;

    /**
     * Top-level comments loaded so far, page by page, kept in step with the adapter.
     * onBindReCommentData looks up parents here, and a sort change or delete clears it.
     */
    private ArrayList<Comment> comments = new ArrayList<>();
    private ArrayList<Comment> commentsCount = new ArrayList<>();

    /**
     * Sort options from the server; null until onBindCommentFilter runs, and the filter button
     * does nothing while it is null.
     */
    private Category[] commentfilters;
    /**
     * Value of the chosen sort option, sent with every comment page request; it starts empty until
     * a filter is picked.
     */
    private String sorting = "";

    /**
     * Next comment page to request. Every request passes pageNum++, so the first call asks for
     * page 1 and leaves pageNum at 2.
     */
    protected int pageNum = 1;
    /**
     * Gate for scroll-driven paging: set while a page request is pending and left true after an
     * empty page, so reaching the bottom again sends nothing until a non-empty page arrives.
     */
    protected boolean isMoreLoading = false;
    protected int firstVisibleItem, lastVisibleItem;
    protected int visibleThreshold = 1;

    public static Bitmap staticBitmap;

    /**
     * Id of the comment being answered. It is set by the eReply action and cleared by
     * writeComment; the upload callbacks pick a reply or a top-level write from it.
     */
    private Integer targetCommentId = null;

    /**
     * Adapter position of the comment being answered, added to the scroll target after the reply
     * is posted.
     */
    private int replyScrollPos = 0;

    /**
     * Returns true when external storage write access is already held, or on API levels below 23
     * where it is granted at install. Otherwise it asks for it with request code 1 and returns
     * false; the answer arrives in onRequestPermissionsResult.
     */
    private boolean grantExternalStoragePermission() {

        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission is granted");
                return true;
            } else {

                Log.v(TAG, "Permission is revoked");
                String[] permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(this, permission, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Toast.makeText(LearnDetailActivity.this, "External Storage Permission is Grant", Toast.LENGTH_SHORT).show();
            Log.d(TAG, "External Storage Permission is Grant ");
            return true;
        }
    }


    /**
     * Code 1 is the storage request from grantExternalStoragePermission and starts the PDF step
     * when granted. Code 2 is the phone permission request from the add-image button; once camera
     * and recording access are both held it shows the same gallery/video sheet the button would
     * have shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startPDF();
            }
        }
        if (requestCode == 2) {

            // On API 21 and below the code 2 answer is not acted on, which matches the add-image
            // button doing nothing on those levels.
            if (Build.VERSION.SDK_INT > 21) {
                if (PermissionUtils.canAccessCamera(this) && PermissionUtils.canWhiteRecord(this)) {

                    ActionSheet.createBuilder(this, getSupportFragmentManager())
                            .setCancelButtonTitle("Cancel")
                            .setOtherButtonTitles(getString(R.string.gallery),getString(R.string.video_gallery))
                            .setCancelableOnTouchOutside(true)
                            .setListener(this).show();

                } else {
                    Toast.makeText(getApplicationContext(), "권한이 필수 입니다.", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    private CommonUtil dataSet = CommonUtil.getInstance();

    /**
     * Binds views, then wires listeners, and only after that reads the degree id and builds the
     * presenter, since initHttpService sends the detail request at once with degreeId. The viewers
     * get this activity as their fullscreen and progress listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_detail);

        viewVideo = findViewById(R.id.view_video);
        viewSlide = findViewById(R.id.view_slide);
        viewPdf = findViewById(R.id.view_pdf);
        ivLearnThumb = findViewById(R.id.iv_learn_thumb);
        btnAddImage = findViewById(R.id.btn_add_image);
        editText = findViewById(R.id.edit_text);
        btnSend = findViewById(R.id.btn_send);
        rvComments = findViewById(R.id.rv_comments);
        tvNoComment = findViewById(R.id.tv_no_comment);
        tvCommentsCount = findViewById(R.id.tv_comments_count);
        scrollview = findViewById(R.id.scrollview);
        rlCommentHeader = findViewById(R.id.rl_comment_header);
        mainMediaFrame = findViewById(R.id.main_media_frame);
        replyFloatingView = findViewById(R.id.reply_floating_view);
        btnBack = findViewById(R.id.btn_back);
        ivDim = findViewById(R.id.iv_learn_thumb_dim);

        btnAddImage.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        findViewById(R.id.btn_filter).setOnClickListener(this);


        // startPDF runs here only when access is already held; otherwise it runs from the
        // permission result.
        if (grantExternalStoragePermission()) {
            startPDF();
        }
        // The reply overlay starts hidden; closing it also hides the keyboard so the layout
        // returns to its normal margins.
        replyFloatingView.setVisibility(View.GONE);
        replyFloatingView.setReplyFloatingEvent(new ReplyFloatingView.IReplyFloatingEvent() {
            @Override
            public void onClose() {
                replyFloatingView.hide();
                Utils.hideSoftKeyboard(LearnDetailActivity.this, editText);
            }
        });

        // Each viewer reports orientation requests to onFullscreen and playback or page progress
        // to onUpdateLearn.
        viewVideo.setFullScreenListener(this);
        viewVideo.setiUpdateListener(this);
        viewSlide.setFullScreenListener(this);
        viewSlide.setiUpdateListener(this);
        viewPdf.setiUpdateListener(this);
        viewPdf.setFullScreenListener(this);

        // Sets up the comment list and its scroll paging before any data arrives; the adapter is
        // filled later by onBindCommentData.
        initCommentItemView();

        degreeId = getIntent().getIntExtra("idx", 0);

        initHttpService();

        addedImageDisplayView = findViewById(R.id.ll_image_tray);
        // An empty path is treated as the video entry and clears moviePath; any other path removes
        // the first photo with the same path from selected_images, so a later send no longer
        // includes it.
        addedImageDisplayView.setiDeleteItemListener(new AddedImageDisplayView.IDeleteItemListener() {
            @Override
            public void onDelete(int pos, String path) {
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
        // Keeps the display on while this screen is in front, so playback is not interrupted by
        // the screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        // With the keyboard up the media frame is hidden and the scroll view gets a 0 top margin
        // and 54dp bottom margin, so the comments and input fill the screen. With it down the
        // 206dp top margin returns, leaving room for the media frame. At density 2.0 that is 108px
        // bottom and 412px top.
        setKeyboardVisibilityListener(new OnKeyboardVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean keyboardVisible) {
                if (keyboardVisible) {
                    //키보드 올라옴
                    mainMediaFrame.setVisibility(View.GONE);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) scrollview.getLayoutParams();
                    float px = DisplayUtils.dpToPx(LearnDetailActivity.this, 54);
                    params.setMargins(0, 0, 0, (int) (px));
                    scrollview.setLayoutParams(params);
                } else {
                    //키보드 내려감
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) scrollview.getLayoutParams();
                    float px = DisplayUtils.dpToPx(LearnDetailActivity.this, 206);
                    float bottomPx = DisplayUtils.dpToPx(LearnDetailActivity.this, 54);
                    params.setMargins(0, (int) (px), 0, (int) (bottomPx));
                    scrollview.setLayoutParams(params);
                    mainMediaFrame.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Callback for keyboard show/hide changes detected by setKeyboardVisibilityListener.
     */
    public interface OnKeyboardVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    /**
     * Infers the keyboard state on each global layout pass by comparing the root view height with
     * the visible window frame. Example at density 2.0 on API 21 and up: the threshold is 148dp,
     * or 296px; a 2000px root with a 1200px visible frame gives 800px, so the keyboard counts as
     * shown. Only changes of state reach the listener.
     */
    private void setKeyboardVisibilityListener(final OnKeyboardVisibilityListener onKeyboardVisibilityListener) {
        final View parentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        parentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            // Starts false, so layout passes before the keyboard first opens are ignored rather
            // than reported as "hidden".
            private boolean alreadyOpen;
            private final int defaultKeyboardHeightDP = 100;
            // The threshold is 100dp, plus 48dp on Lollipop and later.
            private final int EstimatedKeyboardDP = defaultKeyboardHeightDP + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 48 : 0);
            private final Rect rect = new Rect();

            @Override
            public void onGlobalLayout() {
                int estimatedKeyboardHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, EstimatedKeyboardDP, parentView.getResources().getDisplayMetrics());
                parentView.getWindowVisibleDisplayFrame(rect);
                int heightDiff = parentView.getRootView().getHeight() - (rect.bottom - rect.top);
                boolean isShown = heightDiff >= estimatedKeyboardHeight;

                if (isShown == alreadyOpen) {
                    Log.i("Keyboard state", "Ignoring global layout change...");
                    return;
                }
                alreadyOpen = isShown;
                onKeyboardVisibilityListener.onVisibilityChanged(isShown);
            }
        });
    }


    /**
     * The presenter is built from the application's Retrofit instance and HttpService and asks for
     * the course detail at once; the reply comes back through onBindDetailData or showErrorDialog.
     */
    private void initHttpService() {
        httpService = ((MyApplication) getApplication()).getHttpService();

        userActions = new LearnDetailPreseneter(this, ((MyApplication) getApplication()).getRetrofit(), this, httpService);
        userActions.requestOnlineStudyDetail(degreeId);
    }


    /**
     * The player is (re)built on each resume on API 23 and below, and on newer levels only when
     * none exists yet; the video view then resumes either way.
     */
    @Override
    protected void onResume() {
        super.onResume();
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
     * Viewers request fullscreen by asking for a new orientation, which is applied to the whole
     * activity.
     */
    @Override
    public void onFullscreen(int requestedOrientation) {
        setRequestedOrientation(requestedOrientation);
    }

    @Override
    public void showProgress() {
        showCircleProgressDialog();
    }

    @Override
    public void hideProgress() {
        hideCircleProgressDialog();
    }

    /**
     * Shows the server's error message from the response meta in a confirm dialog.
     */
    @Override
    public void showErrorDialog(CommonResponse response) {
        showConfirmDialog(response.getMeta().getErrMsg());
    }

    /**
     * Runs on the first detail load and again whenever requestOnlineStudyDetail is repeated (after
     * an exam or survey web view, or when a lesson completes), rebuilding every section each time.
     * Each call also requests the filters and the comment page at pageNum; since pageNum is not
     * reset here, later calls ask for the next page.
     */
    @Override
    public void onBindDetailData(ContentDetail data) {
        this.contentDetail = data;

        // 1. 상단 미디어
        initThumbnail();
        initIntroductionView();

        // 2. 세부 정보
        initContentsItemView();
        initExamItemView();
        initSurveyItemView();

        // 3. 댓글
        userActions.requestCommentFilter();
        userActions.requestComments(degreeId, pageNum++, sorting);

    }

    /**
     * Keeps the server's sort options and gives the two known translate keys English labels; any
     * other option keeps the text it came with. The filter sheet lists these labels in array
     * order.
     */
    @Override
    public void onBindCommentFilter(Category[] data) {
        commentfilters = data;

        for(int i=0;i<commentfilters.length;i++) {

            if(commentfilters[i].getTranslate().equals("code.commentSort.recent")) {
                commentfilters[i].setText("Latest");
            } else if(commentfilters[i].getTranslate().equals("code.commentSort.popularity")) {
                commentfilters[i].setText("Most likes");
            }
        }
    }

    /**
     * Appends one page of comments to both the comments list and the adapter. An empty page sets
     * isMoreLoading so scrolling stops paging; a non-empty page releases the gate. The count label
     * is taken from contentDetail, so the detail must already be bound.
     */
    @Override
    public void onBindCommentData(CommentResponse response) {

        Comment[] data = response.getData();

        if (response.data.totalElements==0) {
            emptyComment();
        }

        setCommentCount(contentDetail.getCommentCount());

        if (data.length == 0) {
            isMoreLoading = true;
        } else {
            isMoreLoading = false;

            for (int i = 0; i < data.length; i++) {
                comments.add(data[i]);
                replyItemAdapter.add(data[i]);
            }
            // The range starts at 0 and spans the whole list, so every row is rebound, not only
            // the new page.
            replyItemAdapter.notifyItemRangeChanged(0, comments.size());

        }
    }

    private void setCommentCount(Integer count) {
        tvCommentsCount.setText(""+count);
    }


    /**
     * Attaches fetched child replies to their parent in comments; replies for a parent not yet
     * loaded are dropped. When reCommentCount reaches commentCount, the adapter is rebuilt through
     * initCommentItemView.
     */
    @Override
    public void onBindReCommentData(Comment[] data, Integer commentId) {

        ++reCommentCount;
        Dlog.d(String.format("reCommentCount = %d, commentCount = %d", reCommentCount, commentCount));
        int pos = findParentCommentIndex(commentId);

        if (pos == -1) return;

        for (Comment comment : data) {
            comments.get(pos).addChild(comment);
        }

        if (commentCount == reCommentCount) {
            initCommentItemView();
        }
    }

    /**
     * Linear search of comments by id, returning the first matching position or -1.
     */
    private int findParentCommentIndex(int parentId) {

        int pos = 0;

        for (Comment comment: comments) {
            if (comment.getId() == parentId) {
                return pos;
            }
            ++pos;
        }

        return -1;
    }

    /**
     * Loads the course thumbnail; with no thumbnail, Glide gets an empty string. Tapping the image
     * fades the dim overlay in or out over 400ms, and the back button's finish handler is attached
     * when the overlay becomes visible.
     */
    private void initThumbnail() {

        Thumbnail thumbnail = contentDetail.getThumbnail();
        String uri = "";

        if (thumbnail != null) {
            uri = thumbnail.getResourceUri();
        }

        // 1. 이미지 로딩
        Glide.with(this)
                .load(uri)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(ivLearnThumb);

        ivLearnThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ivDim.getVisibility()==View.VISIBLE){
                    ivDim.startAnimation(getOutAnimation());
                    ivDim.setVisibility(View.GONE);
                }else{
                    ivDim.startAnimation(getInAnimation());
                    ivDim.setVisibility(View.VISIBLE);

                    btnBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
            }
        });
    }

    /**
     * Fade-in used when the dim overlay appears: alpha 0 to 1 over 400ms, accelerating.
     */
    private Animation getInAnimation(){
        AlphaAnimation anim = new AlphaAnimation( 0.0f , 1.0f );
        anim.setDuration(400);
        anim.setInterpolator(new AccelerateInterpolator());
        return anim;
    }

    /**
     * Fade-out, alpha 1 to 0 over 400ms, used when the overlay is hidden.
     */
    private Animation getOutAnimation(){
        AlphaAnimation anim = new AlphaAnimation( 1.0f , 0.0f );
        anim.setDuration(400);
        anim.setInterpolator(new AccelerateInterpolator());
        return anim;
    }


    /**
     * Fills the introduction card. The detail button passes the whole ContentDetail as JSON under
     * "data" to OfflineIntroductionActivity. The category reads "Parent > Child" when a child
     * category exists, otherwise just the parent name.
     */
    private void initIntroductionView() {

        View layout = findViewById(R.id.view_introduction);
        TextView tvTitle = layout.findViewById(R.id.tv_title);
        TextView tvCategory = layout.findViewById(R.id.tv_category);
        TextView tvContent = layout.findViewById(R.id.tv_content);
        TextView btnDetail = layout.findViewById(R.id.btn_detail);
        btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LearnDetailActivity.this, OfflineIntroductionActivity.class);
                Gson gson = new Gson();
                i.putExtra("data", gson.toJson(contentDetail));
                startActivity(i);
            }
        });

        // Requires a category, at least one course and at least one learn-info entry. Only the
        // first entry's summary is shown.
        tvTitle.setText(contentDetail.getName());
        tvCategory.setText(contentDetail.getHcategory().getChild() != null
                ? contentDetail.getHcategory().getName() + " > " + contentDetail.getHcategory().getChild().getName()
                : contentDetail.getHcategory().getName());
        tvContent.setText(contentDetail.getCourses()[0].getLearnInfo()[0].getSummary()); // 일단 첫번째 language의 요약만 가져온다.

    }


    /**
     * Builds the lesson list from the courses. A tapped lesson id is shown from the cache when
     * already fetched; otherwise it is requested, and onBindLessonData shows it when the reply
     * arrives.
     */
    private void initContentsItemView() {

        View layout = findViewById(R.id.view_contents);
        RecyclerView rvContents = layout.findViewById(R.id.rv_contents);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvContents.setHasFixedSize(true);
        rvContents.setLayoutManager(layoutManager);

        onlineContentItemAdapter = new OnlineContentItemAdapter(this);
        onlineContentItemAdapter.setData(contentDetail.getCourses());

        rvContents.setAdapter(onlineContentItemAdapter);
        onlineContentItemAdapter.setOnClickAdapter(new AdapterListener.IOnClickAdapter() {

            @Override
            public void onAdapterItemClicked(Integer data) {

                String type = onlineContentItemAdapter.getContentType(data);

                // 선택한 Lesson Id에 대한 데이터 존재 여부 체크
                if (existLesson(data)) {
                    showLearnView(type, data);
                } else {

                    // 데이터 요청
                    requestLesson(contentDetail.getCourses(), data);
                }
            }
        });
    }

    /**
     * Hides the exam section when there are no exams. A tapped exam opens WebViewActivity with the
     * degree id and the tapped item's value as examinee id; its result makes onActivityResult
     * refresh the detail, which updates exam status.
     */
    private void initExamItemView() {

        if (contentDetail.getExams()==null || contentDetail.getExams().length == 0) {
            View layout = findViewById(R.id.view_exam);
            layout.setVisibility(View.GONE);
        } else {
            View layout = findViewById(R.id.view_exam);
            TextView tvTitle = layout.findViewById(R.id.tv_title);


            tvTitle.setText(getString(R.string.exam));
            RecyclerView rvOnlineStep = layout.findViewById(R.id.rv_online_step);

            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            rvOnlineStep.setHasFixedSize(true);
            rvOnlineStep.setLayoutManager(layoutManager);

            onlineExamItemAdapter = new OnlineExamItemAdapter(this, new AdapterListener.IOnClickAdapter() {
                @Override
                public void onAdapterItemClicked(Integer data) {
                    Intent i = new Intent(LearnDetailActivity.this, WebViewActivity.class);
                    i.putExtra("WEBVIEW_TYPE", AppEnumType.WebViewType.EXAMS);
                    i.putExtra("WEBVIEW_URL", "http://lms.example/m/exam.html#/degree/");
                    i.putExtra("WEBVIEW_TITLE", R.string.exam);
                    i.putExtra("DEGREE_ID", degreeId);
                    i.putExtra("EXAMINEE_ID", data);
                    startActivityForResult(i, WebViewActivity.webViewActivity);
                }
            });
            onlineExamItemAdapter.setData(contentDetail.getExams());

            rvOnlineStep.setAdapter(onlineExamItemAdapter);

        }

    }

    /**
     * Hides the survey section when the detail has no survey. Here DEGREE_ID carries the tapped
     * item's value, not the degreeId field, and the web view result again triggers a detail
     * refresh.
     */
    private void initSurveyItemView() {

        if (contentDetail.getSurvey()==null) {
            View layout = findViewById(R.id.view_survey);
            layout.setVisibility(View.GONE);
        } else {
            View layout = findViewById(R.id.view_survey);
            TextView tvTitle = layout.findViewById(R.id.tv_title);


            tvTitle.setText(getString(R.string.survey));
            RecyclerView rvOnlineStep = layout.findViewById(R.id.rv_online_step);

            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            rvOnlineStep.setHasFixedSize(true);
            rvOnlineStep.setLayoutManager(layoutManager);

            onlineSurveyItemAdapter = new OnlineSurveyItemAdapter(this, new AdapterListener.IOnClickAdapter() {
                @Override
                public void onAdapterItemClicked(Integer data) {
                    Intent i = new Intent(LearnDetailActivity.this, WebViewActivity.class);
                    i.putExtra("WEBVIEW_TYPE", AppEnumType.WebViewType.SURVEY);
                    i.putExtra("WEBVIEW_URL", "http://lms.example/m/survey.html#/degree/");
                    i.putExtra("WEBVIEW_TITLE", R.string.survey);
                    i.putExtra("DEGREE_ID", data);
                    startActivityForResult(i, WebViewActivity.webViewActivity);
                }
            });
            onlineSurveyItemAdapter.setData(contentDetail.getSurvey());

            rvOnlineStep.setAdapter(onlineSurveyItemAdapter);

        }

    }
    /**
     * Creates a fresh layout manager and adapter each time, which drops every displayed comment;
     * callers reload or re-add comments afterwards. It also re-registers the scroll paging
     * listener.
     */
    private void initCommentItemView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvComments.setLayoutManager(layoutManager);
        replyItemAdapter = new ReplyItemAdapter(this, this);
        rvComments.setAdapter(replyItemAdapter);
        loadItems(scrollview, this);
    }


    /**
     * A NestedScrollView holds one scroll change listener, so each call replaces the previous one
     * instead of stacking them.
     */
    public void loadItems(NestedScrollView nestedScrollView, Context context) {

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fires when the scroll reaches the bottom. Example: content 3000px and viewport
                // 1200px trigger at scrollY >= 1800. A page is requested only while no request
                // is pending and the end of the list has not been reached.
                if (!isMoreLoading && scrollY >= v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    isMoreLoading = true;
                    userActions.requestComments(degreeId, pageNum++, sorting);
                }
            }
        });
    }


    /**
     * Switches to the empty state. onBindCommentData overwrites the "0" count right after with the
     * count from contentDetail.
     */
    private void emptyComment() {

        findViewById(R.id.rv_comments).setVisibility(View.GONE);
        tvNoComment.setVisibility(View.VISIBLE);
        tvCommentsCount.setText("0");
    }

    /**
     * Linear search of lessonLists for a payload with this lesson id.
     */
    private boolean existLesson(Integer lessonId) {

        if (lessonLists.size() == 0) return false;
        for (int i = 0; i < lessonLists.size(); i++) {
            if (lessonId == lessonLists.get(i).getData().id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the lesson after the given one in the same course, or null when it is that course's
     * last lesson; it does not cross into the next course. Example: a course with lessons 10, 11,
     * 12 gives 12 for 11 and null for 12. Lessons with a null id never match.
     */
    private Lesson findNextLessonId(Integer lessonId) {

        Course[] courses = contentDetail.getCourses();
        Lesson[] lessons;

        for (Course course : courses) {
            lessons = course.getLessons();
            for (int i = 0; i < lessons.length; i++) {
                if (lessons[i].getId() != null && lessons[i].getId().equals(lessonId)) {
                    // 마지막인 경우 null 반환
                    if (i == lessons.length - 1) {
                        return null;
                    } else {
                        return lessons[i + 1];
                    }
                }
            }
        }
        return null;
    }

    /**
     * Sends a lesson request for each lesson in any course with this id, always asking for the
     * lesson's first listed language.
     */
    private void requestLesson(Course[] courses, Integer lessonId) {


        for (Course course : courses) {

            Lesson[] lessons = course.getLessons();
            for (Lesson lesson : lessons) {
                if (lesson.getId().equals(lessonId)) {
                    userActions.requestLearnLesson(degreeId, lesson.getId(), lesson.getLanguages()[0].id);
                }
            }
        }

    }


    /**
     * Switches the media area to the lesson's viewer. A repeat tap on the current lesson does
     * nothing, and a lesson not in the cache only shows a toast. All four media views are hidden
     * first and only the one for the type is shown. An unknown type leaves all hidden but still
     * becomes the current lesson.
     */
    private void showLearnView(String type, Integer lessonId) {

        // 현재 보고 있는 아이템을 다시 클릭한 경우 무시
        if (currentLessonId != null && currentLessonId.equals(lessonId)) {
            return;
        }

        LessonDataResponse data = getLessonData(lessonId);
        if (data == null) {
            Toast.makeText(mContext, "data is null", Toast.LENGTH_SHORT).show();
            return;
        }

        // 모두 숨김
        ivLearnThumb.setVisibility(View.GONE);
        viewSlide.setVisibility(View.GONE);
        viewPdf.setVisibility(View.GONE);
        viewVideo.setVisibility(View.GONE);

        // 해당 View만 표시
        if (type.equals("SLIDE")) {
            viewSlide.setVisibility(View.VISIBLE);

            // 동영상 재생 멈춤 (일단 이렇게 처리해 놓는다)
            if (viewVideo.getPlayer() != null) {
                viewVideo.getPlayer().setPlayWhenReady(false);
            }
            setSlideData(data);
        } else {

            if (type.equals("PDF"))
            {
                viewPdf.setVisibility(View.VISIBLE);

                // 동영상 재생 멈춤 (일단 이렇게 처리해 놓는다)
                if (viewVideo.getPlayer() != null) {
                    viewVideo.getPlayer().setPlayWhenReady(false);
                }
                setPDFData(data);
            }
            else if (type.equals("VIDEO")) {
                viewVideo.setVisibility(View.VISIBLE);
                setVideoData(data);
            }
        }

        this.currentLessonId = lessonId;
    }

    /**
     * Returns the cached payload for the lesson id, or null when it has not been fetched.
     */
    private LessonDataResponse getLessonData(int lessonId) {

        for (LessonDataResponse data : lessonLists) {
            if (data.getData().id == lessonId) {
                return data;
            }
        }
        return null;
    }

    /**
     * Fills a missing language with the lesson's first language and binds the payload to its
     * viewer. It is cached before showLearnView runs, because showLearnView reads from lessonLists
     * and would otherwise only toast that the data is null.
     */
    @Override
    public void onBindLessonData(LessonDataResponse data) {
        if (data.getData().languageId == null) {
            data.getData().languageId = getLanguagePolicy(data.getData().id);
        }

        if (data.getData().type.getValue().equals("SLIDE")) {
            setSlideData(data);
        } else if (data.getData().type.getValue().equals("VIDEO")) {
            setVideoData(data);
        }else if (data.getData().type.getValue().equals("PDF")) {
            setPDFData(data);
        }

        lessonLists.add(data);
        showLearnView(data.getData().type.getValue(), data.getData().id);
    }

    /**
     * Binds the slide viewer. Its map button opens SlideMapActivity with the slide image uris,
     * current index and per-page completion flags, and result code 256 jumps to the picked slide
     * in onActivityResult. Back finishes the activity.
     */
    private void setSlideData(final LessonDataResponse data) {

        viewSlide.init(data.getData());
        viewSlide.setOnClickListener(new SlideControlView.onClickListener() {
            @Override
            public void onClicked(boolean[] pageCompleted) {

                Intent intent = new Intent(LearnDetailActivity.this, SlideMapActivity.class);
                intent.putExtra("images", data.getData().file.getSubFileResourceUri());
                intent.putExtra("current_idx", viewSlide.getCurrentIdx());
                intent.putExtra("page_completed", pageCompleted);
                startActivityForResult(intent, 256);
            }

            @Override
            public void onBack() {
                finish();
            }
        });
    }

    /**
     * Gives the video view the degree id and lesson, then builds the player from this activity's
     * intent. Back in the player controls finishes the activity.
     */
    private void setVideoData(final LessonDataResponse data) {

        viewVideo.initData(degreeId, data.getData());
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


    /**
     * Binds the PDF viewer. The view gets two listeners of different types: a plain View click
     * listener and the PDF control listener, whose back action finishes the activity.
     */
    private void setPDFData(final LessonDataResponse data) {
        Log.e("Test1",data.getData().toString());
        viewPdf.initData(data.getData());
        viewPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.getAccessibilityLiveRegion();
                Log.e("Test2","23232323");

            }
        });
        viewPdf.setOnClickListener(new PDFControlView.onClickListener() {
            @Override
            public void onClicked() {
                Log.e("Test3","1111");

            }

            @Override
            public void onBack() {
                finish();
            }
        });
    }


    /**
     * Reads the display name from the first row the content resolver returns for the uri.
     */
    private String getName(Uri uri){
        String[] projection = { MediaStore.Images.ImageColumns.DISPLAY_NAME };

        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME);
        cursor.moveToFirst();

        String name = cursor.getString(column_index);
        cursor.close();
        return name;
    }

    /**
     * True for uris from the media documents provider, which getPath resolves through the
     * MediaStore tables.
     */
    public boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Get the value of the data column for this Uri. This is useful for
     * MediaStore Uris, and other file-based ContentProviders.
     *
     * @param context
     * The context.
     * @param uri
     * The Uri to query.
     * @param selection
     * (Optional) Filter used in the query.
     * @param selectionArgs
     * (Optional) Selection arguments used in the query.
     * @return The value of the _data column, which is typically a file path.
     */
    private String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = "_data";
        String[] projection = { column };
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            // Returns null when the provider gives no cursor or no rows; the finally block closes
            // the cursor on every path, including the early return.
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

    /**
     * Reads the _ID column of the first row the content resolver returns for the uri.
     */
    private String getUriId(Uri uri){
        String[] projection = { MediaStore.Images.ImageColumns._ID };

        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID);
        cursor.moveToFirst();

        String id = cursor.getString(column_index);
        cursor.close();
        return id;
    }

    /**
     * Turns a picked uri into a file path. A media document id such as "video:42" splits into type
     * "video" and row "42"; the video table is then queried for _data with _id=? and argument
     * "42". Other uris are queried directly and the first row's DATA column is returned; the name
     * and id read alongside are not part of the result.
     */
    private String getPath(Uri uri){
        Cursor cursor;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && isMediaDocument(uri)){
            String docId = DocumentsContract.getDocumentId(uri);
            String[] split = docId.split(":");
            String type = split[0];

            if ("image".equals(type)) {
                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            }else if ("video".equals(type)) {
                uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            }

            String selection = "_id=?";
            String[] selectionArgs = new String[]{
                    split[1]
            };

            return getDataColumn(this, uri, selection, selectionArgs);
        }

        String[] proj = { MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns._ID };

        // 미디어 데이터를 가져올 컬럼 정의해줌
        cursor = getContentResolver().query(uri, proj, null, null, null );
        int column_data_Index         = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA); // 실제 경로
        int column_displayName_Index   = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME); // 파일 이름
        int column_id_Index          = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID); // Uri ID

        cursor.moveToFirst();
        // 순서대로 데이터를 가져옴
        String real_path_name       = cursor.getString(column_data_Index); // 실제 경로
        String display_name         = cursor.getString(column_displayName_Index); // 파일 이름
        long image_id             = cursor.getLong(column_id_Index); // Uri ID

        cursor.close();
        return real_path_name;
    }

    /**
     * Routes each result by request code: slide map (256), gallery video, a video path returned in
     * an extra (1002), album photos (2000), camera, reply edit, and the exam/survey web view.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 256) {
            if (resultCode == Ok) {

                // The slide map returns the chosen slide index under "key_select_id", 0 if absent.
                int idx = data.getIntExtra("key_select_id", 0);
                viewSlide.setCurrentIdx((idx));
            }
        }
        else if (requestCode == Constants.RequestCode.SELECT_MOVIE_FROM_GALLERY) {
            if (resultCode == RESULT_OK) {
                // A picked video becomes the pending attachment: its file path goes into moviePath
                // and a full-screen-kind thumbnail is shown in the tray.
                Uri uri = data.getData();
                String path = getPath(uri);
                this.moviePath = path;
                String name = getName(uri);
                String id = getUriId(uri);

                Log.e(TAG, "실제경로 : " + this.moviePath + "\n파일명 : " + name + "\nuri : " + uri.toString() + "\nuri id : " + id);

                Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                addedImageDisplayView.setImage1(bmThumbnail);
                addedImageDisplayView.show();
                addedImageDisplayView.setBackground();

            }
        }
        else if (requestCode == 1002) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();

                // Here the path comes ready-made in the "moviePath" extra, so no content resolver
                // lookup is needed.
                String path = data.getStringExtra("moviePath");


                this.moviePath = path;

                Log.e(TAG, "실제경로 : " + this.moviePath + "\n파일명 : ");

                Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                addedImageDisplayView.setImage1(bmThumbnail);
                addedImageDisplayView.show();
                addedImageDisplayView.setBackground();

            }
        }
        else if (requestCode == 2000) {

            if (resultCode == RESULT_OK && data != null) {

                // The picker's list replaces both selected_images and the tray contents, so
                // reopening the picker discards earlier picks.
                selected_images = data.getParcelableArrayListExtra("images");

                // 이미 있는 이미지 리스트 클리어
                addedImageDisplayView.clearData();

                for (Image s : selected_images) {
                    Log.e(TAG, "실제경로 : " + s.path);
                    addedImageDisplayView.setData(s.path);
                }
                addedImageDisplayView.drawView();
                addedImageDisplayView.show();
                addedImageDisplayView.setBackground();
            }
        }

        else if (requestCode == AppEnumType.RC_TAKE_PICTURE) {
            // RESULT_CANCELED skips the copy. Any other result copies the photo at mCameraTempUri
            // into a temp file.
            if (resultCode == RESULT_CANCELED) {

                return;
            }
            mHandler = new Handler();
            new StoreUriAsTempFileAsyncTask().execute(mCameraTempUri);
        }
        else if(requestCode == ReplyEditActivity.replyEditActivity && resultCode == Ok) {

            // The edit screen returns the action ordinal, 1 if missing, plus the edited comment as
            // JSON. A top-level edit replaces the row at the comment's position; a reply edit lets
            // the adapter replace the child entry.
            int action = data.getIntExtra("action", 1);
            String json = data.getStringExtra("data");
            Comment comment = new Gson().fromJson(json, Comment.class);

            if (action == AppEnumType.ReplyAction.eEdit.ordinal()) {
                int index = replyItemAdapter.findCommentPos(comment.getId());
                replyItemAdapter.changeData(index, comment);
                replyItemAdapter.notifyDataSetChanged();
            } else if (action == AppEnumType.ReplyAction.eReEdit.ordinal()) {
                replyItemAdapter.changeChildData(comment);
                replyItemAdapter.notifyDataSetChanged();
            }
        } else if(requestCode == WebViewActivity.webViewActivity) {

            // 온라인 스텝 활동 정보를 갱신한다.
            userActions.requestOnlineStudyDetail(degreeId);
        }
    }

    /**
     * Progress callback from the viewers. Lessons not in the cache are ignored, and so are lessons
     * whose cached rate is already 100, so finished lessons send no more updates.
     */
    @Override
    public void onUpdateLearn(Integer lessonId, double total, double current, String languageId) {

        LessonDataResponse data = getLessonData(lessonId);
        if (data == null) return;

        if (data.getData().rate == 100) {
            return;
        }

        // Progress is reported as (total, current), e.g. 120.0 seconds and 30.0 played, or 10 pages
        // and page 3. The rate comes back from the server in onLearnUpdateComplete.
        LessonupdateRequest param = new LessonupdateRequest(total, current);
        userActions.requestUpdateLesson(degreeId, lessonId, languageId, param);
    }

    /**
     * When the server reports rate 100 it requests the next lesson of the same course, which opens
     * through onBindLessonData, and reloads the detail to refresh overall progress. The lesson's
     * status in the content list is updated on every response.
     */
    @Override
    public void onLearnUpdateComplete(LessonupdateResponse response) {

        if (response.data.rate == 100) {

            // 다음 레션으로 이동
            Lesson lessonData = findNextLessonId(response.data.id);
            if (lessonData != null) {
                requestLesson(contentDetail.getCourses(), lessonData.getId());
            }

            // 퍼센트가 끝나면 전체 진행정도 업데이트를 위해 데이터를 다시 요청한다.
            userActions.requestOnlineStudyDetail(degreeId);
        }

        // 학습 진행 정도 업데이트
        onlineContentItemAdapter.updateStatus(response.data.id, response.data.status);
        onlineContentItemAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Send asks for confirmation first, then writes a reply when the reply overlay is in reply
        // mode and a top-level comment otherwise.
        switch(v.getId()) {
            case R.id.btn_send:

                PublicDialog.Builder dialog = new PublicDialog.Builder(this);
                dialog.setPositiveButton(R.string.yes, new PublicDialog.OnDialogPositiveListener() {
                    @Override
                    public void onClickPositive(BaseDialog dialog) {
                        dialog.dismiss();
                        if (replyFloatingView.isReplyMode()) {

                            writeReComment();
                        } else {

                            writeComment();
                        }
                    }
                }).setNegativeButton(R.string.no, new PublicDialog.OnDialogNegativeListener() {
                    @Override
                    public void onClickNegative(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                }).setTitle(getString(R.string.dialog_msg3)).show();



                break;
            case R.id.btn_filter:
                if (commentfilters == null) break;

                // Labels are copied in array order, so the index the sheet returns is also the
                // index into commentfilters.
                String[] filters = new String[commentfilters.length];
                int pos = 0;

                for (Category filter : commentfilters) {
                    filters[pos++] = filter.getText();
                }

                ActionSheet.createBuilder(this, getSupportFragmentManager())
                        .setCancelButtonTitle("Cancel")
                        .setOtherButtonTitles(filters)
                        .setCancelableOnTouchOutside(true)
                        .setListener(new ActionSheet.ActionSheetListener() {
                            @Override
                            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                            }

                            @Override
                            public void onOtherButtonClick(ActionSheet actionSheet, int index) {

                                // A new sort restarts paging: the list and adapter are emptied,
                                // isMoreLoading blocks scroll paging until the reply arrives, and
                                // page 1 is requested, leaving pageNum at 2.
                                sorting = commentfilters[index].getValue();

                                replyItemAdapter.clear();
                                comments.clear();
                                replyItemAdapter.notifyDataSetChanged();
                                isMoreLoading = true;
                                pageNum = 1;
                                userActions.requestComments(degreeId, pageNum++, sorting);
                            }
                        }).show();

                break;
            case R.id.btn_add_image:

                // On API levels above 21 the sheet opens only when camera, phone and recording
                // access are all held; otherwise they are requested with code 2 and the sheet
                // opens from onRequestPermissionsResult. On API 21 and below the button does
                // nothing.
                if (Build.VERSION.SDK_INT > 21) {
                    if (PermissionUtils.canAccessCamera(this)
                            && PermissionUtils.canWhitePhone(this)
                            && PermissionUtils.canWhiteRecord(this)
                            && PermissionUtils.canReadPhone(this)) {

                        ActionSheet.createBuilder(this, getSupportFragmentManager())
                                .setCancelButtonTitle("Cancel")
                                .setOtherButtonTitles(getString(R.string.gallery),getString(R.string.video_gallery))
                                .setCancelableOnTouchOutside(true)
                                .setListener(this).show();

                    } else {
                        Log.i("SKY", "폰권한이 없다면");
                        ActivityCompat.requestPermissions(this, PermissionUtils.PHONE_PERMS, 2);
                    }
                }
                break;
        }
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        switch (index) {
            case 0: {
                Intent intent = new Intent(this, AlbumSelectActivity.class);
                intent.putExtra("limit", 3);
                startActivityForResult(intent, 2000);
                break;
            }

            case 1: {
                Log.e("SKY", "4번");

                try {
                    Intent pickPhotoIntent =  new Intent(Intent.ACTION_GET_CONTENT);
                    pickPhotoIntent.setType("video/*");
                    pickPhotoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(pickPhotoIntent, Constants.RequestCode.SELECT_MOVIE_FROM_GALLERY);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            }

        }
    }


    /**
     * Creates an empty MediaStore image row for the camera to write into, grants the camera read
     * and write access to it, and starts capture under RC_TAKE_PICTURE. Nothing happens when no
     * camera app resolves the intent.
     */
    private void startCamera() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (intent.resolveActivity(getPackageManager()) != null) {
            try {
                ContentValues cVal = new ContentValues(1);
                cVal.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
                mCameraTempUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cVal);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraTempUri);
                startActivityForResult(intent, AppEnumType.RC_TAKE_PICTURE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Copies content uris into app temp files off the main thread and shows the progress dialog
     * before starting. All existing temp files are deleted first; if that fails, the task returns
     * null without copying.
     */
    private class StoreUriAsTempFileAsyncTask extends AsyncTask<Object, Void, String[]> {

        @Override
        protected void onPreExecute() {
            showCircleProgressDialog();
        }

        @Override
        protected String[] doInBackground(Object... params) {

            try {
                FileUtils.getInstance().deleteAllTempFiles(LearnDetailActivity.this);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            // result[i] holds the temp path for params[i]; a failed copy is only logged and its
            // path stays in the result. Names come from the current time in milliseconds plus
            // ".jpg".
            String[] result = new String[params.length];
            Uri mediaUri;
            String fileName;
            String tempPath;

            for (int i = 0; i < params.length; i++) {
                mediaUri = (Uri) params[i];
                Dlog.d("--> mediaUri = " + mediaUri.toString());
                fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
                tempPath = FileUtils.getInstance().getTempPath(LearnDetailActivity.this, fileName);
                result[i] = tempPath;
                try {
                    FileUtils.getInstance().copyFile(LearnDetailActivity.this, mediaUri, result[i]);
                    FileUtils.getInstance().showLogTempFileList(LearnDetailActivity.this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 10);

            return result;
        }
    }

    /**
     * 댓글 관련 처리
     */

    @Override
    public void onAdapterItemClicked(Comment data, AppEnumType.ReplyAction action, int pos) {

        switch (action) {
            case eReDel:
                Log.e("SKY", "대 댓글 삭제 전송");

                PublicDialog.Builder aDialog = new PublicDialog.Builder(this);
                aDialog.setPositiveButton(R.string.yes, new PublicDialog.OnDialogPositiveListener() {
                    @Override
                    public void onClickPositive(BaseDialog dialog) {
                        dialog.dismiss();
                        userActions.requestCommentDel(degreeId, data.getId());
                    }
                }).setNegativeButton(R.string.no, new PublicDialog.OnDialogNegativeListener() {
                    @Override
                    public void onClickNegative(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                }).setTitle(getString(R.string.dialog_msg3)).show();
                break;
            case eDel:
                Log.e("SKY", "댓글 삭제 전송");
                PublicDialog.Builder bDialog = new PublicDialog.Builder(this);
                bDialog.setPositiveButton(R.string.yes, new PublicDialog.OnDialogPositiveListener() {
                    @Override
                    public void onClickPositive(BaseDialog dialog) {
                        dialog.dismiss();
                        userActions.requestCommentDel(degreeId, data.getId());
                    }
                }).setNegativeButton(R.string.no, new PublicDialog.OnDialogNegativeListener() {
                    @Override
                    public void onClickNegative(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                }).setTitle("Are you sure you want to delete it?").show();
                break;
            case eReport:
                Log.e("SKY", "신고!!");


                PublicDialog.Builder reDialog = new PublicDialog.Builder(this);
                reDialog.setPositiveButton(R.string.yes, new PublicDialog.OnDialogPositiveListener() {
                    @Override
                    public void onClickPositive(BaseDialog dialog) {
                        dialog.dismiss();
                        userActions.requestCommentReport(degreeId, data.getId(), data.getAuditor().getRegister().getId());
                    }
                }).setNegativeButton(R.string.no, new PublicDialog.OnDialogNegativeListener() {
                    @Override
                    public void onClickNegative(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                }).setTitle("Would you like to report it?").show();
                break;
            case eReply:

                replyScrollPos = pos;

                targetCommentId = data.getId();
                replyFloatingView.setName(data.getAuditor().getRegister().getName());
                replyFloatingView.show();
                Utils.showSoftKeyboard(this, editText);
                break;
            case eLike:
                requestLike(data);
                Utils.hideSoftKeyboard(this, editText);
                break;
            case eEdit:
            case eReEdit:
                startReplyEditActivity(data, action);
                break;
        }

    }

    /**
     * Clears targetCommentId so the upload callbacks write a top-level comment. A video takes
     * priority over photos, and text alone goes straight to the write request. With an attachment,
     * the text is read only when the upload result arrives, so the input must keep its text until
     * then.
     */
    private void writeComment() {

        // todo
        // 로컬 영상과 사진 동시 업로드가 가능한지 확인 필요

        targetCommentId = null;
        addedImageDisplayView.hide();

        if (moviePath != null) {

            String[] paths = new String[1];
            paths[0] = moviePath;

            sendImage(paths);

        } else if (selected_images != null && selected_images.size() != 0) {

            String[] paths = new String[selected_images.size()];

            for (int i = 0; i < selected_images.size(); i++) {
                paths[i] = selected_images.get(i).path;
            }
            sendImage(paths);
            // The photo list is emptied once the upload request is made, so the same photos are
            // not attached to the next comment.
            selected_images.clear();

        } else {

            com.zalravo.globalinnischool.common.network.model.Image[] images = null;
            String content = editText.getText().toString();

            requestWriteComment(content, images);
        }
    }

    /**
     * Same priority as writeComment, but targetCommentId is kept from the eReply action, so the
     * upload callbacks and the text-only path all write a reply to that comment.
     */
    private void writeReComment() {

        // todo
        // 로컬 영상과 사진 동시 업로드가 가능한지 확인 필요

        addedImageDisplayView.hide();

        if (moviePath != null) {

            String[] paths = new String[1];
            paths[0] = moviePath;

            sendImage(paths);

        } else if (selected_images != null && selected_images.size() != 0) {

            String[] paths = new String[selected_images.size()];

            for (int i = 0; i < selected_images.size(); i++) {
                paths[i] = selected_images.get(i).path;
            }
            sendImage(paths);
            selected_images.clear();

        } else {

            com.zalravo.globalinnischool.common.network.model.Image[] images = null;
            String content = editText.getText().toString();

            requestWriteReComment(content, images);
        }
    }


    /**
     * Toggles the like: an unliked comment is liked and a liked one is unliked; the results arrive
     * in onBindLikeResult and onBindLikeCancelResult.
     */
    private void requestLike(Comment comment) {

        if (!comment.getLikes()) {
            userActions.requestLike(degreeId, comment.getId());
        } else {
            userActions.requestLikeDelete(degreeId, comment.getId());
        }
    }

    /**
     * Takes the like count from the server and marks the comment liked, then redraws the whole
     * list.
     */
    @Override
    public void onBindLikeResult(Integer commentId, LikesResponse response) {

        Comment comment = replyItemAdapter.findComment(commentId);
        comment.setLikesCount(response.getLikesCount());
        comment.setLikes(true);

        replyItemAdapter.notifyDataSetChanged();
    }

    /**
     * Mirror of onBindLikeResult: takes the server count and clears the liked flag.
     */
    @Override
    public void onBindLikeCancelResult(Integer commentId, LikesResponse response) {

        Comment comment = replyItemAdapter.findComment(commentId);
        comment.setLikesCount(response.getLikesCount());
        comment.setLikes(false);

        replyItemAdapter.notifyDataSetChanged();
    }

    /**
     * After a delete, the adapter is rebuilt and comments are reloaded from page 1 with the
     * chosen sort. pageNum is left at 2. initCommentItemView also re-registers the scroll
     * listener.
     */
    @Override
    public void onBindDeleteResult(Integer commentId) {

        Log.e("SKY", "댓글 삭제 완료! 새로고침 고고 ");
        initCommentItemView();
        // comments is cleared so parent lookups in onBindReCommentData only see the freshly loaded
        // pages.
        comments.clear();

        pageNum =1;
        userActions.requestCommentFilter();
        userActions.requestComments(degreeId, pageNum++, sorting);
    }

    /**
     * Always builds three multipart slots and fills one per path; the rest stay null. For one
     * video path the presenter gets [part, null, null]. The picker limit of 3 keeps the photo
     * paths within the array. Each file's MIME type is guessed from its name, for example
     * "clip.mp4" gives video/mp4, and an unknown type sends a null media type.
     */
    private void sendImage(String[] paths) {

        MultipartBody.Part[] imagePart = new MultipartBody.Part[3];

        for (int i = 0; i < paths.length; i++) {
            Log.e(TAG, "paths= " + paths[i]);

            // Uri.parse(...).getPath() returns plain file paths as they are and strips a scheme
            // when one is present.
            File file = new File(Uri.parse(paths[i]).getPath());

            String mimeType = URLConnection.guessContentTypeFromName(file.getName());
            RequestBody requestBody = RequestBody.create(mimeType != null ? MediaType.parse(mimeType) : null, file);

            imagePart[i] = MultipartBody.Part.createFormData("file", paths[i],
                    requestBody);

        }

        // This global flag tells the upload whether it is a video ("1") or photos ("0"). It goes
        // back to "0" in onImageUpdateComplete1, together with clearing moviePath, once the video
        // upload result arrives.
        CommonUtil.videoUploadFlag = moviePath != null ? "1" : "0";
        userActions.requestSendImage(degreeId, imagePart[0],imagePart[1],imagePart[2]);

    }

    /**
     * A null parent makes this a top-level comment; images is null for text-only comments and
     * holds the uploaded image records otherwise.
     */
    private void requestWriteComment(String content, com.zalravo.globalinnischool.common.network.model.Image[] images) {
        WriteCommentRequest request = new WriteCommentRequest(degreeId, content, null, images);
        userActions.requestWriteComment(degreeId, request);
    }

    /**
     * Video comments carry a single video, the first entry of the upload response.
     */
    private void requestWriteComment1(String content, Video[] video) {
        WriteCommentRequest1 request = new WriteCommentRequest1(degreeId, content, null, video[0]);
        userActions.requestWriteComment1(degreeId, request);
    }

    /**
     * Reply variant: targetCommentId is both the parent in the body and the id the presenter posts
     * the reply under.
     */
    private void requestWriteReComment(String content, com.zalravo.globalinnischool.common.network.model.Image[] images) {

        WriteCommentRequest request = new WriteCommentRequest(degreeId, content, targetCommentId, images);
        userActions.requestWriteReComment(degreeId, targetCommentId, request);
    }

    /**
     * Reply variant for a video attachment, again using only the first uploaded video.
     */
    private void requestWriteReComment1(String content, Video[] video) {

        WriteCommentRequest1 request = new WriteCommentRequest1(degreeId, content, targetCommentId, video[0]);
        userActions.requestWriteReComment1(degreeId, targetCommentId, request);
    }

    /**
     * Photo upload finished; the returned image records are written into the comment together with
     * the current input text.
     */
    @Override
    public void onImageUpdateComplete(MediaResponse response) {
        String content = editText.getText().toString();

        // targetCommentId is assigned by the eReply action and cleared when a top-level comment is
        // sent, so null means a top-level comment.
        if (targetCommentId == null) {
            requestWriteComment(content, response.getData());
        } else {
            requestWriteReComment(content, response.getData());
        }
    }

    /**
     * Video upload finished. moviePath and the upload flag are reset before writing, so the next
     * send does not upload the video again.
     */
    @Override
    public void onImageUpdateComplete1(MediaResponse1 response) {
        Log.e("SKY", "==onImageUpdateComplete1==");
        String content = editText.getText().toString();
        moviePath =null;
        CommonUtil.videoUploadFlag="0";

        if (targetCommentId == null) {
            requestWriteComment1(content, response.getData());
        } else {
            requestWriteReComment1(content, response.getData());
        }
    }


    /**
     * Puts the new comment at the front, or as the only row when the list was empty, in which case
     * the empty state is also replaced by the list. It scrolls to the comment header, allowing for
     * the media frame's height, and clears the input. The local count rises only when the comment
     * has no reports.
     */
    @Override
    public void onCompletedComment(Comment data) {

        if (replyItemAdapter.getItemCount() == 0) {
            tvNoComment.setVisibility(View.GONE);
            rvComments.setVisibility(View.VISIBLE);
            replyItemAdapter.add(data);
        } else {
            replyItemAdapter.addToFront(data);
        }

        replyItemAdapter.notifyDataSetChanged();
        scrollview.smoothScrollTo(0, rlCommentHeader.getTop() - mainMediaFrame.getHeight());
        editText.setText("");

        if (data.getReporterCount() == 0) {
            contentDetail.addCommentCount();
        }

        Log.e("SKY", "contentDetail.getCommentCount() :: "+contentDetail.getCommentCount());
        setCommentCount(contentDetail.getCommentCount());


    }

    /**
     * Adds the reply under its parent and closes the reply overlay. The scroll target is the
     * header top minus the media frame height plus the row position and 500px: a header at 900, a
     * 600px frame and position 2 give 802.
     */
    @Override
    public void onCompletedReComment(int commentId, Comment data) {

        replyItemAdapter.addReply(commentId, data);
        replyItemAdapter.notifyDataSetChanged();
        scrollview.smoothScrollTo(0, rlCommentHeader.getTop() - mainMediaFrame.getHeight() + replyScrollPos +500);
        editText.setText("");
        replyFloatingView.hide();

        if (data.getReporterCount() == 0) {
            contentDetail.addCommentCount();
        }

        Log.e("SKY", "1contentDetail.getCommentCount() :: "+contentDetail.getCommentCount());
        setCommentCount(contentDetail.getCommentCount());

    }

    /**
     * Sends the comment as JSON with the action ordinal, the degree id and the "LEARN" origin tag;
     * the edited comment comes back in onActivityResult under the replyEditActivity code.
     */
    private void startReplyEditActivity(Comment comment, AppEnumType.ReplyAction action) {
        Intent intent = new Intent(this, ReplyEditActivity.class);
        String json = new Gson().toJson(comment);
        intent.putExtra("degreeId", degreeId);
        intent.putExtra("data", json);
        intent.putExtra("action", action.ordinal());
        intent.putExtra("activity", "LEARN");
        startActivityForResult(intent, ReplyEditActivity.replyEditActivity);
    }

    /**
     * getCourse must find the lesson in contentDetail, and the lesson must list at least one
     * language, because the return value is read from the first entry of that list.
     */
    private String getLanguagePolicy(Integer lessonId) {

        String languagePreset = InniSchool.getCountry(this);
        Lesson lesson = getCourse(lessonId);
        String tmp = null;

        for (Info info : lesson.getLanguages()) {
            if (info.id.equals(languagePreset)) {
                tmp = info.id;
            }
        }

        for (Info info : lesson.getLanguages()) {
            if (info.id.equals("en")) {
                tmp = info.id;
            }
        }

        // 항상 리스트의 첫번째 언어를 사용한다.
        return lesson.getLanguages()[0].id;
    }

    /**
     * lessonId에 해당하는 레슨을 찾아 반환한다.
     */
    private Lesson getCourse(Integer integer) {

        Course[] courses = contentDetail.getCourses();
        Lesson[] lessons;

        for (Course course : courses) {

            lessons = course.getLessons();

            for (Lesson lesson : lessons) {
                if (lesson.getId().equals(integer)) {
                    return lesson;
                }
            }
        }

        // Null when no course in the current detail contains the lesson.
        return null;
    }

    /**
     * Called once storage write access is known to be held, from onCreate or from the code 1
     * permission result.
     */
    private void startPDF() {
    }

    @Override
    public void showMessage(String message) {
    }

}
