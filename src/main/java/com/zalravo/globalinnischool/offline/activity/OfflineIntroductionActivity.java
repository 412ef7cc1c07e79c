/*
 * Shows the details of one course taken from the launching Intent. onCreate parses the "data"
 * extra as JSON into a ContentDetail and fills a header of three text views and three vertical
 * lists (course info, period details, completion policy) from that one object. Each list is built
 * the same way: a RecyclerView with a vertical layout manager, one row model per fact, and an
 * adapter that receives the rows. The custom action bar adds a close button that finishes the
 * activity and a composed title. The parsed ContentDetail is the only shared state, and it must be
 * set before any init method runs.
 */
package com.zalravo.globalinnischool.offline.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.common.ToolbarActivity;
import com.zalravo.globalinnischool.common.network.model.CompletionPolicy;
import com.zalravo.globalinnischool.common.network.model.ContentDetail;
import com.zalravo.globalinnischool.learn.adapter.CompletionPolicyAdapter;
import com.zalravo.globalinnischool.learn.adapter.PeriodDetailsAdapter;
import com.zalravo.globalinnischool.learn.model.CompletionPolicyModel;
import com.zalravo.globalinnischool.learn.model.PeriodModel;
import com.zalravo.globalinnischool.offline.adapter.CourseInfoAdapter;
import com.zalravo.globalinnischool.offline.model.CourseInfoItem;
import com.zalravo.globalinnischool.util.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;

