/*
 * Loads every section of the main page: prepare starts seven requests, each built from the login
 * token stored in Preference and passed to the inherited subscribe with its response class. Every
 * request calls showProgress before subscribing and hideProgress in whichever listener callback
 * fires. Any stacking of overlapping progress calls is therefore left to the view. Errors and
 * messages are forwarded unchanged to the view's showErrorDialog and showMessage. On success, each
 * response is cast to its class and a section-specific part is passed to its own onBind method.
 */
package com.zalravo.globalinnischool.main.presenter;

import android.content.Context;

import com.zalravo.globalinnischool.api.HttpService;
import com.zalravo.globalinnischool.common.AppEnumType;
import com.zalravo.globalinnischool.common.Preference;
import com.zalravo.globalinnischool.common.network.CommonPresenter;
import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.main.contract.MainContract;
import com.zalravo.globalinnischool.main.model.BoardResponse;
import com.zalravo.globalinnischool.main.model.ClassRoomResponse;
import com.zalravo.globalinnischool.main.model.MainImage;
import com.zalravo.globalinnischool.main.model.MembershipResponse;
import com.zalravo.globalinnischool.main.model.NewListResponse;
import com.zalravo.globalinnischool.main.model.RankResponse;
import com.zalravo.globalinnischool.util.Dlog;

import retrofit2.Retrofit;

/**
 * 프래그먼트 메인페이지 연결
 */

public class MainPreseneter extends CommonPresenter implements MainContract.UserActions {

    private final MainContract.View mainView;
    private final HttpService mAmosHttpService;

    /**
     * The parameter order differs from the other presenters in this package: the view comes before
     * the HttpService.
     */
    public MainPreseneter(Context context, Retrofit retrofit, MainContract.View mainView, HttpService mAmosHttpService) {
        super(context, retrofit);
        this.mainView = mainView;
        this.mAmosHttpService = mAmosHttpService;
    }

    @Override
    public void prepare() {
        // The seven requests start in this order, and each binds its result to a separate view
        // method, so later results do not overwrite earlier ones.
        requestMainMembership();
        requestMainNewList();
        requestClassRoom();
        // requestBoard is used twice; the board type chooses both the query value and whether
        // onBindEvent or onBindNotice receives the board.
        requestBoard(AppEnumType.BoardType.eEvent);
        requestMonthRank();
        requestBoard(AppEnumType.BoardType.eNotice);
        requestMainImage();

    }

    private void requestMainMembership() {
        Dlog.i("requestMainMembership()");
        mainView.showProgress();

        Preference.INSTANCE.getToken(getContext());
        subscribe(
                mAmosHttpService.requestMembership(Preference.INSTANCE.getToken(getContext())),
                MembershipResponse.class,
                new OnSubscribeListener() {

                    @Override
                    public void showErrorDialog(CommonResponse response) {
                        mainView.hideProgress();
                        mainView.showErrorDialog(response);
                    }

                    @Override
                    public void showMessage(String message) {
                        mainView.hideProgress();
                        mainView.showMessage(message);
                    }

                    @Override
                    public void onNext(CommonResponse response) {
                        mainView.hideProgress();
                        MembershipResponse membershipResponse = (MembershipResponse) response;
                        mainView.onBindMainMembership(membershipResponse.getData());
                    }
                }
        );
    }

    private void requestMainNewList() {
        Dlog.i("requestMainNewList()");
        mainView.showProgress();

        Preference.INSTANCE.getToken(getContext());
        subscribe(
                mAmosHttpService.requestMainNewList(Preference.INSTANCE.getToken(getContext()),"RECENT_DEGREE"),
                NewListResponse.class,
                new OnSubscribeListener() {

                    @Override
                    public void showErrorDialog(CommonResponse response) {
                        mainView.hideProgress();
                        mainView.showErrorDialog(response);
                    }

                    @Override
                    public void showMessage(String message) {
                        mainView.hideProgress();
                        mainView.showMessage(message);
                    }

                    @Override
                    public void onNext(CommonResponse response) {
                        mainView.hideProgress();
                        NewListResponse newListResponse = (NewListResponse) response;
                        // The new list is bound from getContentData, not getData like the
                        // membership response.
                        mainView.onBindMainNewList(newListResponse.getContentData());
                    }
                }
        );
    }

