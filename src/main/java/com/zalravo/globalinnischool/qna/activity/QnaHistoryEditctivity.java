/*
 * Edit screen for a Q&A post: it reads the post from the "data" JSON extra, binds it into a
 * QnaView in edit mode and finishes with Ok once the user confirms the edit. The QnaView reports
 * camera, gallery and completion events through its listener. A camera capture writes into a
 * MediaStore entry whose Uri is kept across recreation. Gallery and camera results both end as a
 * file path passed to viewQna.attachmentImage. The close button finishes without setting a result.
 */
package com.zalravo.globalinnischool.qna.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.common.AppEnumType;
import com.zalravo.globalinnischool.common.ToolbarActivity;
import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.BoardContent;
import com.zalravo.globalinnischool.common.ui.dialog.BaseDialog;
import com.zalravo.globalinnischool.common.ui.dialog.PublicDialog;
import com.zalravo.globalinnischool.libs.video.StoreUriAsTempFileAsyncTask;
import com.zalravo.globalinnischool.qna.view.QnaView;
import com.google.gson.Gson;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;
import java.util.List;

public class QnaHistoryEditctivity extends ToolbarActivity  {
    private static final String TAG = QnaHistoryEditctivity.class.getSimpleName();
    ImageButton btn_back;
    TextView tv_title;
    QnaView viewQna;
    BoardContent boardContent;

    /**
     * Path of the last attached image, taken from the gallery pick or from the camera's temp-file
     * copy.
     */
    private String imagePath;
    /**
     * MediaStore entry the camera writes into; it is saved and restored through the instance state
     * because the activity can be recreated while the camera app is open, and it is deleted if the
     * capture is cancelled.
     */
    private Uri mCameraTempUri = null;
    /**
     * Created with the activity on the main thread and used to delay attaching the camera image.
     */
    private Handler mHandler = new Handler();

