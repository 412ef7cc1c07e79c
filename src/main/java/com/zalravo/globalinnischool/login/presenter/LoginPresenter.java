/*
 * Performs the login request and turns its outcome into calls on LoginContract.View. It checks the
 * network, shows progress, builds a LoginRequest with the id, password and a Device description,
 * and subscribes to the HttpService observable through the inherited subscribe. The anonymous
 * listener receives the results. On a response it stores the credentials, flags, device id and
 * token in Preference and picks the next screen. On an error it maps the numeric error code to a
 * localized string, with special handling for 1200 and 1210. MyApplication.isLogin is shared
 * static state that these callbacks raise or reset.
 */
package com.zalravo.globalinnischool.login.presenter;

import android.content.Context;
import android.os.Build;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.api.HttpService;
import com.zalravo.globalinnischool.common.MyApplication;
import com.zalravo.globalinnischool.common.Preference;
import com.zalravo.globalinnischool.common.network.CommonPresenter;
import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.NetworkUtil;
import com.zalravo.globalinnischool.common.network.model.Device;
import com.zalravo.globalinnischool.login.contract.LoginContract;
import com.zalravo.globalinnischool.login.model.LoginRequest;
import com.zalravo.globalinnischool.login.model.LoginResponse;
import com.zalravo.globalinnischool.util.Dlog;

import retrofit2.Retrofit;

import rx.Observable;

public class LoginPresenter extends CommonPresenter implements LoginContract.UserActions {

    public static int isAppRunning = 0;

    /**
     * Every UI effect of a login attempt goes through this view, including hiding the progress
     * shown before the request.
     */
    private LoginContract.View loginView;

    /**
     * Supplies the login observable; the Retrofit passed to the constructor goes only to the
     * superclass.
     */
    private HttpService mHttpService;

    public LoginPresenter(Context context, Retrofit retrofit, LoginContract.View loginView, HttpService httpService) {
        super(context, retrofit);
        this.loginView = loginView;
        this.mHttpService = httpService;
    }

    @Override
    public void onClickLoginButton(String id, String pw, boolean isSaveId, boolean isAutoLogin) {
        // Only forwards to the private request method; the activity has already rejected empty id
        // and password.
        requestLoginAPI(id, pw, isSaveId, isAutoLogin);
    }

    private void requestLoginAPI(String id, String pw, boolean isSaveId, boolean isAutoLogin) {
        Dlog.i("requestLoginAPI()");
        // Returns before showProgress when there is no network, so no progress dialog is left open
        // with no request to close it. The true argument is passed on to NetworkUtil.
        if (!NetworkUtil.getInstance().isNetworkAvailable(getContext(), true)) {
            return;
        }
        loginView.showProgress();
        LoginRequest request = new LoginRequest();
        request.setUserId(id);
        request.setPassword(pw);
        // The device id sent here comes from Preference, which onNext overwrites with the id the
        // server returns. Each later login therefore sends the id from the previous successful
        // reply.
        Device device = new Device();
        device.setType("ANDROID");
        device.setName(Build.MODEL);
        Dlog.d("--> Build.MODEL = " + Build.MODEL);
        device.setId(Preference.INSTANCE.getDeviceId(getContext()));
        request.setDevice(device);
        // The observable is only created here; the request is handed on to subscribe at the end of
        // this method.
        Observable<LoginResponse> observable = mHttpService.requestLogin(request);
        // The anonymous listener reads id, pw, isSaveId and isAutoLogin from this method's
        // parameters, which is allowed because they are never reassigned.
        OnSubscribeListener listener = new OnSubscribeListener() {
            @Override
            public void showMessage(String msg) {
                // Each callback hides the progress first, so the dialog closes whichever path the
                // result takes.
                loginView.hideProgress();
                loginView.showMessage(msg);
            }

            @Override
            public void showErrorDialog(CommonResponse response) {
                loginView.hideProgress();
                // A non-zero code means the server's own message is replaced by a localized one
                // from getErrorMsg. With code 0, the response is passed on with its message
                // untouched.
                if (response.getMeta().getErrCode() != 0) {
                    String errMsg = getErrorMsg(response.getMeta().getErrCode());
                    if (response.getMeta().getErrCode() == 1200) {
                        // String.format fills the format specifiers in the invalid id or password
                        // text with the server's fail count, for example a count of 3 shown inside
                        // the message. A resource with no specifier is returned unchanged.
                        errMsg = String.format(errMsg, response.getMeta().getData().getFailCount());
                        response.getMeta().setErrMsg(errMsg);
                        loginView.showErrorDialog(response);
                    } else if (response.getMeta().getErrCode() == 1210) {
                        // For code 1210 no dialog is shown. The id is saved and the registration
                        // web view opens instead, so the flow continues there with the entered id.
                        Preference.INSTANCE.setUserId(getContext(), id);
                        loginView.gotoFirstWebView();
                    } else {
                        response.getMeta().setErrMsg(errMsg);
                        loginView.showErrorDialog(response);
                    }
                } else {
                    loginView.showErrorDialog(response);
                }

                // Any error path resets the shared login counter, whatever the code was.
                MyApplication.isLogin = 0;
            }

            @Override
            public void onNext(CommonResponse t) {
                loginView.hideProgress();

                // The cast holds because the observable passed to subscribe is typed Observable of
                // LoginResponse.
                LoginResponse loginResponse = (LoginResponse) t;
                // The counter grows by one for each reply whose code is 0, and drops back to 0 for
                // any other code.
                if (loginResponse.getMeta().getErrCode() == 0) {
                    MyApplication.isLogin = MyApplication.isLogin + 1;
                } else {
                    MyApplication.isLogin = 0;
                }
                Dlog.d("--> meta = " + loginResponse.getMeta().toString());
                Dlog.d("--> data = " + loginResponse.getLoginData().toString());

                // All values from this attempt are persisted before navigating. The remember-id
                // flag written here is what LoginActivity.init checks on the next launch.
                Preference.INSTANCE.setUserId(getContext(), id);
                Preference.INSTANCE.setPassword(getContext(), pw);
                Preference.INSTANCE.setRememberId(getContext(), isSaveId);
                Preference.INSTANCE.setAutoLogin(getContext(), isAutoLogin);
                Preference.INSTANCE.setDeviceId(getContext(), loginResponse.getLoginData().getDeviceId());
                // The token returned by the server is saved for later requests that Preference
                // callers make.
                Preference.INSTANCE.setToken(getContext(), loginResponse.getLoginData().getToken());

                /**
                 * 비밀번호 변경 안내 대상인 경우 WebView로 이동
                 */
                if (loginResponse.getLoginData().getChangePasswordRequest()) {
                    loginView.startChangePasswordWebView();
                } else {
                    loginView.startMainActivity();
                }
            }
        };
        // The superclass subscribe receives the observable, the expected response class and the
        // listener; which listener callback runs for which outcome is decided there.
        subscribe(observable, LoginResponse.class, listener);
    }