public class OfflineIntroductionActivity extends ToolbarActivity {
    ImageButton btn_back;
    TextView tv_title;
    CourseInfoAdapter courseInfoAdapter;
    CompletionPolicyAdapter completionPolicyAdapter;
    PeriodDetailsAdapter periodDetailsAdapter;
    /**
     * Parsed once in onCreate and read by every init method. It is null when the "data" extra is
     * absent, because Gson returns null for null input.
     */
    ContentDetail contentDetail;
    TextView tvCourseName;
    TextView tvCategory;
    TextView tvContent;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_offline_introduction);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tvCourseName = (TextView)findViewById(R.id.tv_course_name);
        tvCategory = (TextView)findViewById(R.id.tv_category);
        tvContent = (TextView)findViewById(R.id.tv_content);

        Intent intent = getIntent();
        String data = intent.getStringExtra("data");
        contentDetail = new Gson().fromJson(data, ContentDetail.class);
        // One try covers all four sections, so an exception in one skips every section after it.
        // initIntroduction catches its own errors and so never stops the rest.
        try{
            initIntroduction();
            initCourseInfoView();
            initPeriodDetailsView();
            initCompletionPolicyView();
        }catch (Exception e) {
            e.printStackTrace();
        }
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

    @Override
    protected void setActionBarCustomView(){
        // Inflated with no parent. The MATCH_PARENT params given to setCustomView decide its size
        // once it is attached.
        View mCustomView = getLayoutInflater().inflate(R.layout.actionbar_side_action_left_title, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

        actionBar.setCustomView(mCustomView, params);

        // Looked up through the activity only after setCustomView has placed the inflated layout
        // in the window.
        btn_back = (ImageButton) findViewById(R.id.btn_left_action);
        btn_back.setBackgroundResource(R.drawable.close_icon);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_title = (TextView)findViewById(R.id.tv_title);
        // The title is the upper-cased course string, a space, then the introduction string as it
        // stands.
        tv_title.setText(getString(R.string.course).toUpperCase()+" "+getString(R.string.introduction));
    }

    /**
     * Fills the header. The category is set last, so a null category leaves the name and schedule
     * already shown before the local catch logs the error.
     */
    private void initIntroduction(){
        try{
            String name = contentDetail.getName();
            String content = contentDetail.getSchedule();
            tvCourseName.setText(name);
            tvContent.setText(content);
            tvCategory.setText(contentDetail.getCategory().getText());
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Builds four rows in fixed order: venue, registration period, attendance days and participant
     * count. setData is called once per row on the same adapter.
     */
    private void initCourseInfoView(){
        RecyclerView rv_course_info = (RecyclerView)findViewById(R.id.rv_course_info);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_course_info.setHasFixedSize(true);
        rv_course_info.setLayoutManager(linearLayoutManager);
        courseInfoAdapter = new CourseInfoAdapter(this);
        rv_course_info.setAdapter(courseInfoAdapter);
        CourseInfoItem item = new CourseInfoItem();
        item.icon = R.drawable.place;
        item.text = getString(R.string.venue);
        item.value = contentDetail.getTeachingPlace();
        courseInfoAdapter.setData(item);
        item = new CourseInfoItem();
        item.icon = R.drawable.classjoin;
        item.text = getString(R.string.registration_period);
        long start = contentDetail.getEnrollPolicy().getRegister().getStart();
        long end =  contentDetail.getEnrollPolicy().getRegister().getEnd();
        // The registration window is shown as start ~ end with four-digit years. It reads
        // EnrollPolicy.register, the same range that initPeriodDetailsView labels Enrollment.
        item.value = String.format("%s ~ %s",
                Utils.getDate(this, start, "yyyy.MM.dd"),
                Utils.getDate(this, end, "yyyy.MM.dd"));
        courseInfoAdapter.setData(item);
        item = new CourseInfoItem();
        item.icon = R.drawable.sutyday;
        item.text = "Date";

        // Joins attendance days with " / " only between entries. Three days give "d1 / d2 / d3",
        // one day gives no separator, and an empty array leaves the value empty.
        String attendenceStr = "";
        for(int i = 0 ; i < contentDetail.getAttendances().length; i++){
            attendenceStr += Utils.getDate(this, contentDetail.getAttendances()[i].getDay(), "yyyy.MM.dd");
            if((i+1) < contentDetail.getAttendances().length){
                attendenceStr += " / ";
            }
        }
        item.value = attendenceStr;
        courseInfoAdapter.setData(item);
        item = new CourseInfoItem();
        item.icon = R.drawable.sutymenber;
        item.text = getString(R.string.number_of_participants);
        // With 12 learners and a limit of 30 this yields "12 P (M 30P)", where P and M are the
        // people and maximum strings. The limit has no space before P.
        item.value = String.format("%d %s (%s %d%s)",
                contentDetail.getLearnerCount(),
                getString(R.string.people),
                getString(R.string.maximum),
                contentDetail.getEnrollPolicy().getLimitedPersonnel(),
                getString(R.string.people));
        courseInfoAdapter.setData(item);
    }
    /**
     * Adds a row only for rates above zero. With a completion rate of 80 and a survey rate of 0
     * the list holds one row, "80%"; with both at zero the adapter gets an empty list. The rate
     * getters return objects (toString is called on them), so a null rate throws when it is
     * unboxed for the comparison.
     */
    private void initCompletionPolicyView() {

        RecyclerView rv_completion_policy = (RecyclerView)findViewById(R.id.rv_completion_policy);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        ArrayList<CompletionPolicyModel> models = new ArrayList<>();
        CompletionPolicy completionPolicy = contentDetail.getCompletionPolicy();

        if(completionPolicy.getCompletionRate() > 0){
            CompletionPolicyModel model = new CompletionPolicyModel();
            model.image = R.drawable.percent_icon;
            model.text = getString(R.string.completion_rate);
            model.value = completionPolicy.getCompletionRate().toString()+"%";
            models.add(model);
        }

        if(completionPolicy.getSurveyOpenRate() > 0){
            CompletionPolicyModel model = new CompletionPolicyModel();
            model.image = R.drawable.test_icon;
            model.text = getString(R.string.survey_open_rate);
            model.value = completionPolicy.getSurveyOpenRate().toString()+"%";
            models.add(model);
        }

        rv_completion_policy.setHasFixedSize(true);
        rv_completion_policy.setLayoutManager(linearLayoutManager);
        completionPolicyAdapter = new CompletionPolicyAdapter(this);
        completionPolicyAdapter.setData(models);
        rv_completion_policy.setAdapter(completionPolicyAdapter);
    }
    /**
     * Builds four rows in fixed order from EnrollPolicy: post, register, registerCancel and
     * learning. Each is shown as start ~ end with two-digit years, unlike the four-digit format in
     * the course info list.
     */
    private void initPeriodDetailsView(){
        RecyclerView rv_period_details = (RecyclerView)findViewById(R.id.rv_period_details);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        ArrayList<PeriodModel> models = new ArrayList<>();

        PeriodModel model = new PeriodModel();
        model.text = getString(R.string.regist);
        long start = contentDetail.getEnrollPolicy().getPost().getStart();
        long end = contentDetail.getEnrollPolicy().getPost().getEnd();
        String date = Utils.getDate(this, start, "yy.MM.dd") + " ~ " + Utils.getDate(this, end, "yy.MM.dd");
        model.value = date;

        models.add(model);

        model = new PeriodModel();
        model.text = "Enrollment";
        start = contentDetail.getEnrollPolicy().getRegister().getStart();
        end = contentDetail.getEnrollPolicy().getRegister().getEnd();
        date = Utils.getDate(this, start, "yy.MM.dd") + " ~ " + Utils.getDate(this, end, "yy.MM.dd");
        model.value = date;

        models.add(model);

        model = new PeriodModel();
        model.text = getString(R.string.cancellation);
        start = contentDetail.getEnrollPolicy().getRegisterCancel().getStart();
        end = contentDetail.getEnrollPolicy().getRegisterCancel().getEnd();
        date = Utils.getDate(this, start, "yy.MM.dd") + " ~ " + Utils.getDate(this, end, "yy.MM.dd");
        model.value = date;

        models.add(model);

        model = new PeriodModel();
        model.text = getString(R.string.learning);
        start = contentDetail.getEnrollPolicy().getLearning().getStart();
        end = contentDetail.getEnrollPolicy().getLearning().getEnd();
        date = Utils.getDate(this, start, "yy.MM.dd") + " ~ " + Utils.getDate(this, end, "yy.MM.dd");
        model.value = date;

        models.add(model);

        rv_period_details.setHasFixedSize(true);
        rv_period_details.setLayoutManager(linearLayoutManager);
        periodDetailsAdapter = new PeriodDetailsAdapter(this);
        periodDetailsAdapter.setData(models);
        rv_period_details.setAdapter(periodDetailsAdapter);
    }
}
