/*
 * Runs the global menu's three network requests and reports each outcome to the view. Each request
 * sends the token read from Preference, shows progress first, and hides it in every callback
 * before passing on a result or an error. Member info and permissions go through the inherited
 * subscribe helper, which is given the response class that onNext later casts to. Logout uses a
 * plain Retrofit enqueue, because only the HTTP status matters there.
 */
package com.zalravo.globalinnischool.menu.presenter;

import android.content.Context;

import com.zalravo.globalinnischool.api.HttpService;
import com.zalravo.globalinnischool.common.Preference;
import com.zalravo.globalinnischool.common.network.CommonPresenter;
import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.main.model.AuthInfoResponse;
import com.zalravo.globalinnischool.main.model.MembershipResponse;
import com.zalravo.globalinnischool.menu.contract.GlobalMenuContract;
import com.zalravo.globalinnischool.util.Dlog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class GlobalMenuPreseneter extends CommonPresenter implements GlobalMenuContract.UserActions{

    private final GlobalMenuContract.View view;
    private final HttpService httpService;

    /**
     * Context and Retrofit go to CommonPresenter; the view and HttpService are kept for the
     * requests below.
     */
    public GlobalMenuPreseneter(Context context, Retrofit retrofit, GlobalMenuContract.View view, HttpService httpService) {
        super(context, retrofit);
        this.view = view;
        this.httpService = httpService;
    }

    @Override
    public void requestMemberInfo() {
        Dlog.i("requestMainNewList()");
        view.showProgress();
        Preference.INSTANCE.getToken(getContext());
        // MembershipResponse.class here must match the cast in onNext, or that cast throws
        // ClassCastException.
        subscribe(httpService.requestMembership(Preference.INSTANCE.getToken(getContext())), MembershipResponse.class, new OnSubscribeListener() {
            @Override
            public void showMessage(String errorMessage) {
                view.hideProgress();
                view.showMessage(errorMessage);
            }

            @Override
            public void showErrorDialog(CommonResponse object) {
                view.hideProgress();
                view.showErrorDialog(object);
            }

            @Override
            public void onNext(CommonResponse object) {
                view.hideProgress();
                MembershipResponse response = (MembershipResponse) object;
                // Only the membership data inside the response reaches the view.
                view.onBindMemberInfo(response.getData());
            }
        });
    }

    @Override
    public void logout() {
        Dlog.i("requestLogout()");
        view.showProgress();
        // The body is Void, so success is judged from the HTTP status alone and nothing is parsed.
        httpService.requestLogout(Preference.INSTANCE.getToken(getContext())).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Dlog.d("onResponse()");
                view.hideProgress();
                // A non-successful response hides progress and passes the status message to the view.
                if (response.isSuccessful()) {
                    Dlog.i( "--> Response is Successful.");
                    view.onLogoutComplete();
                } else {
                    view.showMessage(response.message());
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Dlog.e("onFailure()");
                t.printStackTrace();
                view.hideProgress();
                view.showMessage(t.getMessage());
            }
        });
    }

    @Override
    public void authInfo() {
        Dlog.i("requestLogout()");
        view.showProgress();
        // AuthInfoResponse.class is paired with the cast in onNext in the same way as the member
        // info request.
        subscribe(httpService.requestAuthInfo(Preference.INSTANCE.getToken(getContext())), AuthInfoResponse.class, new OnSubscribeListener() {
            @Override
            public void showMessage(String errorMessage) {
                view.hideProgress();
                view.showMessage(errorMessage);
            }

            @Override
            public void showErrorDialog(CommonResponse object) {
                view.hideProgress();
                view.showErrorDialog(object);
            }

            @Override
            public void onNext(CommonResponse object) {
                view.hideProgress();
                AuthInfoResponse response = (AuthInfoResponse) object;
                // Only the permissions part of the auth data is handed to the view.
                view.onPermissions(response.getData().getPermissions());
            }
        });
    }
}
