/*
 * Shows the member profile in a form and sends edits to the email and profile picture back through
 * the presenter. On creation it looks up the form fields and asks the presenter for the profile,
 * which arrives in onBindProfileInfo to fill the form and load the picture. Tapping the camera
 * icon offers a gallery pick, and the picked image goes to the crop screen; the cropped path and
 * the changedImage flag are kept until Done. Done either uploads the image first and then sends
 * the profile change from onImageUpdateComplete, or sends only the email change. A successful
 * change closes the screen with a result.
 */
package com.zalravo.globalinnischool.profile;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.baoyz.actionsheet.ActionSheet;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.api.HttpService;
import com.zalravo.globalinnischool.common.AppEnumType;
import com.zalravo.globalinnischool.common.MyApplication;
import com.zalravo.globalinnischool.common.Preference;
import com.zalravo.globalinnischool.common.ToolbarActivity;
import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.learn.model.MediaResponse;
import com.zalravo.globalinnischool.libs.video.StoreUriAsTempFileAsyncTask;
import com.zalravo.globalinnischool.profile.contract.ProfileContract;
import com.zalravo.globalinnischool.profile.model.MemberData;
import com.zalravo.globalinnischool.profile.model.MemberResponse;
import com.zalravo.globalinnischool.profile.presenter.ProfilePreseneter;
import com.zalravo.globalinnischool.webview.WebViewActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Acts as the presenter's view and as the listener for both the action sheet and the camera and
 * Done buttons, so each callback comes back to this one instance.
 */
public class ProfileActivity extends ToolbarActivity implements ProfileContract.View, ActionSheet.ActionSheetListener, View.OnClickListener {

    private final static String TAG = "ReplyEditActivity";

    RelativeLayout viewMain;
    ImageButton btn_back;
    TextView tv_title;

    ImageView ivProfile;
    TextInputEditText editEin;
    TextInputEditText editFirstName;
    TextInputEditText editLastName;
    TextInputEditText editPassword;
    TextInputEditText editEmail;
    TextInputEditText editStore;
    TextInputEditText editPosition;
    MaterialButton btnDone;

    private ProfileContract.UserActions userActions;

    public final static int replyEditActivity = 0x1;
    public final static int ProfileActivity_2 = 0x201;

    /**
     * Content URI inserted into the media store by startCamera; the RC_TAKE_PICTURE result reads
     * the captured photo from it.
     */
    private Uri mCameraTempUri = null;

    /**
     * Created when the activity is constructed, so its posts run on that thread's looper, which is
     * the one that can start the crop activity.
     */
    private Handler mHandler = new Handler();

    /**
     * Holds the gallery or camera file first, then the cropped file's path once cropping succeeds,
     * so sendImage uploads the cropped version.
     */
    private String imagePath;

    /**
     * When true, Done uploads the image before the profile change; when false, only the email is
     * sent.
     */
    private boolean changedImage = false;

    /**
     * Filled by onBindProfileInfo and changed and re-sent by setProfile and onImageUpdateComplete,
     * so those need the profile to have loaded first.
     */
    MemberData memberData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ivProfile = findViewById(R.id.iv_profile);
        editEin = findViewById(R.id.edit_ein);
        editFirstName = findViewById(R.id.edit_first_name);
        editLastName = findViewById(R.id.edit_last_name);
        editPassword = findViewById(R.id.edit_password);
        editEmail = findViewById(R.id.edit_email);
        editStore = findViewById(R.id.edit_store);
        editPosition = findViewById(R.id.edit_position);

        findViewById(R.id.iv_camera).setOnClickListener(this);
        findViewById(R.id.btn_done).setOnClickListener(this);


        initHttpService();