    private void requestClassRoom() {
        Dlog.i("requestClassRoom()");
        mainView.showProgress();

        Preference.INSTANCE.getToken(getContext());
        subscribe(
                mAmosHttpService.requestMainClassRoom(Preference.INSTANCE.getToken(getContext())),
                ClassRoomResponse.class,
                new OnSubscribeListener() {

                    @Override
                    public void showErrorDialog(CommonResponse response) {
                        mainView.hideProgress();
                        mainView.showErrorDialog(response);
                    }

                    @Override
                    public void showMessage(String message) {
                        mainView.hideProgress();
                        mainView.showMessage(message);
                    }

                    @Override
                    public void onNext(CommonResponse response) {
                        mainView.hideProgress();
                        ClassRoomResponse classRoomResponse = (ClassRoomResponse) response;
                        // The whole ClassRoomResponse is passed on, so the view unwraps it itself.
                        mainView.onBindClassRoomList(classRoomResponse);
                    }
                }
        );
    }

    /**
     * boardType is final so the anonymous listener can read it when the result arrives.
     */
    private void requestBoard(final AppEnumType.BoardType boardType) {
        Dlog.i("requestBoard()");
        mainView.showProgress();

        subscribe(
                mAmosHttpService.requestBoardMain(Preference.INSTANCE.getToken(getContext()), boardType.getType(), "id,desc"),
                BoardResponse.class,
                new OnSubscribeListener() {

                    @Override
                    public void showErrorDialog(CommonResponse response) {
                        mainView.hideProgress();
                        mainView.showErrorDialog(response);
                    }

                    @Override
                    public void showMessage(String message) {
                        mainView.hideProgress();
                        mainView.showMessage(message);
                    }

                    @Override
                    public void onNext(CommonResponse response) {
                        mainView.hideProgress();
                        BoardResponse boardResponse = (BoardResponse) response;
                        // Only eEvent and eNotice are matched; any other board type still hides
                        // the progress indicator but binds nothing.
                        if (boardType == AppEnumType.BoardType.eEvent)
                            mainView.onBindEvent(boardResponse.getBoard());
                        else if (boardType == AppEnumType.BoardType.eNotice)
                            mainView.onBindNotice(boardResponse.getBoard());

                    }
                }
        );
    }

    private void requestMonthRank() {
        Dlog.i("requestMonthRank()");
        mainView.showProgress();

        Preference.INSTANCE.getToken(getContext());
        subscribe(
                mAmosHttpService.requestRanking(Preference.INSTANCE.getToken(getContext())),
                RankResponse.class,
                new OnSubscribeListener() {

                    @Override
                    public void showErrorDialog(CommonResponse response) {
                        mainView.hideProgress();
                        mainView.showErrorDialog(response);
                    }

                    @Override
                    public void showMessage(String message) {
                        mainView.hideProgress();
                        mainView.showMessage(message);
                    }

                    @Override
                    public void onNext(CommonResponse response) {
                        mainView.hideProgress();
                        RankResponse rankResponse = (RankResponse) response;
                        // The ranking is bound from RankResponse.getNewListData.
                        mainView.onBindMainMonthlyRanking(rankResponse.getNewListData());
                    }
                }
        );
    }


    private void requestMainImage(){
        Dlog.i("requestMonthRank()");
          mainView.showProgress();
        Preference.INSTANCE.getToken(getContext());
        subscribe(
                mAmosHttpService.requestMainImage(Preference.INSTANCE.getToken(getContext())),
                MainImage.class,
                new OnSubscribeListener() {

                    @Override
                    public void showErrorDialog(CommonResponse response) {
                        mainView.hideProgress();
                        mainView.showErrorDialog(response);
                    }

                    @Override
                    public void showMessage(String message) {
                        mainView.hideProgress();
                        mainView.showMessage(message);
                    }

                    @Override
                    public void onNext(CommonResponse response) {
                        mainView.hideProgress();
                        MainImage rankResponse = (MainImage) response;
                        // Only the image inside the MainImage response is passed to
                        // onBindMainImage.
                        mainView.onBindMainImage(rankResponse.getImage());
                    }
                }
        );
    }
}
