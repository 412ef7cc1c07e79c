/*
 * Edits an existing comment or reply that arrives as JSON, letting the user change its text and
 * either up to three images or a single video. onCreate decodes the comment, fills the image tray
 * with stored image URIs or with a video thumbnail loaded by BackgroundTask, and sets imgMovieFlag
 * to pick video or image mode. Picker results reach onActivityResult, which updates the tray and
 * sets editedImage. On confirm, requestEdit either resends the stored media with the new text or
 * first uploads new files through the presenter. The presenter then calls onImageUpdateComplete or
 * onImageUpdateComplete1, which build the request for sendEdit, and onEditResult returns the
 * updated comment to the caller.
 */
package com.zalravo.globalinnischool.comment;

import android.app.Activity;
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
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baoyz.actionsheet.ActionSheet;
import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.api.HttpService;
import com.zalravo.globalinnischool.comment.contract.CommentContract;
import com.zalravo.globalinnischool.comment.presenter.CommentPreseneter;
import com.zalravo.globalinnischool.common.AppEnumType;
import com.zalravo.globalinnischool.common.CommonUtil;
import com.zalravo.globalinnischool.common.MyApplication;
import com.zalravo.globalinnischool.common.ToolbarActivity;
import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.Comment;
import com.zalravo.globalinnischool.common.network.model.Image;
import com.zalravo.globalinnischool.common.network.model.Video;
import com.zalravo.globalinnischool.common.ui.dialog.BaseDialog;
import com.zalravo.globalinnischool.common.ui.dialog.PublicDialog;
import com.zalravo.globalinnischool.learn.model.MediaResponse;
import com.zalravo.globalinnischool.learn.model.MediaResponse1;
import com.zalravo.globalinnischool.learn.model.WriteCommentRequest;
import com.zalravo.globalinnischool.learn.model.WriteCommentRequest1;
import com.zalravo.globalinnischool.libs.video.StoreUriAsTempFileAsyncTask;
import com.zalravo.globalinnischool.regist.view.RegistFragment1;
import com.zalravo.globalinnischool.regist.view.RegistFragment2;
import com.zalravo.globalinnischool.util.Constants;
import com.zalravo.globalinnischool.util.PermissionUtils;
import com.zalravo.globalinnischool.util.Utils;
import com.google.gson.Gson;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ReplyEditActivity extends ToolbarActivity implements ActionSheet.ActionSheetListener,
        CommentContract.View, AddedImageDisplayView.IDeleteItemListener {

    private final static String TAG = "ReplyEditActivity";
    private ImageView testimg;

    EditText editText;
    ImageButton btn_back;
    ImageButton btn_confirm;
    TextView tv_title;
    FragmentTransaction fmt;
    FragmentManager fm;
    RegistFragment1 registFragment1;
    RegistFragment2 registFragment2;
    /**
     * Picker results from the album screen, with the paths already in the tray put in front of
     * them before the tray is rebuilt.
     */
    ArrayList<com.darsh.multipleimageselect.models.Image> selected_images;
    NestedScrollView scrollview;
    ImageButton btn_addImage;
    AddedImageDisplayView addedImageDisplayView;
    /**
     * Read from the "degreeId" extra (0 when absent) and passed to every presenter request.
     */
    Integer degreeId;
    BackgroundTask task;
    Comment commentData;
    private CommonUtil dataSet = CommonUtil.getInstance();
    ArrayList<Comment> childs = null;
    private CommentContract.UserActions userActions;
    private Handler mHandler = new Handler();
    /**
     * Starts at 0, so the first back press takes it to -1 and finishes the screen.
     */
    int activeFragmentIdx = 0;
    /**
     * Set by startCamera to the MediaStore row the camera writes into, and read back in the
     * RC_TAKE_PICTURE branch of onActivityResult.
     */
    private Uri mCameraTempUri = null;
    /**
     * Free image slots, recomputed on each add tap as 3 minus the valid tray count and passed to
     * the album picker as "limit".
     */
    private int addImagecount =3;
    /**
     * Picks the path in requestEdit: false resends the stored media with the new text, and true
     * uploads new files first.
     */
    private boolean editedImage = false;
    /**
     * Three slots that line up with the three upload parts. requestEdit puts the kept stored
     * images in the leading slots, and onImageUpdateComplete fills the remaining null slots with
     * uploaded ones.
     */
    private Image[] changeImages = new Image[3];
    /**
     * The video the server returns after an upload, sent on as the comment's media.
     */
    private Video changeVideo;

    /**
     * Turns true when the stored comment is an mp4 with no images, or after a video is picked.
     * Every successful onActivityResult resets it to false first.
     */
    private Boolean imgMovieFlag = false;

    /**
     * File path of a newly recorded or picked video. While it is null, requestEdit does not upload
     * a video even in video mode.
     */
    private String moviePath;
    /**
     * Read from the "action" extra. Value 1 edits a top-level comment, and any other value edits a
     * reply; it is also echoed back in the result intent.
     */
    int action;
    /**
     * Compared with "EVENT" in sendEdit for replies, so it must be present whenever action is not
     * 1.
     */
    private String activityName;
    Integer parentId;

    public static final int replyEditActivity = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        editText = (EditText) findViewById(R.id.edit_text);
        scrollview = (NestedScrollView) findViewById(R.id.scrollview);
        addedImageDisplayView = (AddedImageDisplayView) findViewById(R.id.ll_image_tray);

        Log.e("SKY","onCreate1");
        // The extras configure the screen. "data" must hold the comment JSON, because the decoded
        // object is used without a check below.
        activityName = getIntent().getStringExtra("activity");
        degreeId = getIntent().getIntExtra("degreeId", 0);
        action = getIntent().getIntExtra("action", 0);
        String json = getIntent().getStringExtra("data");
        Gson gson = new Gson();
        commentData = gson.fromJson(json, Comment.class);
        childs = commentData.getChilds();
        parentId = commentData.parentId;
        Log.e("SKY","commentData :: " + commentData.getImages().length);

        editText.setText(commentData.getContents());
        // The tray is emptied and hidden until the mode is known; in video mode
        // BackgroundTask.onPreExecute makes it visible again.
        addedImageDisplayView.clearData();
        addedImageDisplayView.setVisibility(View.INVISIBLE);
        // 영상일 경우는 이미지 없음 & 소스가 .mov가 아닌 mp4일 경우
        if (commentData.getVideo().getResourceUri().matches(".*.mp4") && commentData.getImages().length == 0) {
            // Video mode is chosen only when the stored video URI matches the mp4 pattern and
            // there are no images, so getVideo() must not be null here.
            Log.e("SKY","이미지 섬네일 mp4 :: " + commentData.getVideo().getResourceUri());
            addedImageDisplayView.drawView();

            // The frame is pulled off the main thread. onPostExecute puts it in the tray and
            // registers the delete listener; the argument 100 is not read.
            task = new BackgroundTask();
            task.execute(100);

            imgMovieFlag = true;
        } else {
            // Image mode: each stored URI becomes a tray entry, and the listener is registered so
            // tray deletions reach onDelete.
            imgMovieFlag = false;
            addedImageDisplayView.setVisibility(View.VISIBLE);
            for (Image image : commentData.getImages()) {
                addedImageDisplayView.setData(image.getResourceUri());
                addedImageDisplayView.setVisibility(View.VISIBLE);
            }
            addedImageDisplayView.drawView();
            addedImageDisplayView.show();
            addedImageDisplayView.setiDeleteItemListener(this);
        }

        btn_addImage = (ImageButton) findViewById(R.id.btn_add_action);
        btn_addImage.setBackgroundResource(R.drawable.add_image);
        btn_addImage.setVisibility(View.VISIBLE);
        // The add button opens an action sheet whose buttons depend on the mode.
        // onOtherButtonClick maps the tapped index back to an action by re-checking the same
        // conditions.
        btn_addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 영상일 경우
                if (imgMovieFlag) {
                    // If any of the four permissions is missing, they are requested with code 2
                    // and onRequestPermissionsResult opens the sheet instead.
                    if (Build.VERSION.SDK_INT > 21) {
                        // 권한허가 확인
                        if (!PermissionUtils.canAccessCamera(ReplyEditActivity.this)
                                || !PermissionUtils.canWhitePhone(ReplyEditActivity.this)
                                || !PermissionUtils.canWhiteRecord(ReplyEditActivity.this)
                                || !PermissionUtils.canReadPhone(ReplyEditActivity.this)) {
                            Log.i("SKY", "폰권한이 없다면");
                            ActivityCompat.requestPermissions(ReplyEditActivity.this, PermissionUtils.PHONE_PERMS, 2);
                        } else {
                            // Video-mode sheet: index 0 is recording and index 1 is the gallery,
                            // and movieSwitch handles both indexes.
                            ActionSheet.createBuilder(ReplyEditActivity.this, getSupportFragmentManager())
                                    .setCancelButtonTitle("Cancel")
                                    .setOtherButtonTitles(
                                            getString(R.string.take_video),
                                            getString(R.string.video_gallery)
                                    ).setCancelableOnTouchOutside(true).setListener(ReplyEditActivity.this).show();
                        }
                    }
                } else {
                    // 1. 이미지 추가 제약 확인
                    int getImageCount = addedImageDisplayView.getValidCount();
                    // A full tray of three valid entries stops here with a toast and shows no
                    // sheet.
                    if (getImageCount == 3) {
                        Toast.makeText(ReplyEditActivity.this, getString(R.string.can_not_add_any_more), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Example: with one image in the tray, the limit becomes 2, so the picker
                    // allows two more.
                    addImagecount = 3 - getImageCount;  // 추가할 이미지 개수 착산

                    if (Build.VERSION.SDK_INT > 21) {
                        // 권한허가 확인
                        if (!PermissionUtils.canAccessCamera(ReplyEditActivity.this)
                                || !PermissionUtils.canWhitePhone(ReplyEditActivity.this)
                                || !PermissionUtils.canWhiteRecord(ReplyEditActivity.this)
                                || !PermissionUtils.canReadPhone(ReplyEditActivity.this)) {
                            Log.i("SKY", "폰권한이 없다면");
                            ActivityCompat.requestPermissions(ReplyEditActivity.this, PermissionUtils.PHONE_PERMS, 2);
                        } else {
                            // 이미지 인 경우 기존이미지 카운팅
                            if (commentData.getImages().length == 0) {
                                // Video is offered only when the stored comment had no images. The
                                // check reads the stored array, which onDelete nulls in place
                                // without shortening, so a comment whose images were all deleted
                                // still shows the gallery-only sheet.
                                ActionSheet.createBuilder(ReplyEditActivity.this, getSupportFragmentManager())
                                        .setCancelButtonTitle("Cancel")
                                        .setOtherButtonTitles(
                                                getString(R.string.gallery),
                                                getString(R.string.video_gallery)
                                        ).setCancelableOnTouchOutside(true).setListener(ReplyEditActivity.this).show();
                            } else {
                                ActionSheet.createBuilder(ReplyEditActivity.this, getSupportFragmentManager())
                                        .setCancelButtonTitle("Cancel")
                                        .setOtherButtonTitles(
                                                getString(R.string.gallery)
                                        ).setCancelableOnTouchOutside(true).setListener(ReplyEditActivity.this).show();
                            }
                        }
                    }

                }
            }
        });


        // The presenter must exist before the confirm button can call requestEdit or any upload.
        initHttpService();

        Utils.showSoftKeyboard(this, editText);
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void setActionBarCustomView() {
        // Builds the toolbar from a custom layout and wires the back and confirm buttons.
        LayoutInflater inflater = getLayoutInflater();
        View customActionBar = inflater.inflate(R.layout.actionbar_side_action_left_title, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        actionBar.setCustomView(customActionBar, params);

        Log.e("SKY","onCreate2");
        btn_back = (ImageButton) findViewById(R.id.btn_left_action);
        btn_back.setBackgroundResource(R.drawable.back_icon);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each back press steps the fragment index down by one. Once it falls below zero
                // the screen closes; otherwise changeFragment shows the fragment for the new
                // index.
                activeFragmentIdx--;
                if (activeFragmentIdx < 0) {
                    finish();
                } else {
                    changeFragment();
                }
            }
        });

        btn_confirm = (ImageButton) findViewById(R.id.btn_right_action);
        btn_confirm.setBackgroundResource(R.drawable.done);
        btn_confirm.setVisibility(View.VISIBLE);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm starts the whole save chain in requestEdit, which may upload media
                // before the edit request.
                requestEdit();
            }
        });

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.edit).toUpperCase());
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_edit);
        // Extra preview view that only the gallery-video branch fills.
        testimg = (ImageView)findViewById(R.id.testimg);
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


    /**
     * Replaces the fragment container with the fragment for activeFragmentIdx and swaps the back
     * icon; only indexes 0 and 1 have cases.
     */
    public void changeFragment() {
        fm = getSupportFragmentManager();
        fmt = fm.beginTransaction();
        switch (activeFragmentIdx) {
            case 0:
                fmt.replace(R.id.fragment, registFragment1);
                fmt.commit();
                btn_back.setBackgroundResource(R.drawable.close_icon);
                break;
            case 1:
                fmt.replace(R.id.fragment, registFragment2);
                fmt.commit();
                btn_back.setBackgroundResource(R.drawable.back_icon);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result first switches to image mode, and the two video branches below switch back
        // to video mode.
        if (resultCode == Activity.RESULT_OK) {
            imgMovieFlag = false;
        }


        // 갤러리에서
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK && data != null) {
            // Album picker result (request 2000): the current tray paths are merged ahead of the
            // newly picked ones.
            editedImage = true;
            selected_images = data.getParcelableArrayListExtra("images");
            // Walking backward and inserting at index 0 keeps the old order. Example: tray [A, B]
            // and picked [C]; i=1 gives [B, C], then i=0 gives [A, B, C]. Null slots left by
            // deletions are skipped.
            for (int i = addedImageDisplayView.getImageCount() - 1; i >= 0; i--) {
                String path = addedImageDisplayView.getItem(i);
                if (path != null) {
                    com.darsh.multipleimageselect.models.Image sr = new com.darsh.multipleimageselect.models.Image(i, "", path, true);
                    selected_images.add(0, sr);
                }
            }
            // The tray is rebuilt from the merged list, so remote URIs and local paths sit side by
            // side until requestEdit separates them.
            addedImageDisplayView.clearData();

            for (com.darsh.multipleimageselect.models.Image s : selected_images) {
                addedImageDisplayView.setData(s.path);
            }
            addedImageDisplayView.drawView();
            addedImageDisplayView.show();


        } else if (requestCode == AppEnumType.RC_TAKE_PICTURE) {
            // A result code of 0 is a cancel and leaves the tray as it was.
            if (resultCode == 0) {
                return;
            }

            // The camera output URI is copied to a temporary file in the background. The callback
            // redraws the tray after a 10 ms delay and hides the progress dialog.
            new StoreUriAsTempFileAsyncTask(ReplyEditActivity.this, new StoreUriAsTempFileAsyncTask.ICompleteFileSace() {
                @Override
                public void onComplete(String path) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            editedImage = true;
                            addedImageDisplayView.drawView();
                            addedImageDisplayView.show();
                            ReplyEditActivity.this.hideCircleProgressDialog();
                        }
                    }, 10);
                }
            }).execute(mCameraTempUri);

        } else if (requestCode == 1002) {

            // Result of request 1002: the recorded file's path comes in the "moviePath" extra, and
            // a full-screen thumbnail replaces the tray contents.
            if (resultCode == Activity.RESULT_OK) {

                imgMovieFlag = true;
                editedImage = true;
                addedImageDisplayView.setVisibility(View.VISIBLE);
                data.getData();
                moviePath = data.getStringExtra("moviePath");
                Log.e("ReplyEditActivity", "실제경로 : " + moviePath + "\n" + "파일명 : " + "" );

                //원하는 사이즈 및 비디오 썸네일로 가져오기
                Bitmap thumb = ThumbnailUtils.createVideoThumbnail(moviePath,
                        MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
                addedImageDisplayView.setImage1(thumb);
                addedImageDisplayView.show();
                addedImageDisplayView.setBackground();

            }
        } else if (requestCode == Constants.RequestCode.SELECT_MOVIE_FROM_GALLERY) {       // 비디오 선택
            // Gallery video: the content URI is resolved to a file path with getPath, because
            // sendImage later builds a File from that path.
            if (resultCode == Activity.RESULT_OK) {
                imgMovieFlag = true;
                editedImage = true;
                Uri uri = data.getData();
                // 실제경로 얻기
                moviePath = getPath(uri);
                Log.e("ReplyEditActivity", "uri : " + uri);
                Log.e("ReplyEditActivity", "실제경로 : " + moviePath);

                Bitmap thumb = ThumbnailUtils.createVideoThumbnail(moviePath,
                        MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
                // The same thumbnail also goes to the extra preview view.
                testimg.setImageBitmap(thumb);
                addedImageDisplayView.setImage1(thumb);
                addedImageDisplayView.show();
                addedImageDisplayView.setBackground();
            }
        }
    }

    private void movieSwitch(int index) {
        switch (index) {

            case 0:
                Log.e("SKY", "3번");
                break;

            // 영상 선택
            case 1:
                Log.e("SKY", "4번");

                try {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("video/*");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, Constants.RequestCode.SELECT_MOVIE_FROM_GALLERY);

                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * Handles the gallery-only sheet, where the single button (index 0) opens the album picker
     * with the remaining slot count.
     */
    private void imageSwitch( int index) {

        switch (index) {
            case 0:
                Intent intent = new Intent(this, AlbumSelectActivity.class);
                intent.putExtra("limit", addImagecount);
                startActivityForResult(intent, 2000);
                break;
        }
    }



    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    /**
     * Re-evaluates the same mode and image-count tests that chose the sheet's buttons, so each
     * index maps to the button the user saw.
     */
    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        if (imgMovieFlag == true) {
            movieSwitch(index);
        } else {
            if (commentData.getImages().length == 0) {
                // 이미지 확인
                switch (index) {
                    case 0:     // 이미지 선택
                        Intent intent = new Intent(this, AlbumSelectActivity.class);
                        intent.putExtra("limit", addImagecount);
                        startActivityForResult(intent, 2000);
                        break;
                    case 1:     // 영상 선택
                        Log.e("SKY", "4번");
                        try {
                            Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT);
                            intent2.setType("video/*");
                            intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivityForResult(intent2, Constants.RequestCode.SELECT_MOVIE_FROM_GALLERY);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            } else {
                imageSwitch(index);
            }
        }
    }


    /**
     * Code 2 comes from the add button. Only the camera and record permissions are rechecked here
     * before the sheet that fits the current mode is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 권한허용 체크
        if (requestCode == 2) {
            if (PermissionUtils.canAccessCamera(this) && PermissionUtils.canWhiteRecord(this)) {
                // 영상
                if (imgMovieFlag) {
                    ActionSheet.createBuilder(ReplyEditActivity.this, getSupportFragmentManager())
                            .setCancelButtonTitle("Cancel")
                            .setOtherButtonTitles(
                                    getString(R.string.take_video),
                                    getString(R.string.video_gallery)
                            ).setCancelableOnTouchOutside(true).setListener(ReplyEditActivity.this).show();
                } else if (commentData.getImages().length == 0) {
                    // 사진
                    ActionSheet.createBuilder(ReplyEditActivity.this, getSupportFragmentManager())
                            .setCancelButtonTitle("Cancel")
                            .setOtherButtonTitles(
                                    getString(R.string.gallery),
                                    getString(R.string.video_gallery)
                            ).setCancelableOnTouchOutside(true).setListener(ReplyEditActivity.this).show();
                } else {
                    ActionSheet.createBuilder(ReplyEditActivity.this, getSupportFragmentManager())
                            .setCancelButtonTitle("Cancel")
                            .setOtherButtonTitles(
                                    getString(R.string.gallery)
                            ).setCancelableOnTouchOutside(true).setListener(ReplyEditActivity.this).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "권한이 필수 입니다.", Toast.LENGTH_SHORT).show();
            }
        }

    }


    /**
     * Inserts an empty MediaStore image row as the camera output target and keeps its URI in
     * mCameraTempUri. The camera app gets read and write grants on that URI. Nothing happens if no
     * app can handle ACTION_IMAGE_CAPTURE.
     */
    private void startCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            try {
                ContentValues values = new ContentValues(1);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
                mCameraTempUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraTempUri);
                startActivityForResult(takePictureIntent, AppEnumType.RC_TAKE_PICTURE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Chooses one of four send paths: a text-only edit with the stored video or stored images, an
     * upload of a newly picked video, or an upload of new local images merged with kept remote
     * ones. Uploads end in the presenter calling onImageUpdateComplete1 or onImageUpdateComplete,
     * which then call sendEdit.
     */
    private void requestEdit() {
        if (!editedImage) {

            Log.e("SKY","========= editedImage :: false");

            String content = editText.getText().toString();
            if (imgMovieFlag) {
                Log.e("SKY","========= imgMovieFlag :: true");
                WriteCommentRequest1 request1;
                // The shared static flag is set before each request: "1" for video and "0" for
                // images.
                CommonUtil.videoUploadFlag = "1";

                Video video = commentData.getVideo();
                request1 = new WriteCommentRequest1(degreeId, content, commentData.getId(), video);
                sendEdit(request1);
            } else {
                Log.e("SKY","========= imgMovieFlag :: false");
                Log.e("SKY","========= activityName :: " + activityName);
                WriteCommentRequest request;
                CommonUtil.videoUploadFlag = "0";

                // The stored array may contain null holes left by onDelete, and it is sent as it
                // is.
                Image[] images = commentData.getImages();
                request = new WriteCommentRequest(degreeId, content, commentData.getId(), images);
                sendEdit(request);
            }
        } else {
            Log.e("SKY","========= editedImage :: true");
            // A video upload needs both video mode and a picked file. Video mode without a new
            // file falls through to the image branch.
            if (imgMovieFlag == true && moviePath != null) {
                Log.e("SKY","========= 영상전송 :: true");
                CommonUtil.videoUploadFlag = "1";
                sendImage(new String[]{moviePath});
            } else {
                Log.e("SKY","========= 이미지 전송 :: true");
                CommonUtil.videoUploadFlag = "0";
                // Local paths are packed at the front of a three-slot array, matching sendImage's
                // three parts.
                String list[] = new String[3];
                int s_idx = 0, o_idx = 0;
                changeImages = new Image[3];
                for (int i = 0; i < addedImageDisplayView.getImageCount(); i++) {
                    String resouces = addedImageDisplayView.getItem(i);
                    if (resouces != null) {
                        if (resouces.indexOf("https://") < 0 && resouces.indexOf("http://") < 0) {
                            list[s_idx++] = resouces;
                        } else {
                            Image image = findOldImage(resouces);
                            changeImages[o_idx] = image;
                            o_idx++;
                        }
                    }
                }
                sendImage(list);
            }
        }

    }

    /**
     * Linear search of the stored images by resourceUri that skips null holes. It returns null
     * when nothing matches, which leaves that slot free for onImageUpdateComplete to fill.
     */
    private Image findOldImage(String name) {
        for (int i = 0; i < commentData.getImages().length; i++) {
            if (commentData.getImages()[i] != null && commentData.getImages()[i].getResourceUri().equals(name)) {
                return commentData.getImages()[i];
            }
        }
        return null;
    }


    /**
     * Value 1 of action sends a top-level comment edit. Any other value sends a reply edit keyed
     * by parentId, using the event endpoint when activityName is "EVENT".
     */
    private void sendEdit(WriteCommentRequest request) {
        if (action == 1) {
            userActions.requestEditComment(degreeId, commentData.getId(), request);
        } else {
            if (activityName.equals("EVENT")) {
                userActions.requestEventEditReComment(degreeId, commentData.getId(), commentData.parentId, request);
            } else {
                userActions.requestEditReComment(degreeId, commentData.getId(), commentData.parentId, request);
            }
        }
    }

    /** The same as sendEdit for a comment whose media is a video. */
    private void sendEdit(WriteCommentRequest1 request) {
        if (action == 1) {
            userActions.requestEditComment1(degreeId, commentData.getId(), request);
        } else {
            if (activityName.equals("EVENT")) {
                userActions.requestEventEditReComment1(degreeId, commentData.getId(), commentData.parentId, request);
            } else {
                userActions.requestEditReComment1(degreeId, commentData.getId(), commentData.parentId, request);
            }
        }
    }

    /**
     * Each non-null path becomes a multipart part named "file" at the same index. Exactly three
     * parts are always passed, with null for empty slots. A video call passes one path, so only
     * the first part is set.
     */
    private void sendImage(String[] imagePaths) {

        MultipartBody.Part[] file = new MultipartBody.Part[3];
        for (int i = 0; i < imagePaths.length; i++) {
            if (imagePaths[i] != null) {

                Log.e("ReplyEditActivity", "paths= " + imagePaths[i]);

                File imageFile = new File(Uri.parse(imagePaths[i]).getPath());
                String mimeType = URLConnection.guessContentTypeFromName(imageFile.getName());
                RequestBody requestFile = RequestBody.create(mimeType != null ? MediaType.parse(mimeType) : null, imageFile);
                file[i] = MultipartBody.Part.createFormData("file", imagePaths[i], requestFile);
            }
        }

        userActions.requestSendImage(degreeId, file[0], file[1], file[2]);

    }


    private void initHttpService() {
        // Builds the presenter from the application's shared Retrofit and HttpService. This view
        // receives all of its callbacks.
        HttpService httpService = ((MyApplication) getApplication()).getHttpService();
        userActions = new CommentPreseneter(this,
                ((MyApplication) getApplication()).getRetrofit(),
                this,
                httpService
        );
    }

    /**
     * In video mode the whole video, picked or stored, is dropped and the screen is back in image
     * mode. In image mode matching entries are nulled in place and the array keeps its length, so
     * later index loops see holes rather than a shorter array.
     */
    @Override
    public void onDelete(int position, String resourceUri) {

        // Matching is by stored resourceUri, so deleting a newly picked local image never changes
        // the stored array.
        if (imgMovieFlag) {
            imgMovieFlag = false;
            moviePath = null;
            // When there is no stored video, only the picked path is cleared.
            if (commentData.getVideo() == null) {
                return;
            }
            commentData.setVideo(null);
        } else {
            if (commentData.getImages() == null) {
                return;
            } else {
                for (int i = 0; i < commentData.getImages().length; i++) {
                    if (commentData.getImages()[i] != null && commentData.getImages()[i].getResourceUri().equals(resourceUri)) {
                        commentData.getImages()[i] = null;
                    }
                }
            }
        }
    }

    /**
     * Shows a confirmation dialog. Its positive button returns the updated comment as JSON, with
     * the same action value, to the calling screen and closes this one.
     */
    @Override
    public void onEditResult(Comment comment) {

        PublicDialog.Builder builder = new PublicDialog.Builder(ReplyEditActivity.this);
        builder.setPositiveButton(R.string.confirm, new PublicDialog.OnDialogPositiveListener() {
            @Override
            public void onClickPositive(BaseDialog baseDialog) {
                baseDialog.dismiss();

                Intent intent = new Intent();
                Gson gson1 = new Gson();
                intent.putExtra("data", gson1.toJson(comment));
                intent.putExtra("action", action);
                setResult(Ok, intent);
                finish();
            }
        })
                .setTitle(getString(R.string.dialog_msg6))
                .show();
    }

    /**
     * Uploaded images fill the null slots of changeImages in order and stop when the response runs
     * out. Example: [old, null, null] plus two uploads gives [old, n1, n2]. If more images come
     * back than there are free slots, the extras are not used.
     */
    @Override
    public void onImageUpdateComplete(MediaResponse mediaResponse) {
        int count = 0;
        for (int i = 0; i < 3; i++) {
            if (count == mediaResponse.getData().length) {
                break;
            }
            if (changeImages[i] == null) {
                changeImages[i] = mediaResponse.getData()[count++];
            }
        }
        String content = editText.getText().toString();
        WriteCommentRequest request = new WriteCommentRequest(degreeId, content, commentData.getId(), changeImages);
        sendEdit(request);
    }

    /**
     * Only the first returned video is used; it replaces the comment's video in the edit request.
     */
    @Override
    public void onImageUpdateComplete1(MediaResponse1 mediaResponse) {
        changeVideo = mediaResponse.getData()[0];
        String content = editText.getText().toString();
        WriteCommentRequest1 request = new WriteCommentRequest1(degreeId, content, commentData.getId(), changeVideo);
        sendEdit(request);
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

    /**
     * Shows the server's error text from the response meta in a confirm dialog.
     */
    @Override
    public void showErrorDialog(CommonResponse errorResponse) {
        showConfirmDialog(errorResponse.getMeta().getErrMsg());
    }


    // 실제경로 반환 메서드
    private String getPath(Uri contentUri) {
        // A media-provider document ID such as "video:42" is split into a type and a row id. The
        // matching MediaStore table is then queried by _id, and any other type keeps the original
        // URI. All other URIs are queried directly for the DATA column.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && isMediaDocument(contentUri)) {
            // DocumentProvider
            final String docId = DocumentsContract.getDocumentId(contentUri);
            final String[] split = docId.split(":");
            final String type = split[0];

            Uri contentUri2 = contentUri;
            if ("image".equals(type)) {
                contentUri2 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(type)) {
                contentUri2 = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            }
            final String selection = "_id=?";
            final String[] selectionArgs = new String[]{ split[1] };

            return getDataColumn(this, contentUri2, selection, selectionArgs);
        }else {
            // MediaStore (and general)
            String[] proj = { MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media._ID};
            // A null cursor returns null. Otherwise only the first row's DATA value is returned;
            // the name and id read next are not used.
            Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor == null) {
                return null;
            }
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int column_index2 = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
            int column_index3 = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            cursor.moveToFirst();
            // 실제 경로
            String imgPath = cursor.getString(column_index);
            // 이미지 파일명
            String imgName = cursor.getString(column_index2);
            // 이미지 아이디
            long imgId = cursor.getLong(column_index3);
            cursor.close();
            return imgPath;
        }
    }

    /**
     * True only for document URIs whose authority is the Android media documents provider.
     */
    public boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri
                .getAuthority());
    }

    /**
     * Returns the _data column of the first matching row, or null when there are no rows. The
     * finally block closes the cursor on both paths.
     */
    private String getDataColumn(Context context, Uri uri, String selection,
                                 String[] selectionArgs) {
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = { column };

        try {
            cursor = context.getContentResolver().query(uri, projection, selection,
                    selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Loads the stored video's thumbnail for onCreate's video mode.
     */
    class BackgroundTask extends AsyncTask<Integer, Bitmap, Bitmap> {

        /**
         * Runs on the main thread before the work starts: it shows the progress dialog and makes
         * the tray visible.
         */
        @Override
        protected void onPreExecute() {
            ReplyEditActivity.this.showCircleProgressDialog();
            addedImageDisplayView.setVisibility(View.VISIBLE);
        }

        /**
         * Any Throwable from frame extraction is logged and turns into a null bitmap.
         */
        @Override
        protected Bitmap doInBackground(Integer... pars1) {
            Log.e("SKY", "doInBackground");

            try {
                Bitmap bmp = CommonUtil.retriveVideoFrameFromVideo(commentData.getVideo().getResourceUri());
                Log.e("SKY", "doInBackground1");

                return bmp;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                Log.e("SKY", "ERROR");
            }

            return null;
        }

        /**
         * Runs on the main thread and passes the bitmap to the tray even when it is null. It
         * registers the delete listener, which video mode needs for onDelete, and closes the
         * progress dialog opened in onPreExecute.
         */
        @Override
        protected void onPostExecute(Bitmap image1) {
            addedImageDisplayView.setImage1(image1);
            addedImageDisplayView.show();
            addedImageDisplayView.setBackground();
            addedImageDisplayView.setiDeleteItemListener(ReplyEditActivity.this);
            ReplyEditActivity.this.hideCircleProgressDialog();
        }
    }
}