        LinearLayout linearLayout = findViewById(R.id.ll_view);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the background closes the soft keyboard; any view's window token in this
                // window works, and editEmail's is the one used.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editEmail.getWindowToken(), 0);
            }
        });
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void setActionBarCustomView() {
        View tabCustomViewGuide = getLayoutInflater().inflate(R.layout.actionbar_side_action_left_title, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        actionBar.setCustomView(tabCustomViewGuide, params);

        // Turns the custom bar's left action into a close button that finishes the screen with no
        // result set.
        btn_back = (ImageButton) findViewById(R.id.btn_left_action);
        btn_back.setBackgroundResource(R.drawable.close_icon);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProfileActivity.this.finish();
            }
        });
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.profile));

    }

    private void initHttpService() {
        HttpService memberService = ((MyApplication) getApplication()).getHttpService();
        // The presenter gets this activity both as its context and as its view, so its replies
        // come back to the callbacks below.
        userActions = new ProfilePreseneter(this, ((MyApplication) getApplication()).getRetrofit(), this, memberService);
        // Runs as soon as the activity is created; the reply fills the form through
        // onBindProfileInfo.
        userActions.requestProfile();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_profile);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2000 belongs to the album picker started in onOtherButtonClick.
        if (requestCode == 2000 && resultCode == RESULT_OK && data != null) {
            // The picker was started with a limit of 1, so only the first image is used.
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            imagePath = images.get(0).path;
            CropImage.activity(Uri.fromFile(new File(imagePath)))
                    .start(ProfileActivity.this);
            // This is set as soon as the crop screen opens. If the crop is cancelled or fails,
            // the crop result clears it again, so Done does not upload the picked file.
            changedImage = true;

        } else if (requestCode == AppEnumType.RC_TAKE_PICTURE) {
            // A cancelled capture stops here, leaving imagePath and changedImage as they were.
            if (resultCode == RESULT_CANCELED) {
                return;
            }
            // Copies the captured content URI into a temp file so the crop screen can be given a
            // plain file URI.
            new StoreUriAsTempFileAsyncTask(ProfileActivity.this, new StoreUriAsTempFileAsyncTask.ICompleteFileSace() {
                @Override
                public void onComplete(final String filePaths) {
                    imagePath = filePaths;
                    changedImage = true;
                    // Starting the crop is posted to the handler with a 10 ms delay, not started
                    // inside the completion callback.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CropImage.activity(Uri.fromFile(new File(imagePath)))
                                    .start(ProfileActivity.this);
                        }
                    }, 10);

                }
            }).execute(mCameraTempUri);

        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // Read before the result code is checked, so the error branch can take the exception
            // from it.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                // Replaces the source path with the cropped file's path, which is what a later
                // upload sends.
                imagePath = resultUri.getPath();
                // Only the preview changes here; nothing goes to the server until Done.
                drawProfileIamge(resultUri.toString());

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                // With the flag cleared, Done falls back to sending only the email.
                changedImage = false;
                Toast.makeText(this, error != null ? error.getMessage() : "", Toast.LENGTH_SHORT).show();
            } else {
                changedImage = false;
            }
        }
    }

    /**
     * Loads a URL or file-URI string into the profile view, showing the default profile drawable
     * on failure and skipping Glide's disk cache.
     */
    private void drawProfileIamge(String url) {
        Glide.with(ProfileActivity.this)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.profile)
                .centerCrop()
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning false from both callbacks lets Glide go on with its usual
                        // handling: the error drawable on failure, the image on success.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(ivProfile);
    }


    @Override
    public void showErrorDialog(CommonResponse response) {
    }

    @Override
    public void showMessage(String msg) {
    }

    @Override
    public void onBindProfileInfo(MemberResponse response) {

        // Kept so that Done can send back the whole member object with only the email or picture
        // changed.
        memberData = response.getData();

        String profileImg = response.getData().getProfile().getResourceUri();
        String userId = response.getData().getUserId();
        String firstName = response.getData().getName().getFirst();
        String lastName = response.getData().getName().getLast();
        String email = response.getData().getEmail();
        // Store and position are shown by name only.
        String store = response.getData().getStore().name;
        String position = response.getData().getResponsibility().name;

        editEin.setText(userId);
        editFirstName.setText(firstName);
        editLastName.setText(lastName);
        editEmail.setText(email);
        editStore.setText(store);
        editPosition.setText(position);
        // The password field shows the value saved in Preference, not one from the server
        // response.
        editPassword.setText(Preference.INSTANCE.getPassword(this));

        TextView tvPassword = findViewById(R.id.tv_password);
        // Changing the password goes through a web page in WebViewActivity, not through this form;
        // the title is passed as a string resource id.
        tvPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProfileActivity.this, WebViewActivity.class);
                intent.putExtra("WEBVIEW_TYPE", AppEnumType.WebViewType.PASSWORD);
                intent.putExtra("WEBVIEW_URL", "https://school.example/m/member.html#/password");
                intent.putExtra("WEBVIEW_TITLE", R.string.change_password);
                startActivity(intent);
            }
        });


        drawProfileIamge(profileImg);

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int i) {
        // Index 0 is the only other button the sheet is built with, the gallery entry.
        if (i == 0) {
            Intent intent = new Intent(this, AlbumSelectActivity.class);
            // Limits the picker to one image, which the request-2000 branch relies on.
            intent.putExtra("limit", 1);
            startActivityForResult(intent, 2000);
        }
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean b) {

    }

    private void startCamera() {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (captureIntent.resolveActivity(getPackageManager()) != null) {
            try {
                ContentValues values = new ContentValues(1);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
                mCameraTempUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraTempUri);
                startActivityForResult(captureIntent, AppEnumType.RC_TAKE_PICTURE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches the clicks of both views registered in onCreate.
        switch (view.getId()) {
            case R.id.btn_done:
                setProfile();
                break;
            case R.id.iv_camera:
                // The sheet offers a single gallery button; its choice comes back through
                // onOtherButtonClick.
                ActionSheet.createBuilder(this, getSupportFragmentManager())
                        .setCancelButtonTitle("Cancel")
                        .setOtherButtonTitles(getString(R.string.gallery))
                        .setCancelableOnTouchOutside(true).setListener(this).show();
                break;
            default:
                break;
        }
    }

    private void sendImage() {

        // The presenter takes one part, so only the first slot of this array is filled and passed.
        MultipartBody.Part filePart[] = new MultipartBody.Part[1];

        File file = new File(imagePath);
        // Guesses the MIME type from the file extension, so a name ending in .jpg gives
        // image/jpeg; an unknown extension gives null, and the body is created with no media type.
        String mimeType = URLConnection.guessContentTypeFromName(file.getName());
        RequestBody requestBody = RequestBody.create(mimeType != null ? MediaType.parse(mimeType) : null, file);
        // Sent under the form field "file", with the full local path as the part's file name.
        filePart[0] = MultipartBody.Part.createFormData("file", imagePath, requestBody);
        // The upload result arrives in onImageUpdateComplete, which then sends the profile change.
        userActions.requestSendImage(filePart[0], null, null);

    }

    private void setProfile() {

        // The image path takes priority: the email is sent afterwards in onImageUpdateComplete,
        // not here.
        if (changedImage) {
            sendImage();
        } else {
            String emailReq = editEmail.getText().toString();
            // An empty email field makes Done do nothing, with no message.
            if (emailReq != null && !emailReq.isEmpty()) {
                memberData.setEmail(emailReq);
                userActions.requestChangeProfile(memberData);
            }
        }
    }

    @Override
    public void onChangedProfile(MemberResponse response) {
        // Closes the screen only once the server confirms the change.
        setResult(Ok);
        finish();
    }

    @Override
    public void onImageUpdateComplete(MediaResponse response) {
        // Only the first returned image is copied into the member's profile, matching the single
        // part that was uploaded.
        com.zalravo.globalinnischool.common.network.model.Image[] profile = response.getData();
        memberData.getProfile().setName(profile[0].getName());
        memberData.getProfile().setContentType(profile[0].getContentType());
        memberData.getProfile().setOriginalName(profile[0].getOriginalName());
        memberData.getProfile().setSize(profile[0].getSize());
        memberData.getProfile().setResourceUri(profile[0].getResourceUri());

        // Unlike setProfile, this path sends the email as typed, even when it is empty.
        String email = editEmail.getText().toString();
        memberData.setEmail(email);
        userActions.requestChangeProfile(memberData);
    }

    @Override
    public void showProgress() {
        // Progress is shown with the circle dialog from ToolbarActivity.
        showCircleProgressDialog();
    }

    @Override
    public void hideProgress() {
        hideCircleProgressDialog();
    }
}
