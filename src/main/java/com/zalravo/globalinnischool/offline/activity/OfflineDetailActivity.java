/*
 * Shows one offline course, picked by the "idx" intent extra, and lets the learner like it,
 * enroll, cancel enrollment or check in to a session by QR code. On creation it builds a presenter
 * and asks it for the course detail. The presenter answers through onBindDetailData, which chooses
 * the bottom button and the visible sections (course info, attendance list, exams, survey,
 * introduction) from the detail's actions and attendances. Likes and enrollment go to the
 * presenter directly, while QR check-in, enrollment cancel, exams and surveys open other screens
 * for a result. The presenter's success callbacks and onActivityResult reload the detail, so the
 * screen is redrawn from fresh server data. The latest detail lives in contentDetail and is
 * returned as JSON when the screen closes.
 */
package com.zalravo.globalinnischool.offline.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.api.HttpService;
import com.zalravo.globalinnischool.attendance.activity.model.Attendance;
import com.zalravo.globalinnischool.common.AppEnumType;
import com.zalravo.globalinnischool.common.MyApplication;
import com.zalravo.globalinnischool.common.ToolbarActivity;
import com.zalravo.globalinnischool.common.listener.AdapterListener;
import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.Category;
import com.zalravo.globalinnischool.common.network.model.ContentDetail;
import com.zalravo.globalinnischool.common.network.model.Exam;
import com.zalravo.globalinnischool.common.network.model.Survey;
import com.zalravo.globalinnischool.common.ui.dialog.BaseDialog;
import com.zalravo.globalinnischool.common.ui.dialog.PublicDialog;
import com.zalravo.globalinnischool.offline.adapter.AttendanceAdapter;
import com.zalravo.globalinnischool.offline.adapter.CourseInfoAdapter;
import com.zalravo.globalinnischool.offline.adapter.OfflineExamItemAdapter;
import com.zalravo.globalinnischool.offline.adapter.OfflineSurveyItemAdapter;
import com.zalravo.globalinnischool.offline.contract.OfflineDetailContract;
import com.zalravo.globalinnischool.offline.model.CourseInfoItem;
import com.zalravo.globalinnischool.offline.model.OfflineAttendanceRequest;
import com.zalravo.globalinnischool.offline.model.OfflineAttendanceResponse;
import com.zalravo.globalinnischool.offline.model.OfflineEnterResponse;
import com.zalravo.globalinnischool.offline.presenter.OfflineDetailPreseneter;
import com.zalravo.globalinnischool.util.Utils;
import com.zalravo.globalinnischool.webview.WebViewActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;

public class OfflineDetailActivity extends ToolbarActivity implements OfflineDetailContract.View, View.OnClickListener {
    private static final String TAG = "OfflineDetailActivity";

    public static final int offlineDetailActivity = 0x123;

    RelativeLayout viewBottom;
    MaterialButton btnQrcode;
    MaterialButton btnEnter;
    MaterialButton btnEnterCancel;
    TextView tvClassName;
    MaterialCardView viewCourseInfo;

    CourseInfoAdapter courseInfoAdapter;
    AttendanceAdapter attendanceAdapter;
    OfflineExamItemAdapter offlineExamItemAdapter;
    OfflineSurveyItemAdapter offlineSurveyItemAdapter;

    OfflineDetailContract.UserActions userActions;
    private HttpService httpService;

    ImageButton btn_back;
    TextView tv_title;
    ImageButton btn_like;

    /**
     * Course id read from the "idx" extra, 0 when absent; every presenter request is keyed by it.
     */
    Integer degreeId;
    /**
     * Stays null until the first onBindDetailData, so the like click and close() must cope with a
     * missing detail.
     */
    ContentDetail contentDetail;

    /**
     * Set only by existOnGoing when a session has status ON_GOING. It becomes the idx of the
     * attendance request sent after a QR scan, and stays null if no session was ever ongoing.
     */
    Integer currendIdx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBottom = findViewById(R.id.bottom);
        btnQrcode = findViewById(R.id.btn_qrcode);
        btnEnter = findViewById(R.id.btn_enter);
        btnEnterCancel = findViewById(R.id.btn_enter_cancel);
        tvClassName = findViewById(R.id.tv_class_name);
        viewCourseInfo = findViewById(R.id.view_course_info);

