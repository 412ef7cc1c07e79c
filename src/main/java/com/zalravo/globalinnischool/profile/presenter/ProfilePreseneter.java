/*
 * Each of the three requests shows the progress, builds a call on HttpService with the current
 * token, and hands it to CommonPresenter.subscribe with the class the reply is parsed into. The
 * matching Listener hides the progress and passes the cast reply to one view callback. Failures go
 * through the Listener base class, so the progress is hidden on success and on both failure paths
 * the listener defines.
 */
package com.zalravo.globalinnischool.profile.presenter;

import android.content.Context;

import com.zalravo.globalinnischool.api.HttpService;
import com.zalravo.globalinnischool.common.Preference;
import com.zalravo.globalinnischool.common.network.CommonPresenter;
import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.learn.model.MediaResponse;
import com.zalravo.globalinnischool.profile.contract.ProfileContract;
import com.zalravo.globalinnischool.profile.model.MemberData;
import com.zalravo.globalinnischool.profile.model.MemberResponse;
import com.zalravo.globalinnischool.util.Dlog;

import okhttp3.MultipartBody;
import retrofit2.Retrofit;

/**
 * Loads and saves the member's profile, and uploads a new profile photo, for a ProfileContract.View.
 * Every request sends the token read from Preference.
 */
public class ProfilePreseneter extends CommonPresenter implements ProfileContract.UserActions {
    private final ProfileContract.View view;
    private final HttpService httpService;

    public ProfilePreseneter(Context context, Retrofit retrofit, ProfileContract.View view, HttpService httpService) {
        super(context, retrofit);
        this.view = view;
        this.httpService = httpService;
    }

    @Override
    public void requestProfile() {
        Dlog.i("requestProfile()");
        view.showProgress();
        // The token is read on every call, not kept, so a token replaced in Preference is used by
        // the next request. MemberResponse.class tells subscribe what to parse the body into, and
        // the cast in onNext matches it.
        subscribe(httpService.requestProfile(Preference.INSTANCE.getToken(getContext())), MemberResponse.class, new Listener() {
            @Override
            public void onNext(CommonResponse response) {
                view.hideProgress();
                view.onBindProfileInfo((MemberResponse) response);
            }
        });
    }

    @Override
    public void requestChangeProfile(MemberData memberData) {
        Dlog.i("requestChangeProfile()");
        view.showProgress();
        // The whole MemberData goes in the body, so every field it holds is sent, not only the
        // edited email; the reply is again a MemberResponse.
        subscribe(httpService.requestChangeProfile(Preference.INSTANCE.getToken(getContext()), memberData), MemberResponse.class, new Listener() {
            @Override
            public void onNext(CommonResponse response) {
                view.hideProgress();
                view.onChangedProfile((MemberResponse) response);
            }
        });
    }

    @Override
    public void requestSendImage(MultipartBody.Part file, MultipartBody.Part other, MultipartBody.Part more) {
        Dlog.i("requestSendImage()");
        view.showProgress();
        // The three multipart parts go to the attachment endpoint in this order. The reply is a
        // MediaResponse, not a member, so this call alone does not change the member;
        // requestChangeProfile is a separate request.
        subscribe(httpService.requestAttachment(Preference.INSTANCE.getToken(getContext()), file, other, more), MediaResponse.class, new Listener() {
            @Override
            public void onNext(CommonResponse response) {
                view.hideProgress();
                view.onImageUpdateComplete((MediaResponse) response);
            }
        });
    }

    /**
     * Every failure hides the progress before it reaches the view.
     */
    private abstract class Listener implements OnSubscribeListener {
        @Override
        public void showMessage(String msg) {
            view.hideProgress();
            view.showMessage(msg);
        }

        @Override
        public void showErrorDialog(CommonResponse response) {
            view.hideProgress();
            view.showErrorDialog(response);
        }
    }
}
