/*
 * Sets up process-wide services at app start: onCreate records the instance for static access,
 * reads whether the package is debuggable, builds one Retrofit client with its HttpService, and
 * initializes Fresco. The getters hand every caller the same Retrofit and HttpService, which stay
 * null until onCreate has run.
 */
package com.zalravo.globalinnischool.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.multidex.MultiDexApplication;

import com.zalravo.globalinnischool.api.HttpService;
import com.facebook.drawee.backends.pipeline.Fresco;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class MyApplication extends MultiDexApplication {

    private static MyApplication mInstance;
    public static boolean DEBUG = false;
    private Retrofit retrofit;
    private HttpService mHttpService;

    public static int isLogin = 0;
    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;

        // Must precede setUpAPIClient, since the logging level is chosen from DEBUG.
        DEBUG = isDebuggable(this);

        setUpAPIClient();

        Fresco.initialize(this);
    }

    private boolean isDebuggable(Context ctx) {
        boolean debuggable = false;

        PackageManager pm = ctx.getPackageManager();
        try {
            ApplicationInfo appinfo = pm.getApplicationInfo(ctx.getPackageName(), 0);
            // Tests the FLAG_DEBUGGABLE bit of the manifest flags; a failed lookup leaves the
            // result false.
            debuggable = (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (PackageManager.NameNotFoundException e) {
			/* debuggable variable will remain false */
        }
        return debuggable;
    }

    private void setUpAPIClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

        // log request and response bodies only in debuggable builds
        logging.setLevel(DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        // Requests pass through OkHttp with the logging interceptor, the RxJava adapter lets
        // HttpService methods return observables, and Gson converts JSON bodies.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(logging).build();
        retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(InniSchool.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        mHttpService = retrofit.create(HttpService.class);
    }

    public HttpService getHttpService(){
        return mHttpService;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * Throws IllegalStateException until onCreate has stored the instance, that is before the app
     * starts or when another Application class runs.
     */
    public static MyApplication getGlobalApplicationContext() {
        if(mInstance == null)
            throw new IllegalStateException("this application does not inherit GlobalApplication");
        return mInstance;
    }
}
