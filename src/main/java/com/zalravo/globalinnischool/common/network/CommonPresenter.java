/*
 * Runs Retrofit RxJava calls for subclasses and sends their outcome to an OnSubscribeListener.
 * subscribe does the network work on the io scheduler and delivers results on the Android main
 * thread, and each successful response goes to onNext. An HTTP error body is converted with the
 * same Retrofit instance into the expected response class and passed to showErrorDialog. Other
 * failures, and error bodies that fail to convert, fall back to showMessage with the exception's
 * message.
 */
package com.zalravo.globalinnischool.common.network;

import android.content.Context;

import com.zalravo.globalinnischool.util.Dlog;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.HttpException;
import retrofit2.Retrofit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommonPresenter {
    /**
     * Page size available to subclasses for paged requests.
     */
    protected static final int SIZE_PER_PAGE = 10;
    private final Retrofit mRetrofit;
    private final Context mContext;

    public interface OnSubscribeListener{
        void onNext(CommonResponse response);
        void showErrorDialog(CommonResponse errorResponse);
        void showMessage(String msg);
    }

    public CommonPresenter(Context context, Retrofit retrofit) {
        mContext = context;
        mRetrofit = retrofit;
    }

    protected Context getContext() {
        return mContext;
    }

    /**
     * The caller passes the response class explicitly because the generic type T is erased at
     * runtime, and the error-body converter needs a concrete class.
     */
    protected <T extends CommonResponse> void subscribe(Observable<T> call, final Class<T> beanClazz, final OnSubscribeListener onSubscribeListener){
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<T>() {
                    // Nothing to do on completion, because each item has already gone to onNext.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Dlog.e("--> Class = "+ beanClazz.getSimpleName() +", message = " + e.getMessage());

                        if (e instanceof HttpException) {
                            HttpException exception = ((HttpException) e);
                            int errorCode = exception.response().code();
                            ResponseBody body = exception.response().errorBody();
                            // Asks Retrofit for the converter registered for beanClazz, so the
                            // error body is parsed the same way a normal response would be. For
                            // example, a 400 reply with a body becomes a beanClazz instance for
                            // showErrorDialog.
                            Converter<ResponseBody, T> errResponseConversion = mRetrofit.responseBodyConverter(beanClazz, new Annotation[0]);

                            try {
                                T errorResponse = errResponseConversion.convert(body);
                                Dlog.d("--> errorResponse = "+ errorResponse.toString());
                                onSubscribeListener.showErrorDialog(errorResponse);

                            } catch (IOException e1) {
                                e1.printStackTrace();
                                onSubscribeListener.showMessage(e.getMessage());
                            }

                        } else {
                            e.printStackTrace();
                            onSubscribeListener.showMessage(e.getMessage());
                        }

                    }

                    @Override
                    public void onNext(T response) {
                        onSubscribeListener.onNext(response);
                    }
                });

    }


}
