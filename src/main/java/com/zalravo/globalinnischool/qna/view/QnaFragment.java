/*
 * Lets the user write a Q&A post in a QnaView in write mode, with one picture attached from the
 * camera or from a single-image gallery picker. The view's listener callbacks drive the permission
 * checks, the activity launches and the progress dialogs. After a post is written, a confirm
 * dialog clears the form, refreshes the host activity's history and opens the post's detail
 * screen. Results come back through onActivityResult. A gallery path goes straight to the view,
 * while a camera capture is first copied from its MediaStore entry to a file by
 * StoreUriAsTempFileAsyncTask. mCameraTempUri links startCamera to onActivityResult and is kept in
 * instance state, so it survives the fragment being recreated while the camera app is in front.
 */
package com.zalravo.globalinnischool.qna.view;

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
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.common.AppEnumType;
import com.zalravo.globalinnischool.common.BaseFragment;
import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.ui.dialog.BaseDialog;
import com.zalravo.globalinnischool.common.ui.dialog.PublicDialog;
import com.zalravo.globalinnischool.libs.video.StoreUriAsTempFileAsyncTask;
import com.zalravo.globalinnischool.qna.activity.QnaActivity;
import com.zalravo.globalinnischool.qna.activity.QnaHistoryDetailActivity;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;
import java.util.List;

public class QnaFragment extends BaseFragment {

    protected static final String TAG = QnaFragment.class.getSimpleName();

    private View mInflate;
    QnaView viewQna;

    /**
     * Content URI of the MediaStore row the camera app writes into; set by startCamera, then
     * consumed or deleted in onActivityResult.
     */
    private Uri mCameraTempUri = null;
    /**
     * Path of the image most recently handed to the view, from either the gallery picker or the
     * copied camera file.
     */
    private String imagePath;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment; it
     * is used only to post the attach call for captured images.
     */
    private Handler mHandler = new Handler();

    /**
     * The argument is stored under the class's simple name as its key; nothing in this class reads
     * it back.
     */
    public static QnaFragment newInstance(String param1) {
        QnaFragment fragment = new QnaFragment();
        Bundle args = new Bundle();
        args.putString(QnaFragment.class.getSimpleName(), param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mInflate = inflater.inflate(R.layout.fragment_qna, null);
        viewQna = (QnaView) mInflate.findViewById(R.id.view_qna);
        viewQna.initView(getActivity(), getFragmentManager(), new QnaView.IEventListener() {
            @Override
            public void onCamera() {
                TedPermission.Builder permission = TedPermission.with(getContext()).setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        startCamera();
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {
                        Toast.makeText(getContext(), "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
                    }

                });

                // Below API 29 (Q) both CAMERA and WRITE_EXTERNAL_STORAGE are requested; from Q
                // on, the second slot repeats CAMERA, so only the camera permission is asked.
                // startCamera runs only when every listed permission is granted.
                permission.setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]").setPermissions(Manifest.permission.CAMERA, Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? Manifest.permission.WRITE_EXTERNAL_STORAGE : Manifest.permission.CAMERA).check();
            }

            @Override
            public void onGallery() {
                Intent intent = new Intent(getContext(), AlbumSelectActivity.class);
                // The "limit" extra of 1 makes the picker return a single image; request code 2000
                // is matched in onActivityResult.
                intent.putExtra("limit", 1);
                startActivityForResult(intent, 2000);
            }

            @Override
            public void onCompleteEditQna(String id) {

            }

            @Override
            public void onCompleteWriteQna(final String id) {
                String msg = getString(R.string.dialog_msg8);
                // When confirmed, the form is cleared before the history is refreshed and the
                // detail screen opens; id must be a decimal integer string, because
                // Integer.parseInt throws NumberFormatException otherwise.
                showConfirmDialog( msg, new PublicDialog.OnDialogPositiveListener() {
                    @Override
                    public void onClickPositive(BaseDialog dialog) {
                        dialog.dismiss();
                        viewQna.clearUI();
                        ((QnaActivity)getActivity()).refreshHistory();

                        Intent intent = new Intent(getContext(), QnaHistoryDetailActivity.class);
                        intent.putExtra("id", Integer.parseInt(id));
                        startActivityForResult(intent, QnaHistoryDetailActivity.qnaHistoryDetailActivity);
                    }
                });
            }

            @Override
            public void showErrorDialog(CommonResponse err) {

            }

            @Override
            public void showMessage(String msg) {

            }

            @Override
            public void showProgress() {
                showCircleProgressDialog();
            }

            @Override
            public void hideProgress() {
                hideCircleProgressDialog();
            }
        }, QnaView.Mode.eWrite);
        return mInflate;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending camera URI so a capture result that arrives after recreation can
        // still be found and processed.
        if (savedInstanceState != null) {
            mCameraTempUri = savedInstanceState.getParcelable("mCameraTempUri");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("mCameraTempUri", mCameraTempUri);
    }


    /**
     * 카메라 관련 소스
     */
    private void startCamera() {
        // Nothing happens when no installed app can handle ACTION_IMAGE_CAPTURE. Otherwise an
        // empty JPEG row is inserted into external MediaStore and its URI is passed as
        // EXTRA_OUTPUT with read/write grants, so the camera app saves the full-size picture
        // there. A failure while inserting or launching is caught and shown as a toast.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            try {
                ContentValues values = new ContentValues(1);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
                mCameraTempUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraTempUri);
                startActivityForResult(takePictureIntent, AppEnumType.RC_TAKE_PICTURE);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getContext(), "Unable to open the camera", Toast.LENGTH_SHORT).show();
            }
        }
    }




    /**
     * QnA 작성 중간에 Activity 를 띄우고, Callback 으로 받아서 처리하는 Activity 결과 처리 관련 함수
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picker returns its selection in the "images" extra; with limit 1 only index 0 is
        // used.
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");

            imagePath = images.get(0).path;
            viewQna.attachmentImage(imagePath);
            return ;
        } else if(requestCode == AppEnumType.RC_TAKE_PICTURE) {
            // On cancel, the placeholder MediaStore row created in startCamera is deleted and the
            // URI is cleared, so no empty entry is left behind.
            if(resultCode == Activity.RESULT_CANCELED) {
                if (mCameraTempUri != null) {
                    getActivity().getContentResolver().delete(mCameraTempUri, null, null);
                    mCameraTempUri = null;
                }
                return ;
            }

            // Any result code other than RESULT_CANCELED reaches this point, and the content at
            // mCameraTempUri is copied in the background; onComplete receives the resulting file
            // path.
            StoreUriAsTempFileAsyncTask asyncTask = new StoreUriAsTempFileAsyncTask(getContext(), new StoreUriAsTempFileAsyncTask.ICompleteFileSace() {
                @Override
                public void onComplete(String filePath) {
                    imagePath = filePath;

                    // Attach the captured image after a short delay
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Posting through mHandler, 10 ms later, puts the view update on the
                            // handler's looper instead of running it directly inside the task
                            // callback.
                            viewQna.attachmentImage(imagePath);
                        }
                    }, 10);
                }
            });
            asyncTask.execute(mCameraTempUri);
        }
    }

}
