/*
 * Drives the login screen: it reads the id, password and the two checkboxes, checks that neither
 * text field is empty, and hands the values to a LoginPresenter through LoginContract.UserActions.
 * The presenter reports back through the LoginContract.View callbacks. Depending on the server
 * reply, they open MainActivity, a web view for registration or a password change, a confirm
 * dialog, or a toast. The web-view screens all go to WebViewActivity with the same three extras,
 * which hold a type, a page address and a title string resource id.
 */
package com.zalravo.globalinnischool.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.api.HttpService;
import com.zalravo.globalinnischool.common.AppEnumType;
import com.zalravo.globalinnischool.common.BaseActivity;
import com.zalravo.globalinnischool.common.MyApplication;
import com.zalravo.globalinnischool.common.Preference;
import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.login.contract.LoginContract;
import com.zalravo.globalinnischool.login.presenter.LoginPresenter;
import com.zalravo.globalinnischool.main.MainActivity;
import com.zalravo.globalinnischool.webview.WebViewActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public class LoginActivity extends BaseActivity implements LoginContract.View, View.OnClickListener {

    private final String TAG = LoginActivity.class.getSimpleName();

    MaterialButton btnLogin;
    TextInputEditText editId;
    TextInputEditText editPassword;
    AppCompatCheckBox cbSaveId;
    AppCompatCheckBox cbAutoLogin;

    /**
     * Held as the interface type so this activity only calls the single user action the contract
     * exposes.
     */
    private LoginContract.UserActions mLoginPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_login);

        btnLogin = findViewById(R.id.btn_login);
        editId = findViewById(R.id.edit_id);
        editPassword = findViewById(R.id.edit_password);
        cbSaveId = findViewById(R.id.cb_save_id);
        cbAutoLogin = findViewById(R.id.cb_auto_login);

        btnLogin.setOnClickListener(this);
        HttpService httpService = ((MyApplication) getApplication()).getHttpService();
        // This activity is passed twice, once as the Context and once as the View that receives
        // the presenter's results.
        mLoginPresenter = new LoginPresenter(this, ((MyApplication) getApplication()).getRetrofit(), this, httpService);
        btnLogin.setText(getString(R.string.login_upper));
        // Runs after the views are bound, because init writes into editId and cbSaveId.
        init();
    }

    private void init() {
        // Restores the last saved id only when the user asked to remember it. The presenter stores
        // that flag after a login response comes back.
        if (Preference.INSTANCE.isRememberId(this)) {
            editId.setText(Preference.INSTANCE.getUserId(this).toString());
            cbSaveId.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                startLogin();
                break;
            case R.id.btn_find_pw:
                startFindPasswordActivity();
                break;
        }
    }

    private void startLogin() {
        // Empty fields stop here with a toast. For example, id "abc" with an empty password shows
        // the password prompt and sends no request.
        String id = editId.getText().toString();
        String password = editPassword.getText().toString();
        boolean isSaveId = cbSaveId.isChecked();
        boolean isAutoLogin = cbAutoLogin.isChecked();

        if (id == null || id.length() == 0) {
            Toast.makeText(this, R.string.msg_please_input_id, Toast.LENGTH_SHORT).show();
            return;
        }
        if (password == null || password.length() == 0) {
            Toast.makeText(this, R.string.msg_please_input_pw, Toast.LENGTH_SHORT).show();
            return;
        }
        mLoginPresenter.onClickLoginButton(id, password, isSaveId, isAutoLogin);
    }

    private void startFindPasswordActivity() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("WEBVIEW_TYPE", AppEnumType.WebViewType.PASSWORD);
        intent.putExtra("WEBVIEW_URL", "http://school.example/m/find.html#/password");
        // The title is sent as an int string-resource id, not as text, so the receiving activity
        // has to read it as an int.
        intent.putExtra("WEBVIEW_TITLE", R.string.forgot_password);
        startActivity(intent);
    }

    @Override
    public void startMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the login screen, so Back from the main screen does not return to it.
        finish();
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
    public void showMessage(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        // The toast is shown with the activity context and the login screen then closes. So this
        // path also ends the activity, unlike showErrorDialog.
        finish();
    }


    @Override
    public void showErrorDialog(CommonResponse errorMessage) {
        // Shows the meta error text, which the presenter may already have replaced with a
        // localized message for the error code.
        showConfirmDialog(errorMessage.getMeta().getErrMsg());
    }

    @Override
    public void gotoFirstWebView() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("WEBVIEW_TYPE", AppEnumType.WebViewType.JOIN);
        intent.putExtra("WEBVIEW_URL", "http://school.example/m/join.html#/1");
        intent.putExtra("WEBVIEW_TITLE", R.string.registration);
        // The login activity is not finished here or in startChangePasswordWebView, so it stays
        // beneath the web view.
        startActivity(intent);
    }

    @Override
    public void startChangePasswordWebView() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("WEBVIEW_TYPE", AppEnumType.WebViewType.PASSWORD);
        intent.putExtra("WEBVIEW_URL", "http://school.example/m/member.html#/password");
        intent.putExtra("WEBVIEW_TITLE", R.string.change_password);
        startActivity(intent);
    }
}