    /**
     * Request code the detail screen starts this screen with and matches in its onActivityResult.
     */
    public static final int qnaHistoryEditctivity = 768;
    public static final int replyEditActivity = 0x01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mCameraTempUri = savedInstanceState.getParcelable("cameraTempUri");
        }
        String data = getIntent().getStringExtra("data");
        // If the extra is absent, fromJson returns null and bindData receives null.
        boardContent = new Gson().fromJson(data, BoardContent.class);
        viewQna = (QnaView) findViewById(R.id.view_qna);
        viewQna.bindData(boardContent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraTempUri", mCameraTempUri);
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void setContentFragmentBody() {

    }

    @Override
    protected void setActionBarCustomView() {
        LayoutInflater inflater = getLayoutInflater();
        View customView = inflater.inflate(R.layout.actionbar_side_action_left_title, null);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

        actionBar.setCustomView(customView, layoutParams);

        btn_back = (ImageButton) findViewById(R.id.btn_left_action);
        btn_back.setBackgroundResource(R.drawable.close_icon);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.edit).toUpperCase());
        viewQna = (QnaView) findViewById(R.id.view_qna);
        // Edit mode; the listener sends the view's events back to this activity.
        viewQna.initView(this, getSupportFragmentManager(), new QnaView.IEventListener() {
            @Override
            public void onCompleteEditQna(String str) {
                showConfirmDialog(getString(R.string.dialog_msg9), new PublicDialog.OnDialogPositiveListener() {
                    @Override
                    public void onClickPositive(BaseDialog dialog) {
                        dialog.dismiss();
                        viewQna.clearUI();
                        // An Ok result makes the detail screen fetch the post again; the view is
                        // cleared before leaving.
                        setResult(Ok);
                        QnaHistoryEditctivity.this.finish();
                    }
                });
            }

            @Override
            public void onCamera() {
                TedPermission.with(QnaHistoryEditctivity.this)
                        .setPermissionListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                startCamera();
                            }

                            @Override
                            public void onPermissionDenied(List<String> deniedPermissions) {
                                Toast.makeText(QnaHistoryEditctivity.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
                            }
                        })
                        .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                        .setPermissions(Manifest.permission.CAMERA, Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? Manifest.permission.WRITE_EXTERNAL_STORAGE : Manifest.permission.CAMERA)
                        .check();

            }

            @Override
            public void onGallery() {
                Intent intent = new Intent(QnaHistoryEditctivity.this, AlbumSelectActivity.class);
                // A limit of 1 lets the picker return one image, which matches reading only index
                // 0 in onActivityResult.
                intent.putExtra("limit", 1);
                startActivityForResult(intent, 2000);
            }

            @Override
            public void onCompleteWriteQna(String content) {
                // In this screen, write completion only clears the view after confirmation; no
                // result is set and the screen stays open.
                showConfirmDialog(getString(R.string.dialog_msg8), new PublicDialog.OnDialogPositiveListener() {
                    @Override
                    public void onClickPositive(BaseDialog dialog) {
                        dialog.dismiss();
                        viewQna.clearUI();
                    }
                });

            }

            @Override
            public void showProgress() {
                QnaHistoryEditctivity.this.showCircleProgressDialog();
            }

            @Override
            public void hideProgress() {
                QnaHistoryEditctivity.this.hideCircleProgressDialog();
            }

            @Override
            public void showErrorDialog(CommonResponse commonResponse) {

            }

            @Override
            public void showMessage(String message) {

            }
        }, QnaView.Mode.eEdit);
    }

    private void startCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 카메라 앱이 처리할수 있는 액티비티가 있는 경우에, 카메라 화면을 실행한다.
        if (intent.resolveActivity(getPackageManager()) != null) {
            try {

                // An empty MediaStore image row gives the camera app a target Uri, and the grant
                // flags let it write to that row.
                ContentValues values = new ContentValues(1);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");

                mCameraTempUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraTempUri);

                startActivityForResult(intent, AppEnumType.RC_TAKE_PICTURE);
            }
            catch (Exception e){
                e.printStackTrace();
                Toast.makeText(QnaHistoryEditctivity.this, "Unable to open the camera", Toast.LENGTH_SHORT).show();
            }


        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Gallery result: only the first selected image is read, since the picker was limited
            // to one.
            case 2000:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        ArrayList<Image> images =
                                data.getParcelableArrayListExtra("images");
                        imagePath = images.get(0).path;
                        viewQna.attachmentImage(imagePath);
                    }
                }
                break;
            case AppEnumType.RC_TAKE_PICTURE:
                // A cancelled capture deletes the empty MediaStore row and clears the Uri so no
                // blank entry remains.
                if (resultCode == Activity.RESULT_CANCELED) {
                    if (mCameraTempUri != null) {
                        getContentResolver().delete(mCameraTempUri, null, null);
                        mCameraTempUri = null;
                    }
                    return;
                }
                // Any other result code, Ok included, copies the captured Uri to a temp file in
                // the background; the path arrives in onComplete.
                StoreUriAsTempFileAsyncTask storeUriAsTempFileAsyncTask
                        = new StoreUriAsTempFileAsyncTask(this, new StoreUriAsTempFileAsyncTask.ICompleteFileSace() {
                    @Override
                    public void onComplete(String path) {
                        imagePath = path;
                        // The attachment is posted to the handler with a 10 ms delay rather than
                        // made directly inside the callback.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewQna.attachmentImage(imagePath);
                            }
                        }, 10);
                    }
                });
                // mCameraTempUri is the restored value if the activity was recreated during the
                // capture.
                storeUriAsTempFileAsyncTask.execute(mCameraTempUri);
                break;

        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_history_edit);
    }

    @Override
    protected void setUpToolbar() {
        super.setUpToolbar();
    }

    @Override
    protected void initializeActionBar() {
        super.initializeActionBar();
    }
}