    /**
     * Looks up the localized text for a server error code. Each listed code returns its own string
     * resource, and a code not listed falls back to the unknown-server-error text, the same text
     * as code 1000.
     */
    private String getErrorMsg(int errCode) {
        String errMsg;

        switch (errCode) {
            case 1100:
                errMsg = getContext().getString(R.string.exception_invalid_request);
                break;
            case 1004:
                errMsg = getContext().getString(R.string.exception_resource_not_found);
                break;
            case 1000:
                errMsg = getContext().getString(R.string.exception_unknown_server_error);
                break;
            case 1101:
                errMsg = getContext().getString(R.string.exception_invalid_token);
                break;
            case 3701:
                errMsg = getContext().getString(R.string.exception_sns_invalid_type);
                break;
            case 1103:
                errMsg = getContext().getString(R.string.exception_sns_failed_delete_not_mine);
                break;

            case 1200:
                errMsg = getContext().getString(R.string.exception_login_failed_invalid_id_or_password);
                break;
            case 1201:
                errMsg = getContext().getString(R.string.exception_login_failed_writing_store_approval);
                break;
            case 1202:
                errMsg = getContext().getString(R.string.exception_login_failed_writing_brand_approval);
                break;
            case 1203:
                errMsg = getContext().getString(R.string.exception_login_failed_reject_store_approval);
                break;
            case 1204:
                errMsg = getContext().getString(R.string.exception_login_failed_reject_brand_approval);
                break;
            case 1205:
                errMsg = getContext().getString(R.string.exception_login_failed_withdraw_member);
                break;
            case 1206:
                errMsg = getContext().getString(R.string.exception_login_failed_stopped_member);
                break;
            case 1207:
                errMsg = getContext().getString(R.string.exception_login_failed_stopped_store);
                break;
            case 1208:
                errMsg = getContext().getString(R.string.exception_login_failed_maximum_mobile_device);
                break;
            case 1209:
                errMsg = getContext().getString(R.string.exception_login_failed_not_found_device);
                break;
            case 1210:
                errMsg = getContext().getString(R.string.exception_login_failed_agree_term_not_yet);
                break;
            case 1218:
                errMsg = getContext().getString(R.string.exception_register_member_exists_member_code);
                break;

            case 1501:
                errMsg = getContext().getString(R.string.exception_degree_failed_enter_maximum_learner);
                break;
            case 1502:
                errMsg = getContext().getString(R.string.exception_degree_failed_enter_no_target);
                break;
            case 1503:
                errMsg = getContext().getString(R.string.exception_degree_failed_enter_learner);
                break;
            case 1504:
                errMsg = getContext().getString(R.string.exception_degree_failed_enter_out_makeFrom_register_date);
                break;
            case 1512:
                errMsg = getContext().getString(R.string.exception_degree_failed_exit_essential);
                break;
            case 1505:
                errMsg = getContext().getString(R.string.exception_degree_failed_exit_out_makeFrom_cancel_register_date);
                break;

            case 2101:
                errMsg = getContext().getString(R.string.exception_no_assigned_contents);
                break;

            case 1601:
                errMsg = getContext().getString(R.string.exception_failed_mission_no_submission_date);
                break;
            case 1602:
                errMsg = getContext().getString(R.string.exception_failed_mission_no_evaluate_date);
                break;
            case 1603:
                errMsg = getContext().getString(R.string.exception_failed_mission_temporary_submission);
                break;
            case 1604:
                errMsg = getContext().getString(R.string.exception_failed_mission_final_submission);
                break;

            case 4001:
                errMsg = getContext().getString(R.string.exception_point_not_enough);
                break;
            case 4002:
                errMsg = getContext().getString(R.string.exception_no_authority_using_point);
                break;
            case 4003:
                errMsg = getContext().getString(R.string.exception_over_using_discount_point);
                break;

            case 1521:
                errMsg = getContext().getString(R.string.exception_learn_failed_unsupported_language_lesson);
                break;
            case 1531:
                errMsg = getContext().getString(R.string.exception_learn_failed_no_offline_learn_period);
                break;
            case 1532:
                errMsg = getContext().getString(R.string.exception_learn_failed_gen_attendance_auth_code);
                break;
            case 1533:
                errMsg = getContext().getString(R.string.exception_learn_failed_not_found_attendance_auth_code);
                break;
            case 1534:
                errMsg = getContext().getString(R.string.exception_learn_failed_invalid_period_attendance_auth_code);
                break;
            case 1535:
                errMsg = getContext().getString(R.string.exception_learn_failed_not_found_attendance);
                break;

            case 6302:
                errMsg = getContext().getString(R.string.exception_have_not_auth_to_read_article);
                break;
            case 6303:
                errMsg = getContext().getString(R.string.exception_article_comment_invalid_writable_auth);
                break;
            case 6800:
                errMsg = getContext().getString(R.string.exception_failed_already_submitted_store_visit_report);
                break;

            case 9201:
                errMsg = getContext().getString(R.string.exception_duplicated_barcode);
                break;
            case 5301:
                errMsg = getContext().getString(R.string.exception_no_remaining_quantity_purchase);
                break;
            case 5801:
                errMsg = getContext().getString(R.string.exception_trans_to_purchase);
                break;
            case 5802:
                errMsg = getContext().getString(R.string.exception_purchasing_success);
                break;
            case 5803:
                errMsg = getContext().getString(R.string.exception_no_refund_period_date);
                break;
            case 5804:
                errMsg = getContext().getString(R.string.exception_failed_duplication_purchasing);
                break;
            case 5805:
                errMsg = getContext().getString(R.string.exception_failed_invalid_payment_amount);
                break;
            case 5806:
                errMsg = getContext().getString(R.string.exception_refund_goods);
                break;
            case 5807:
                errMsg = getContext().getString(R.string.exception_not_possible_refund_bills);
                break;
            case 5501:
                errMsg = getContext().getString(R.string.exception_over_discount);
                break;
            case 4202:
                errMsg = getContext().getString(R.string.exception_failed_withdraw_point);
                break;
            case 4201:
                errMsg = getContext().getString(R.string.exception_failed_apply_point);
                break;

            case 2202:
                errMsg = getContext().getString(R.string.exception_failed_submitted_paper_not_open);
                break;
            case 2203:
                errMsg = getContext().getString(R.string.exception_failed_submitted_paper_over_deadline);
                break;

            case 1300:
                errMsg = getContext().getString(R.string.exception_authentication_invalid);
                break;
            case 1301:
                errMsg = getContext().getString(R.string.exception_authentication_not_avaliable);
                break;
            case 1302:
                errMsg = getContext().getString(R.string.exception_authentication_logout_token_access);
                break;
            case 1303:
                errMsg = getContext().getString(R.string.exception_authentication_expired_token_access);
                break;
            case 1304:
                errMsg = getContext().getString(R.string.exception_authentication_deleted_token_access);
                break;
            case 1305:
                errMsg = getContext().getString(R.string.exception_authentication_un_auth_access);
                break;
            case 1335:
                errMsg = getContext().getString(R.string.exception_authentication_paused_member_login);
                break;

            case 9101:
                errMsg = getContext().getString(R.string.exception_invalid_access_transKey);
                break;
            case 9102:
                errMsg = getContext().getString(R.string.exception_failed_input_wrong_number);
                break;
            case 9103:
                errMsg = getContext().getString(R.string.exception_failed_authorize_over_time);
                break;
            case 9001:
                errMsg = getContext().getString(R.string.exception_failed_inactive_device);
                break;
            // For example, a code of 7777 is not listed, so it lands here and the user sees the
            // generic server-error text.
            default:
                errMsg = getContext().getString(R.string.exception_unknown_server_error);
                break;
        }

        return errMsg;
    }
}
