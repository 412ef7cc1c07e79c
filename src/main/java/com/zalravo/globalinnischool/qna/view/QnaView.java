/*
 * Provides a form for writing a new Q&A post or editing an existing one, with subject, body,
 * email, a category spinner and up to three image attachments. initView inflates the layout,
 * builds the presenter behind QnaContract.UserActions and asks it for categories, and in write
 * mode for the profile. The presenter answers through the QnaContract.View callbacks in this
 * class, and results are forwarded to the host's IEventListener. Sending validates the form and
 * asks for confirmation in a dialog. If there are images, it uploads them first and posts from
 * onImageUpdateComplete; otherwise it posts directly. In edit mode, bindData must follow initView,
 * and the fields editedImage and changeImages carry state from requestEdit to the upload callback.
 */
package com.zalravo.globalinnischool.qna.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.actionsheet.ActionSheet;
import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.api.HttpService;
import com.zalravo.globalinnischool.common.MyApplication;
import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.BoardContent;
import com.zalravo.globalinnischool.common.network.model.Category;
import com.zalravo.globalinnischool.common.network.model.Image;
import com.zalravo.globalinnischool.common.ui.dialog.BaseDialog;
import com.zalravo.globalinnischool.common.ui.dialog.PublicDialog;
import com.zalravo.globalinnischool.learn.model.MediaResponse;
import com.zalravo.globalinnischool.qna.adapter.AttachmentViewAdapter;
import com.zalravo.globalinnischool.qna.costract.QnaContract;
import com.zalravo.globalinnischool.qna.model.QnaContent;
import com.zalravo.globalinnischool.qna.model.QnaType;
import com.zalravo.globalinnischool.qna.model.RequestQna;
import com.zalravo.globalinnischool.qna.presenter.QnaPreseneter;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Acts as the attachment adapter's add/delete listener, as the ActionSheet listener for the image
 * picker, and as the presenter's view.
 */
