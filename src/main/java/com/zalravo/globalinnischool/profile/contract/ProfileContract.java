package com.zalravo.globalinnischool.profile.contract;

import com.zalravo.globalinnischool.common.ui.view.CommonView;
import com.zalravo.globalinnischool.learn.model.MediaResponse;
import com.zalravo.globalinnischool.profile.model.MemberData;
import com.zalravo.globalinnischool.profile.model.MemberResponse;

import okhttp3.MultipartBody;

/**
 * This contract links the profile screen (and the web view, which reads the member) to the
 * presenter that loads the member, uploads a new photo and saves the changes.
 */
public interface ProfileContract {
    interface View extends CommonView {
        void onBindProfileInfo(MemberResponse response);
        void onImageUpdateComplete(MediaResponse response);
        void onChangedProfile(MemberResponse response);
    }

    interface UserActions {
        void requestProfile();
        void requestChangeProfile(MemberData memberData);
        void requestSendImage(MultipartBody.Part file, MultipartBody.Part other, MultipartBody.Part more);
    }
}
