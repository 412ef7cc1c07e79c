/*
 * Hosts one WebViewFragment under a toolbar with a close button and a title. The screen is built
 * through ToolbarActivity hooks; setContentFragmentBody reads the page type, base URL and title
 * resource from the launching Intent, appends an id to the URL for exam and survey types, and adds
 * the fragment under a fixed tag. Back presses step back through the web history first and finish
 * the activity with RESULT_OK only when none is left.
 */
package com.zalravo.globalinnischool.webview;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.common.AppEnumType;
import com.zalravo.globalinnischool.common.ToolbarActivity;
import com.zalravo.globalinnischool.util.Dlog;

public class WebViewActivity extends ToolbarActivity {

    public static final int webViewActivity = 0x40;

    private ImageButton btn_back;
    private TextView tv_title;
    private WebViewFragment mWebViewFragment;
    private static final String FRAGMENT_TAG_WEBVIEW = "FRAGMENT_TAG_WEBVIEW";

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_toolbar);
    }

    @Override
    protected void setActionBarCustomView() {
        LayoutInflater inflater = getLayoutInflater();
        // The custom action bar view is inflated and attached first so the findViewById calls
        // below can reach the button and title inside it.
        View actionbarView = inflater.inflate(R.layout.actionbar_side_action_left_title, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.FILL_PARENT);
        actionBar.setCustomView(actionbarView, params);

        btn_back = (ImageButton) findViewById(R.id.btn_left_action);
        // The left button shows a close icon and finishes without setting a result, unlike a back
        // press at the start of the history.
        btn_back.setBackgroundResource(R.drawable.close_icon);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // tv_title has to be found here before setContentFragmentBody runs, because that method
        // writes the title into it.
        tv_title = (TextView) findViewById(R.id.tv_title);

    }


    @Override
    protected void setContentFragmentBody() {
        AppEnumType.WebViewType webViewType = (AppEnumType.WebViewType) getIntent().getSerializableExtra("WEBVIEW_TYPE");
        String url = getIntent().getStringExtra("WEBVIEW_URL");
        // A value of 0 means no title resource was passed, and the title view then keeps whatever
        // the layout gives it.
        int titleId = getIntent().getIntExtra("WEBVIEW_TITLE", 0);

        String strTitle = null;
        if (titleId != 0) {
            strTitle = getString(titleId);
        }

        Dlog.d(webViewType + ", url = " + url + " , title = " + strTitle);

        mWebViewFragment = null;


        if (strTitle != null)
            tv_title.setText(strTitle.toUpperCase());

        switch (webViewType) {
            case JOIN:
                mWebViewFragment = WebViewFragment.newInstance(webViewType, url);
                break;
            case EXAMS:
                // Int extras default to 0 when missing, so the URL would then end in 0. For exams
                // the examinee id is appended to the URL, so a base URL ending in id= with
                // examinee 57 becomes id=57, while the degree id is only handed to the fragment.
                Integer examDegree = getIntent().getIntExtra("DEGREE_ID", 0);
                Integer examineeId = getIntent().getIntExtra("EXAMINEE_ID", 0);
                mWebViewFragment = WebViewFragment.newInstanceExamDegree(webViewType, url + String.format("%d", examineeId), examDegree, examineeId);
                break;
            case SURVEY:
                Integer surveyDegree = getIntent().getIntExtra("DEGREE_ID", 0);
                mWebViewFragment = WebViewFragment.newInstanceSurvey(webViewType, url + String.format("%d", surveyDegree), surveyDegree);
                break;
            case SURVEY_VIEW:
                // SURVEY_VIEW reads its id from the EXAMINEE_ID extra and appends it to the URL.
                Integer surveyId = getIntent().getIntExtra("EXAMINEE_ID", 0);
                mWebViewFragment = WebViewFragment.newInstanceSurveyView(webViewType, url + String.format("%d", surveyId), surveyId);
                break;
            default:
                mWebViewFragment = WebViewFragment.newInstance(webViewType, url);
                break;
        }

        // The fixed tag lets onClickBack find the fragment again when the field is null.
        getSupportFragmentManager().beginTransaction().add(R.id.content, mWebViewFragment, FRAGMENT_TAG_WEBVIEW).commit();
    }


    @Override
    public void onBackPressed() {
        onClickBack();
    }

    /**
     * Prefers going back in the web history; only when the fragment cannot go back does it set
     * RESULT_OK and close. If no fragment is found, the press is ignored.
     */
    private void onClickBack() {
        if (mWebViewFragment == null) {
            mWebViewFragment = (WebViewFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_WEBVIEW);
        }

        if (mWebViewFragment == null) {
            return;
        }

        if (mWebViewFragment.canGoBack()) {
            mWebViewFragment.goBack();
        } else {
            setResult(RESULT_OK);
            finish();
        }

    }
}