public class QnaView extends LinearLayout
        implements AttachmentViewAdapter.IAttachmentListnenr
        , ActionSheet.ActionSheetListener
        , QnaContract.View {

    Context context;

    MaterialButton btnSend;
    Spinner spinnerCategoty;
    TextInputEditText editSubject;
    TextInputEditText editContent;
    TextInputEditText editEmail;
    TextInputLayout tiSubject;
    TextInputLayout tiContent;
    TextInputLayout tiEmail;
    RecyclerView rvAttachment;
    private View mInflate;

    private FragmentManager fragmentManager;
    private IEventListener listener;
    private QnaContract.UserActions userActions;

    /**
     * Chooses between the write and edit paths for sending and whether onDel also updates the
     * bound post's image list.
     */
    private Mode mode;







    /**
     * Display text of the chosen spinner item, set only by ItemSelectedListener; while it is null,
     * getCategory returns null.
     */
    String currentCategory;
    /**
     * Holds the categories delivered to onBindCategory; null until the presenter answers.
     */
    Category [] categories;
    private Activity activity;
    /**
     * The post being edited, set only by bindData; the edit paths (onDel in edit mode,
     * requestEditQna, findOldImage) read it without a null check.
     */
    private BoardContent boardContent;

    AttachmentViewAdapter attachmentViewAdapter;
    private Uri mCameraTempUri = null;
    private Handler mHandler = new Handler();


    private String imagePath;

    public QnaView(Context context) {
        super(context);

        this.context = context;

    }

    public QnaView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
    }

    /**
     * Views are looked up first because both the click handler and the init helpers use them. The
     * fields must be assigned before initHttpService, which reads activity to reach the
     * application's Retrofit and HttpService.
     */
    public void initView(Activity activity, FragmentManager fragmentManager, IEventListener listener ,Mode mode) {

        mInflate = inflate(getContext(), R.layout.view_qna, this);
        btnSend = mInflate.findViewById(R.id.btn_send);
        spinnerCategoty = mInflate.findViewById(R.id.spinner_categoty);
        editSubject = mInflate.findViewById(R.id.edit_subject);
        tiSubject = mInflate.findViewById(R.id.ti_subject);
        editContent = mInflate.findViewById(R.id.edit_content);
        tiContent = mInflate.findViewById(R.id.ti_content);
        editEmail = mInflate.findViewById(R.id.edit_email);
        tiEmail = mInflate.findViewById(R.id.ti_email);
        rvAttachment = mInflate.findViewById(R.id.rv_attachment);

        // The lambda reads the mode parameter captured here, so the send path is fixed at init
        // time.
        btnSend.setOnClickListener((v)-> {
            if (!checkValidData()) return;

            if (mode == Mode.eWrite ) {
                write();
            } else if (mode == Mode.eEdit) {
                edit();
            }
        });


        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.listener = listener;
        this.mode = mode;


        initHttpService();
        initInputText();
        initAttachmentView();
        
        // userActions exists by this point because initHttpService ran above; only write mode asks
        // for the profile.
        if (mode == Mode.eEdit) {
            btnSend.setText(activity.getString(R.string.edit));
        } else {
            userActions.requestProfile();
        }





    }

    /**
     * Needs initView first, since it writes into the inflated fields and the attachment adapter.
     * Existing images are added by their resource URI, and editedImage stays false, so an
     * unchanged edit re-sends the stored image list. The category is preselected later, in
     * initSpinner, and only if this runs before the categories arrive.
     */
    public void bindData(BoardContent boardContent) {
        this.boardContent = boardContent;

        editSubject.setText(boardContent.getContents().getSubject());
        editContent.setText(boardContent.getContents().getBody());


        if (boardContent.getContents().getImages() == null) return;

        Image [] images = boardContent.getContents().getImages().toArray(new Image[0]);

        for (Image image : images) {
            attachmentViewAdapter.add(image.getResourceUri());
        }

    }


    /**
     * Creates the presenter and immediately requests categories; the answer comes back through
     * onBindCategory to initSpinner.
     */
    protected void initHttpService() {

        HttpService httpService = ((MyApplication) activity.getApplication()).getHttpService();
        userActions = new QnaPreseneter(getContext(),
                ((MyApplication) activity.getApplication()).getRetrofit(),
                this,
                httpService);

        userActions.requestCategoty();
    }


    /**
     * The counters (50 and 1000) are shown in the UI only; checkValidData does not check these
     * lengths.
     */
    private void initInputText() {

        tiSubject.setCounterEnabled(true);
        tiSubject.setCounterMaxLength(50);
        tiSubject.setErrorEnabled(true);

        tiContent.setCounterEnabled(true);
        tiContent.setCounterMaxLength(1000);
        tiContent.setErrorEnabled(true);

        Typeface font1 = ResourcesCompat.getFont(getContext(), R.font.roboto_medium);
        tiSubject.setTypeface(font1);
        tiContent.setTypeface(font1);
        tiEmail.setTypeface(font1);

        Typeface font2 = ResourcesCompat.getFont(getContext(), R.font.roboto);
        editSubject.setTypeface(font2);
        editContent.setTypeface(font2);
        editEmail.setTypeface(font2);
    }

    /**
     * After the user confirms, posts with attachments go through an upload first, and the post is
     * made in onImageUpdateComplete. Without attachments, requestQna is called at once with null
     * images. The dialog is dismissed after the request has started.
     */
    private void write() {
        new PublicDialog.Builder(getContext())
                .setPositiveButton(R.string.yes, new PublicDialog.OnDialogPositiveListener() {
                    @Override
                    public void onClickPositive(BaseDialog dialog) {



                        if (isAttachedFiles()) {
                            sendImage();
                        }
                        else {
                            requestQna(null);
                        }

                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.no, new PublicDialog.OnDialogNegativeListener() {
                    @Override
                    public void onClickNegative(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setTitle(activity.getString(R.string.dialog_msg7))
                .show();
    }

    /**
     * After the user confirms, requestEdit decides whether an upload is needed before the edit
     * request is sent.
     */
    private void edit() {
        new PublicDialog.Builder(getContext())
                .setPositiveButton(R.string.yes, new PublicDialog.OnDialogPositiveListener() {
                    @Override
                    public void onClickPositive(BaseDialog dialog) {
                        requestEdit();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.no, new PublicDialog.OnDialogNegativeListener() {
                    @Override
                    public void onClickNegative(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setTitle(activity.getString(R.string.dialog_msg7))
                .show();
    }





    /**
     * Only subject and email must be non-empty; body, category and attachment count are not
     * checked. For example, subject "Hi" with an empty email shows error_msg3 and returns false,
     * so nothing is sent.
     */
    public boolean checkValidData() {
        String subject;
        String content;
        String email;


        subject = editSubject.getText().toString();
        content = editContent.getText().toString();
        email = editEmail.getText().toString();



        if (subject.isEmpty()) {
            Toast.makeText(getContext(), activity.getString(R.string.error_msg1), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (email.isEmpty()) {
            Toast.makeText(getContext(), activity.getString(R.string.error_msg3), Toast.LENGTH_SHORT).show();
            return false;
        }




        return true;
    }


    /**
     * Builds the write payload with notify type "NONE". The category value may be null if no
     * category was resolved, and images are null when nothing was uploaded.
     */
    private void requestQna(Image[] images) {
        RequestQna requestQna = new RequestQna();

        requestQna.notifyType = new QnaType();
        requestQna.notifyType.value = "NONE";

        requestQna.category = new QnaType();
        requestQna.category.value = getCategory();

        requestQna.contents = new QnaContent();
        requestQna.contents.subject = editSubject.getText().toString();
        requestQna.contents.body = editContent.getText().toString();
        requestQna.contents.images = images;

        userActions.requestWriteQna(requestQna);
    }



    /**
     * Same payload as requestQna, but sent against the bound post's id, so boardContent must be
     * set.
     */
    private void requestEditQna(Image[] images) {
        RequestQna requestQna = new RequestQna();

        requestQna.notifyType = new QnaType();
        requestQna.notifyType.value = "NONE";

        requestQna.category = new QnaType();
        requestQna.category.value = getCategory();

        requestQna.contents = new QnaContent();
        requestQna.contents.subject = editSubject.getText().toString();
        requestQna.contents.body = editContent.getText().toString();
        requestQna.contents.images = images;

        userActions.requestEditQna(boardContent.getId(), requestQna);
    }




    /**
     * Maps the spinner's display text back to the category value the server expects. A null
     * currentCategory never matches, because equals(null) is false.
     */
    private String getCategory () {
        if (categories == null) return null;
        for (Category category : categories) {
            if (category.getText().equals(currentCategory)) {
                return category.getValue();
            }

        }
        return null;
    }


    private boolean isAttachedFiles() {


        if (attachmentViewAdapter.realCount() == 0) {
            return false;
        }

        return true;
    }

    /**
     * Treats each adapter item as a plain file path. It builds one multipart "file" part per item,
     * with the whole path as the filename. The part array has three slots, so realCount is assumed
     * to be at most three; unused slots stay null and are passed on as null. The MIME type is
     * guessed from the file extension; an unknown extension gives a null media type.
     */
    private void sendImage() {
        int count = attachmentViewAdapter.realCount();


        MultipartBody.Part[] images = new MultipartBody.Part[3];
        for (int index = 0; index < count; index ++) {
            String path = attachmentViewAdapter.getItem(index);
            File file = new File(path);
            String mimeType = URLConnection.guessContentTypeFromName(file.getName());
            RequestBody fileBody = RequestBody.create(mimeType != null ? MediaType.parse(mimeType) : null, file);
            images[index] = MultipartBody.Part.createFormData("file", path, fileBody);
        }

        userActions.requestSendImage(images[0], images[1], images[2]);
    }




    /**
     * The listener is created before setAdapter, so on a first call its firstItem snapshot is
     * taken while the spinner has no adapter. The spinner shows each category's text; getCategory
     * later maps that text back to a value.
     */
    private void initSpinner(Category[] categories) {
        this.categories = categories;

        spinnerCategoty.setOnItemSelectedListener(new ItemSelectedListener());
        List<String> texts = new ArrayList<>();
        for (Category category : categories) {
            texts.add(category.getText());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_dropdown_item, texts);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCategoty.setAdapter(adapter);

        // When editing, the spinner is preselected by matching the post's category text. For
        // example, with categories [A, B, C] and post category "B", setSelection(1) is called. The
        // loop does not stop at a match, so with duplicate texts the last one wins.
        if (boardContent == null || boardContent.getCategory().getText().isEmpty()) return;

        String category = boardContent.getCategory().getText();
        int position = 0;
        for (Category item : categories) {
            if (item.getText().equals(category)) {
                spinnerCategoty.setSelection(position);
            }

            position++;
        }
    }


    /**
     * A vertical list of attachments; the adapter reports add and delete taps back to onAdd and
     * onDel.
     */
    private void initAttachmentView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);

        rvAttachment.setHasFixedSize(true);
        rvAttachment.setLayoutManager(layoutManager);
        attachmentViewAdapter = new AttachmentViewAdapter(getContext());
        attachmentViewAdapter.setAttachmentListnenr(this);

        rvAttachment.setAdapter(attachmentViewAdapter);

    }

    /**
     * The tapped position is ignored. The sheet offers a single gallery option, handled in
     * onOtherButtonClick.
     */
    @Override
    public void onAdd(Integer position) {
        ActionSheet.createBuilder(getContext(), fragmentManager)
                .setCancelButtonTitle("Cancel")
                .setOtherButtonTitles(activity.getString(R.string.gallery))
                .setCancelableOnTouchOutside(true).setListener(this).show();
    }

    /**
     * In edit mode, matching entries in the bound post's image list are set to null rather than
     * removed, so list indices stay stable for findOldImage. The path is read before adapter.del,
     * because afterwards the position would refer to a different item. This does not set
     * editedImage, so an edit without added images sends the list with null gaps.
     */
    @Override
    public void onDel(Integer position) {

        if (mode == Mode.eEdit) {
            if (boardContent.getContents().getImages() == null) return;


            for (int index = 0; index < boardContent.getContents().getImages().size(); index++) {
                Image image = boardContent.getContents().getImages().get(index);
                if (image == null) continue;

                String del = attachmentViewAdapter.getItem(position);
                if (image.getResourceUri().equals(del)) {
                    boardContent.getContents().getImages().set(index, null);
                }
            }
        }

        attachmentViewAdapter.del(position);

        // These notifications, together with re-setting the adapter below, force the whole list to
        // redraw after removal.
        attachmentViewAdapter.notifyItemInserted(attachmentViewAdapter.getItemCount());
        attachmentViewAdapter.notifyItemRangeChanged(0, attachmentViewAdapter.getItemCount() + 1);
        attachmentViewAdapter.notifyDataSetChanged();

        rvAttachment.setAdapter(attachmentViewAdapter);

    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {

        // Index 0 is the only extra button (gallery); picking the image is left to the host.
        if (index == 0) {
            listener.onGallery();
        }
    }

    /**
     * Presenter callback for the category request made in initHttpService.
     */
    @Override
    public void onBindCategory(Category[] category) {
        initSpinner(category);

    }

    /**
     * Fills the email field from the profile requested in write mode.
     */
    @Override
    public void onBindEmail(String email) {
        this.editEmail.setText(email);
    }

    /**
     * The completion and progress/message callbacks below are passed unchanged to the host
     * listener.
     */
    @Override
    public void onCompleteWriteQna(String message) {
        listener.onCompleteWriteQna(message);
    }

    @Override
    public void onCompleteEditQna(String msg) {
        listener.onCompleteEditQna(msg);
    }





    @Override
    public void showProgress() {
        listener.showProgress();
    }

    @Override
    public void hideProgress() {
        listener.hideProgress();
    }

    @Override
    public void showMessage(String message) {
        listener.showMessage(message);
    }

    @Override
    public void showErrorDialog(CommonResponse errorRes) {
        listener.showErrorDialog(errorRes);
    }

    /**
     * Restyles the spinner's displayed item on every selection. It records currentCategory only
     * when the selection differs from firstItem, the snapshot taken when this listener was built.
     * On a first-time setup that snapshot is "null", so any real item's text is recorded.
     */
    public class ItemSelectedListener implements AdapterView.OnItemSelectedListener {

        /**
         * Field initializer that runs at construction, not at selection time.
         */
        String firstItem = String.valueOf(spinnerCategoty.getSelectedItem());

        @Override
        public void onItemSelected(final AdapterView<?> parent, final View view, final int pos, final long id) {

            ((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#59000000"));
            ((TextView) parent.getChildAt(0)).setTextSize(16);
            Typeface font = ResourcesCompat.getFont(getContext(), R.font.roboto);
            ((TextView) parent.getChildAt(0)).setTypeface(font);

            if (!firstItem.equals(String.valueOf(spinnerCategoty.getSelectedItem()))) {
                currentCategory = parent.getItemAtPosition(pos).toString();
            }
        }

        @Override
        public void onNothingSelected(final AdapterView<?> parent) {

        }

    }



    /**
     * Set to true only by attachmentImage. It decides whether requestEdit re-sends the stored
     * image list or rebuilds the list and uploads new files.
     */
    private boolean editedImage;
    /**
     * Three slots: requestEdit fills the first with existing remote images, and
     * onImageUpdateComplete fills the remaining null slots with uploaded ones. The slots are not
     * cleared between attempts.
     */
    private Image[] changeImages = new Image[3];

    /**
     * Without added images, the stored list is copied as-is, including nulls left by onDel.
     * Otherwise adapter items are split: remote URLs map back to existing Image objects in
     * changeImages, and local paths are queued for upload. For example, items [remote a, local b]
     * give changeImages [a, null, null] and upload paths [b, null, null]. The edit request is then
     * sent from onImageUpdateComplete.
     */
    private void requestEdit() {
        if (!editedImage) {
            if (boardContent.getContents().getImages() == null) {
                requestEditQna(null);
            }
            else {
                int imageCount = boardContent.getContents().getImages().size();

                Image[] images = new Image[imageCount];
                for (int index = 0; index < imageCount; index++) {
                    Image image = boardContent.getContents().getImages().get(index);
                    images[index] = image;
                }

                requestEditQna(images);
            }

        } else {
            String [] images = new String[3];
            int index = 0;
            int count = 0;


            for (int i = 0; i < attachmentViewAdapter.realCount(); i++) {
                String path = attachmentViewAdapter.getItem(i);


                if (path == null) continue;


                // remote URLs are already uploaded images; local paths still need uploading
                if (path.indexOf("https://") >= 0 || path.indexOf("http://") >= 0) {
                    Image image = findOldImage(path);
                    changeImages[count] = image;
                    count++;

                } else {
                    images[index] = path;
                    index++;
                }
            }


            sendImage(images);
        }
    }

    /**
     * Finds the stored Image whose resource URI equals src, skipping entries nulled by onDel;
     * returns null if none match.
     */
    private Image findOldImage(String src) {
        if (boardContent.getContents().getImages() == null) return null;

        for (int index = 0; index < boardContent.getContents().getImages().size(); index++) {
            Image image = boardContent.getContents().getImages().get(index);
            if (image == null) continue;

            if (image.getResourceUri().equals(src)) {
                return boardContent.getContents().getImages().get(index);
            }
        }
        return null;
    }

    /**
     * Unlike the other overload, each path is parsed as a Uri and its getPath is used, so both
     * plain paths and file-style URIs resolve to a File. Null slots are skipped, but the part
     * index stays aligned with the input array.
     */
    private void sendImage(String [] changePaths) {
        MultipartBody.Part[] images = new MultipartBody.Part[3];
        for (int index = 0; index < changePaths.length; index ++) {
            if (changePaths[index] == null) continue;
            Uri uri = Uri.parse(changePaths[index]);
            File file = new File(uri.getPath());
            String mimeType = URLConnection.guessContentTypeFromName(file.getName());
            RequestBody fileBody = RequestBody.create(mimeType != null ? MediaType.parse(mimeType) : null, file);
            images[index] = MultipartBody.Part.createFormData("file", changePaths[index], fileBody);
        }

        userActions.requestSendImage(images[0], images[1], images[2]);
    }

    /**
     * Entry point for the host to add a picked image. The notifications and adapter reset force a
     * full redraw. Marking editedImage routes a later edit through the upload path.
     */
    public void attachmentImage(String path) {
        attachmentViewAdapter.add(path);

        attachmentViewAdapter.notifyItemInserted(attachmentViewAdapter.getItemCount());
        attachmentViewAdapter.notifyItemRangeChanged(0, attachmentViewAdapter.getItemCount() + 1);
        attachmentViewAdapter.notifyDataSetChanged();

        rvAttachment.setAdapter(attachmentViewAdapter);

        editedImage = true;
    }

    /**
     * Write mode posts with the images the server returned. Edit mode walks the three slots and
     * puts each returned image into the next null slot, stopping when all have been placed. For
     * example, changeImages [a, null, null] and returned [b] give [a, b, null].
     */
    @Override
    public void onImageUpdateComplete(MediaResponse mediaResponse) {
        if (mode == Mode.eWrite) {
            requestQna(mediaResponse.getData());
        } else if (mode == Mode.eEdit) {

            int index = 0;
            int count = 0;
            while (index < 3) {
                if (count == mediaResponse.getData().length) {
                    break;
                }

                if (changeImages[index] == null) {
                    changeImages[index] = mediaResponse.getData()[count];
                    count++;
                }

                index++;
            }

            requestEditQna(changeImages);
        }
    }


    /**
     * Selected in initView; controls the send path and delete handling.
     */
    public enum Mode {
        eWrite,
        eEdit
    }



    /**
     * Callbacks the host implements to receive results, show progress and messages, and open the
     * gallery.
     */
    public interface IEventListener {
        void onCompleteWriteQna(String msg);
        void onCompleteEditQna(String msg);

        void onCamera();
        void onGallery();

        void showProgress();
        void hideProgress();

        void showMessage(String message);
        void showErrorDialog(CommonResponse errorRes);
    }



    /**
     * Empties the text fields and swaps in a fresh attachment adapter, re-registering this view as
     * its listener. editedImage, changeImages, boardContent and currentCategory are left
     * unchanged.
     */
    public void clearUI() {
        editSubject.setText("");
        editContent.setText("");
        editEmail.setText("");

        attachmentViewAdapter = new AttachmentViewAdapter(getContext());
        attachmentViewAdapter.setAttachmentListnenr(this);

        rvAttachment.setAdapter(attachmentViewAdapter);
    }



}
