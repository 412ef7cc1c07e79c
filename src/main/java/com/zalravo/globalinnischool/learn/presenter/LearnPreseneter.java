/*
 * Connects the learning-list screen to the HTTP API. Each request method shows the view's progress
 * indicator, reads the saved login token through Preference, and passes the matching HttpService
 * call to the inherited subscribe. It also passes the response class that the data should be cast
 * to. Every callback of the anonymous listener hides the progress indicator first, then forwards a
 * message, an error response or the parsed data to the same LearnContract.View. The view and the
 * service are fixed at construction and shared by all requests.
 */
package com.zalravo.globalinnischool.learn.presenter;

import android.content.Context;

import com.zalravo.globalinnischool.api.HttpService;
import com.zalravo.globalinnischool.common.Preference;
import com.zalravo.globalinnischool.common.network.CommonPresenter;
import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.filter.model.FilterCategoryResponse;
import com.zalravo.globalinnischool.learn.contract.LearnContract;
import com.zalravo.globalinnischool.learn.model.LikesResponse;
import com.zalravo.globalinnischool.learn.model.OnlineListResponse;
import com.zalravo.globalinnischool.util.Dlog;

import retrofit2.Retrofit;

public class LearnPreseneter extends CommonPresenter implements LearnContract.UserActions {

    /**
     * Receives every progress, message, error and result callback. It is never null-checked, so
     * the constructor must be given a live view.
     */
    private final LearnContract.View learnListView;
    private final HttpService httpService;


    public LearnPreseneter(Context context, Retrofit retrofit, LearnContract.View learnListView, HttpService httpService) {
        super(context, retrofit);
        this.learnListView = learnListView;
        this.httpService = httpService;
    }

    @Override
    public void prepare() {
    }

    @Override
    public void requestOnlineList(int page, String categories, String sorting, String learningStatus, String name) {
        Dlog.i("requestOfflineAreaList()");

        learnListView.showProgress();

        // The token is read when the request is made, not cached, so a token saved after
        // construction is used by the next request.
        String token = Preference.INSTANCE.getToken(getContext());

        // The class given here is what onNext casts to below, so it must match the payload this
        // HttpService call produces. Page, filter, sort, status and name go through exactly as the
        // caller gave them.
        subscribe(httpService.requestLearnOnline(token, page, categories, sorting, learningStatus, name),
                OnlineListResponse.class, new OnSubscribeListener() {
            @Override
            public void showMessage(String message) {
                learnListView.hideProgress();
                learnListView.showMessage(message);
            }

            @Override
            public void showErrorDialog(CommonResponse response) {
                learnListView.hideProgress();
                learnListView.showErrorDialog(response);
            }

            @Override
            public void onNext(CommonResponse data) {
                learnListView.hideProgress();
                // This cast holds only because OnlineListResponse.class was passed to subscribe
                // above.
                OnlineListResponse response = (OnlineListResponse) data;

                // Only the content data is handed to the view, not the whole response.
                learnListView.onBindOnlineList(response.getContentData());
            }
        });

    }

    @Override
    public void requestLike(Integer degree_id) {
        Dlog.i("--> requestUpdateLesson()");
        Dlog.d("-> degreeId = "+degree_id);

        learnListView.showProgress();

        String token = Preference.INSTANCE.getToken(getContext());

        // Same flow as the list request, but the result is bound together with degree_id so the
        // view can tell which item the like belongs to.
        subscribe(httpService.requestLearnLike(token, degree_id), LikesResponse.class, new OnSubscribeListener() {
            @Override
            public void showMessage(String message) {
                learnListView.hideProgress();
                learnListView.showMessage(message);
            }

            @Override
            public void showErrorDialog(CommonResponse response) {
                learnListView.hideProgress();
                learnListView.showErrorDialog(response);
            }

            @Override
            public void onNext(CommonResponse data) {
                learnListView.hideProgress();
                LikesResponse response = (LikesResponse) data;

                // degree_id is the enclosing method's parameter, captured by the anonymous
                // listener and returned unchanged with the response.
                learnListView.onBindLikeResult(response, degree_id);
            }
        });

    }

    @Override
    public void requestLikeDelete(Integer degree_id) {
        Dlog.i("--> requestUpdateLesson()");
        Dlog.d("-> degreeId = "+degree_id);

        learnListView.showProgress();

        String token = Preference.INSTANCE.getToken(getContext());

        // Mirrors requestLike against the delete endpoint; on success the view gets
        // onBindLikeCancelResult instead.
        subscribe(httpService.requestLearnLikeDelete(token, degree_id), LikesResponse.class, new OnSubscribeListener() {
            @Override
            public void showMessage(String message) {
                learnListView.hideProgress();
                learnListView.showMessage(message);
            }

            @Override
            public void showErrorDialog(CommonResponse response) {
                learnListView.hideProgress();
                learnListView.showErrorDialog(response);
            }

            @Override
            public void onNext(CommonResponse data) {
                learnListView.hideProgress();
                LikesResponse response = (LikesResponse) data;
                learnListView.onBindLikeCancelResult(response, degree_id);
            }
        });

    }

    @Override
    public void requestFilterCategory(String filterSelected) {
        Dlog.i("requestFilterCategory()");


        learnListView.showProgress();

        String token = Preference.INSTANCE.getToken(getContext());

        // Only the token goes to the server. filterSelected is not sent; the listener keeps it and
        // returns it to the view along with the categories.
        subscribe(httpService.requestFilterCategory(token), FilterCategoryResponse.class, new OnSubscribeListener() {
            @Override
            public void showMessage(String message) {
                learnListView.hideProgress();
                learnListView.showMessage(message);
            }

            @Override
            public void showErrorDialog(CommonResponse response) {
                learnListView.hideProgress();
                learnListView.showErrorDialog(response);
            }

            @Override
            public void onNext(CommonResponse data) {
                learnListView.hideProgress();
                FilterCategoryResponse response = (FilterCategoryResponse) data;

                learnListView.onBindFilterCategoty(response.getData(), filterSelected);

            }
        });

    }

    @Override
    public void requestRead() {
        Dlog.i("requestRead()");

        learnListView.showProgress();

        String token = Preference.INSTANCE.getToken(getContext());

        // A plain CommonResponse is expected because no payload from this call is used.
        subscribe(httpService.requestOnlineRead(token), CommonResponse.class, new OnSubscribeListener() {
            @Override
            public void showMessage(String message) {
                learnListView.hideProgress();
                learnListView.showMessage(message);
            }

            @Override
            public void showErrorDialog(CommonResponse response) {
                learnListView.hideProgress();
                learnListView.showErrorDialog(response);
            }

            @Override
            public void onNext(CommonResponse data) {
                // Success only clears the progress indicator; nothing is bound to the view.
                learnListView.hideProgress();
            }
        });

    }

}