        btnQrcode.setOnClickListener(this);
        btnEnter.setOnClickListener(this);
        btnEnterCancel.setOnClickListener(this);
        this.degreeId = getIntent().getIntExtra("idx", 0);
        // Called after every view is bound, because it starts the detail request whose answer
        // writes into these views.
        initHttpService();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_offline_detail);
    }

    @Override
    protected void setContentFragmentBody() {

    }

    @Override
    protected void init() {
        super.init();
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
     * Replaces the action bar with a layout that has a back button on the left and a like button
     * on the right; back leaves through close() so the caller still gets the result.
     */
    @Override
    protected void setActionBarCustomView() {
        LayoutInflater layoutInflater = getLayoutInflater();
        View customView = layoutInflater.inflate(R.layout.actionbar_side_action_left_title, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        actionBar.setCustomView(customView, params);

        btn_back = findViewById(R.id.btn_left_action);
        btn_back.setBackgroundResource(R.drawable.back_icon);
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });

        btn_like = findViewById(R.id.btn_right_action);
        btn_like.setBackgroundResource(R.drawable.like_icon);
        btn_like.setVisibility(View.VISIBLE);
        btn_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks before the detail has loaded do nothing, since there is no like state yet
                // to toggle.
                if (contentDetail == null) return;
                // The loaded likes flag picks add or remove. onLike then reloads the detail, and
                // the new flag sets the icon through setLikeState.
                if (!contentDetail.getLikes()) {
                    userActions.requestLike(degreeId);
                } else {
                    userActions.requestDeleteLike(degreeId);
                }
            }
        });

        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.offline_class));
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onBackPressed() {
        // close() sets the result intent before the screen finishes, so the caller gets the detail
        // on back navigation as well.
        close();
        super.onBackPressed();
    }

    public void close() {
        // Gson writes a null detail as the text "null", so a caller gets a "data" extra even if
        // loading never finished.
        String data = new Gson().toJson(contentDetail);
        Intent intent = new Intent();
        intent.putExtra("data", data);
        setResult(Ok, intent);
        finish();
    }

    @Override
    public void onLike(int likeCount) {
        // likeCount is ignored; the screen reloads instead, so the likes flag and the icon come
        // from the server.
        userActions.requestOfflineStudyDetail(degreeId);
    }

    @Override
    public void showMessage(String message) {

    }

    /*
     * Rest API 호출 초기화 (Retrofit, Callback)
     * */
    private void initHttpService() {
        // Both the HTTP service and Retrofit come from the application object. This activity is
        // passed twice, once as the context and once as the view that gets the callbacks.
        httpService = ((MyApplication) getApplication()).getHttpService();
        userActions = new OfflineDetailPreseneter(
                this, ((MyApplication) getApplication()).getRetrofit(), this, httpService);
        // First detail request; everything else on screen waits for its onBindDetailData.
        userActions.requestOfflineStudyDetail(degreeId);
    }

    /**
     * Fills the introduction card with the name, the schedule as body text and the category label.
     * Its detail button sends the whole detail as JSON to OfflineIntroductionActivity.
     */
    private void initIntroductionView(ContentDetail contentDetail) {
        View viewIntro = findViewById(R.id.view_introduction);
        TextView introTitle = viewIntro.findViewById(R.id.tv_title);
        TextView introCategory = viewIntro.findViewById(R.id.tv_category);
        TextView introContent = viewIntro.findViewById(R.id.tv_content);
        TextView btn_introDetail = viewIntro.findViewById(R.id.btn_detail);
        btn_introDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OfflineDetailActivity.this, OfflineIntroductionActivity.class);
                String data = new Gson().toJson(contentDetail);
                intent.putExtra("data", data);
                startActivity(intent);
            }
        });
        introTitle.setText(contentDetail.getName());
        introContent.setText(contentDetail.getSchedule());
        // The detail must carry a category, because its text is read without a null check.
        introCategory.setText(contentDetail.getCategory().getText());
    }

    /**
     * Builds four rows in this order: venue, registration period, session dates, participant
     * count. It hands each row to a new CourseInfoAdapter with setData. onBindDetailData may call
     * this twice in one bind, but each call makes a fresh adapter, so rows from an earlier call
     * are dropped.
     */
    private void initCourseInfoView() {
        viewCourseInfo.setVisibility(View.VISIBLE);
        RecyclerView recyclerView = findViewById(R.id.rv_course_info);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        courseInfoAdapter = new CourseInfoAdapter(this);
        recyclerView.setAdapter(courseInfoAdapter);

        CourseInfoItem courseInfoItem = new CourseInfoItem();
        courseInfoItem.icon = R.drawable.place;
        courseInfoItem.text = getString(R.string.venue);
        courseInfoItem.value = contentDetail.getTeachingPlace();
        courseInfoAdapter.setData(courseInfoItem);

        CourseInfoItem courseInfoItem1 = new CourseInfoItem();
        courseInfoItem1.icon = R.drawable.classjoin;
        courseInfoItem1.text = getString(R.string.registration_period);
        // Register start and end go through Utils.getDate with the pattern yyyy.MM.dd and are
        // joined as "start ~ end". The enroll policy and its register window must be present.
        long start = contentDetail.getEnrollPolicy().getRegister().getStart();
        long end = contentDetail.getEnrollPolicy().getRegister().getEnd();
        courseInfoItem1.value = String.format("%s ~ %s", Utils.getDate(this, start, "yyyy.MM.dd"),
                Utils.getDate(this, end, "yyyy.MM.dd"));
        courseInfoAdapter.setData(courseInfoItem1);

        CourseInfoItem courseInfoItem3 = new CourseInfoItem();
        courseInfoItem3.icon = R.drawable.sutyday;
        courseInfoItem3.text = "Date";
        String date = "";
        // Joins every session day with " / " only between entries, so three sessions give "d1 / d2
        // / d3". No attendances gives an empty value.
        for (int i = 0; contentDetail.getAttendances() != null && i < contentDetail.getAttendances().length; i++) {
            date += Utils.getDate(this, contentDetail.getAttendances()[i].getDay(), "yyyy.MM.dd");
            if (i + 1 < contentDetail.getAttendances().length) {
                date += " / ";
            }
        }
        courseInfoItem3.value = date;
        courseInfoAdapter.setData(courseInfoItem3);

        CourseInfoItem courseInfoItem2 = new CourseInfoItem();
        courseInfoItem2.icon = R.drawable.sutymenber;
        courseInfoItem2.text = getString(R.string.number_of_participants);
        // With 12 learners and a limit of 30 this gives "12 <people> (<maximum> 30<people>)",
        // using the string resources for the units.
        courseInfoItem2.value = String.format("%d %s (%s %d%s)", contentDetail.getLearnerCount(), getString(R.string.people),
                getString(R.string.maximum), contentDetail.getEnrollPolicy().getLimitedPersonnel(), getString(R.string.people));
        courseInfoAdapter.setData(courseInfoItem2);

    }

    /**
     * Attendance list card; a new adapter is built on each bind, so reloads replace the rows and
     * don't add to them.
     */
    private void initAttendanceView(Attendance[] data) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        RecyclerView recyclerView = findViewById(R.id.view_attendance).findViewById(R.id.rv_attendance);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        attendanceAdapter = new AttendanceAdapter(this);
        attendanceAdapter.setData(data);
        recyclerView.setAdapter(attendanceAdapter);
    }

    /**
     * The survey card reuses the step layout with its own title. Clicking an item opens
     * WebViewActivity in survey mode, with the clicked id as DEGREE_ID. The title is passed as a
     * resource id, not text, and the result comes back to onActivityResult, which reloads.
     */
    private void initSurveyItemView(Survey data) {
        TextView title = findViewById(R.id.view_survey).findViewById(R.id.tv_title);
        title.setText(getString(R.string.survey));
        RecyclerView recyclerView = findViewById(R.id.view_survey).findViewById(R.id.rv_online_step);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        offlineSurveyItemAdapter = new OfflineSurveyItemAdapter(this, new AdapterListener.IOnClickAdapter() {
            @Override
            public void onAdapterItemClicked(Integer id) {
                Intent intent = new Intent(OfflineDetailActivity.this, WebViewActivity.class);
                intent.putExtra("WEBVIEW_TYPE", AppEnumType.WebViewType.SURVEY);
                intent.putExtra("WEBVIEW_URL", "http://school.example/m/survey.html#/degree/");
                intent.putExtra("WEBVIEW_TITLE", R.string.survey);
                intent.putExtra("DEGREE_ID", id);
                startActivityForResult(intent, WebViewActivity.webViewActivity);
            }
        });
        offlineSurveyItemAdapter.setData(data);
        recyclerView.setAdapter(offlineSurveyItemAdapter);
    }


    /**
     * The exam card passes the course id as DEGREE_ID and the clicked item's id as EXAMINEE_ID,
     * which is different from the survey card's extras.
     */
    private void initExamItemView(Exam[] data) {
        TextView title = findViewById(R.id.view_exam).findViewById(R.id.tv_title);
        title.setText(getString(R.string.exam));
        RecyclerView recyclerView = findViewById(R.id.view_exam).findViewById(R.id.rv_online_step);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        offlineExamItemAdapter = new OfflineExamItemAdapter(this, new AdapterListener.IOnClickAdapter() {
            @Override
            public void onAdapterItemClicked(Integer id) {
                Intent intent = new Intent(OfflineDetailActivity.this, WebViewActivity.class);
                intent.putExtra("WEBVIEW_TYPE", AppEnumType.WebViewType.EXAMS);
                intent.putExtra("WEBVIEW_URL", "http://school.example/m/exam_degree.html#/");
                intent.putExtra("WEBVIEW_TITLE", R.string.exam);
                intent.putExtra("DEGREE_ID", degreeId);
                intent.putExtra("EXAMINEE_ID", id);
                startActivityForResult(intent, WebViewActivity.webViewActivity);
            }
        });
        offlineExamItemAdapter.setData(data);
        recyclerView.setAdapter(offlineExamItemAdapter);
    }

    /**
     * Filled icon for liked, outline icon otherwise; this runs on every bind, so the icon follows
     * each reload.
     */
    private void setLikeState(Boolean liked) {
        if (liked) {
            btn_like.setBackgroundResource(R.drawable.like_fill);
        } else {
            btn_like.setBackgroundResource(R.drawable.like_white_icon);
        }
    }

    /**
     * Runs after the first load and after each reload, so it starts by hiding the bottom bar and
     * the course info and showing the attendance card. Later blocks then turn on only what the
     * current state needs.
     */
    @Override
    public void onBindDetailData(ContentDetail data) {
        this.contentDetail = data;
        setLikeState(data.getLikes());

        int count = data.getActions() != null ? data.getActions().length : 0;

        viewBottom.setVisibility(View.GONE);
        viewCourseInfo.setVisibility(View.GONE);
        findViewById(R.id.view_attendance).setVisibility(View.VISIBLE);
        // With no actions, all three bottom buttons are hidden up front. The ongoing-session check
        // further down can still bring back the QR button.
        if (count == 0) {
            btnEnter.setVisibility(View.GONE);
            btnQrcode.setVisibility(View.GONE);
            btnEnterCancel.setVisibility(View.GONE);
        }

        // Only the first action is looked at. ENTER shows enroll plus course info in place of
        // attendance; ENTER_CANCEL shows only the cancel button. Any other value leaves the bar
        // visible with whatever buttons were already shown.
        if (data.getActions() != null && data.getActions().length > 0) {
            viewBottom.setVisibility(View.VISIBLE);
            Category action = data.getActions()[0];
            if (action.getValue().equals("ENTER")) {
                btnEnter.setVisibility(View.VISIBLE);
                btnQrcode.setVisibility(View.GONE);
                btnEnterCancel.setVisibility(View.GONE);

                initCourseInfoView();
                findViewById(R.id.view_attendance).setVisibility(View.GONE);
            } else if (action.getValue().equals("ENTER_CANCEL")) {
                btnEnterCancel.setVisibility(View.VISIBLE);
                btnEnter.setVisibility(View.GONE);
                btnQrcode.setVisibility(View.GONE);
            }
        }

        Attendance[] attendances = data.getAttendances();

        if (attendances != null && attendances.length > 0) {
            // If the first session has no attendance status yet, course info is shown in place of
            // the attendance list.
            if (attendances[0].getAttendanceStatus() == null) {
                initCourseInfoView();
                findViewById(R.id.view_attendance).setVisibility(View.GONE);
            }

            // An ongoing session takes over the bottom bar with the QR button, even over the
            // button the action chose. With ENTER_CANCEL plus an ON_GOING session, only QR shows.
            if (existOnGoing(attendances)) {
                viewBottom.setVisibility(View.VISIBLE);
                btnQrcode.setVisibility(View.VISIBLE);
                btnEnterCancel.setVisibility(View.GONE);
                btnEnter.setVisibility(View.GONE);
            }

            // Attendance, exam, survey and introduction sections are set up only when the detail
            // has at least one attendance.
            initAttendanceView(data.getAttendances());
            if (data.getExams() == null || data.getExams().length == 0) {
                findViewById(R.id.view_exam).setVisibility(View.GONE);
            } else {
                initExamItemView(data.getExams());
            }
            if (data.getSurvey() == null) {
                findViewById(R.id.view_survey).setVisibility(View.GONE);
            } else {
                initSurveyItemView(data.getSurvey());
            }
            initIntroductionView(data);
        }
    }

    /**
     * Clears the class name first, so a name from an earlier bind doesn't stay when no session is
     * ongoing. Entries with a null status are skipped, and the first ON_GOING one wins. With
     * statuses [DONE, ON_GOING, ON_GOING], the second entry's idx and name are used. As a side
     * effect it sets currendIdx for the next QR check-in.
     */
    private boolean existOnGoing(Attendance[] attendances) {
        tvClassName.setText("");
        for (Attendance attendance : attendances) {
            if (attendance.getStatus() == null) continue;
            if (attendance.getStatus().getValue().equals("ON_GOING")) {
                currendIdx = attendance.getIdx();
                tvClassName.setText(attendance.getName());
                return true;
            }
        }
        return false;
    }

    /**
     * Enrollment succeeded; reloading lets onBindDetailData swap the enroll button for whatever
     * the new actions say.
     */
    @Override
    public void onEnter(OfflineEnterResponse data) {
        userActions.requestOfflineStudyDetail(degreeId);
    }

    @Override
    public void onEnterCancel(OfflineEnterResponse data) {
        userActions.requestOfflineStudyDetail(degreeId);
    }

    /**
     * Shows the server's error message in a confirm dialog whose only button closes it; no reload
     * follows.
     */
    @Override
    public void showErrorDialog(CommonResponse data) {
        this.showConfirmDialog(data.getMeta().getErrMsg(), new PublicDialog.OnDialogPositiveListener() {
            @Override
            public void onClickPositive(BaseDialog baseDialog) {
                baseDialog.dismiss();
            }
        });
    }

    /**
     * Enrolling goes straight to the presenter. QR check-in and cancel first open another screen
     * and finish in onActivityResult.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_qrcode:
                Intent intent = new Intent(this, QRCodeActivity.class);
                startActivityForResult(intent, QRCodeActivity.qrCodeActivity);
                break;
            case R.id.btn_enter:
                userActions.requestEnter(degreeId);
                break;
            case R.id.btn_enter_cancel:
                startEnterCancelActivity();
                break;
        }
    }

    /**
     * After QR with Ok, it sends the scanned code together with currendIdx, the ongoing session
     * found at the last bind. After the cancel screen, Ok sends the cancel request and any other
     * result just reloads. Any web view result reloads, so finished exams or surveys show up.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == QRCodeActivity.qrCodeActivity) {
            if (resultCode == Ok) {
                // On Ok the returned intent is expected to carry the scanned text under "code".
                String code = data.getStringExtra("code");
                OfflineAttendanceRequest offlineAttendanceRequest = new OfflineAttendanceRequest();
                offlineAttendanceRequest.code = code;
                offlineAttendanceRequest.idx = currendIdx;
                userActions.requestAttendance(degreeId, offlineAttendanceRequest);
            }
        } else if (requestCode == CourseCancelActivity.courseCancelActivity) {
            if (resultCode == Ok) userActions.requestEnterCancel(degreeId);
            else userActions.requestOfflineStudyDetail(degreeId);
        } else if (requestCode == WebViewActivity.webViewActivity) {
            userActions.requestOfflineStudyDetail(degreeId);
        }
    }

    /**
     * Check-in recorded; the reload updates session statuses and with them the QR button and the
     * attendance list.
     */
    @Override
    public void onAttendanceCompleted(OfflineAttendanceResponse data) {
        userActions.requestOfflineStudyDetail(degreeId);
    }

    /**
     * Needs a loaded detail for the name and register date shown on the cancel screen. The cancel
     * button only becomes visible inside onBindDetailData, so the detail is set by then.
     */
    public void startEnterCancelActivity() {
        Intent intent = new Intent(this, CourseCancelActivity.class);
        intent.putExtra("id", degreeId);
        intent.putExtra("name", contentDetail.getName());
        intent.putExtra("registerDate", contentDetail.getRegisterDate());
        startActivityForResult(intent, CourseCancelActivity.courseCancelActivity);
    }
}
