/*
 * Splash screen that either logs in again with the stored user id and password or sends the user
 * straight to the login screen. In the auto-login case, LoginPresenter reports back through the
 * view callbacks below. Success moves on to MainActivity. An error turns auto-login off and shows
 * a dialog that leads to LoginActivity. A password-change request opens the change-password web
 * view. Most progress and message callbacks do nothing, because this screen has no UI of its own
 * to update.
 */
package com.zalravo.globalinnischool.main;

import android.content.Intent;
import android.os.Bundle;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.api.HttpService;
import com.zalravo.globalinnischool.common.AppEnumType;
import com.zalravo.globalinnischool.common.BaseActivity;
import com.zalravo.globalinnischool.common.MyApplication;
import com.zalravo.globalinnischool.common.Preference;
import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.ui.dialog.BaseDialog;
import com.zalravo.globalinnischool.common.ui.dialog.PublicDialog;
import com.zalravo.globalinnischool.login.LoginActivity;
import com.zalravo.globalinnischool.login.contract.LoginContract;
import com.zalravo.globalinnischool.login.presenter.LoginPresenter;
import com.zalravo.globalinnischool.webview.WebViewActivity;

public class IntroActivity extends BaseActivity implements LoginContract.View{

    /**
     * Created only in the auto-login branch of onCreate. The other branch finishes the activity
     * before any callback can run.
     */
    private LoginContract.UserActions mLoginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        if (Preference.INSTANCE.isAutoLogin(this)) {
            HttpService httpService = ((MyApplication)getApplication()).getHttpService();
            mLoginPresenter = new LoginPresenter(this, ((MyApplication)getApplication()).getRetrofit(), this, httpService);
            String id = Preference.INSTANCE.getUserId(this);
            String pwd = Preference.INSTANCE.getPassword(this);
            // Returns without waiting. The login result arrives later through showErrorDialog,
            // startMainActivity or startChangePasswordWebView.
            mLoginPresenter.onClickLoginButton(id, pwd, true, true);
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showErrorDialog(CommonResponse response) {
        // Auto-login is cleared before the dialog is shown. The next launch goes to the login
        // screen even if the user never confirms the dialog.
        Preference.INSTANCE.setAutoLogin(this, false);
        showConfirmDialog(response.getMeta().getErrMsg(), new PublicDialog.OnDialogPositiveListener() {
            @Override
            public void onClickPositive(BaseDialog dialog) {
                startActivity(new Intent(IntroActivity.this, LoginActivity.class));
                finish();
            }
        });
    }
    @Override
    public void gotoFirstWebView() {

    }

    @Override
    public void startMainActivity() {
        startActivity(new Intent(IntroActivity.this, MainActivity.class));
        // Finishing the intro removes it from the back stack, so Back on the main screen does not
        // return here.
        finish();
    }

    @Override
    public void startChangePasswordWebView() {
        // Unlike the other exits, this path does not finish the intro, so leaving the web view
        // comes back to this screen.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("WEBVIEW_TYPE", AppEnumType.WebViewType.PASSWORD);
        intent.putExtra("WEBVIEW_URL", "https://app-host.example/m/member.html#/password");
        intent.putExtra("WEBVIEW_TITLE", R.string.change_password);
        startActivity(intent);
    }
}
