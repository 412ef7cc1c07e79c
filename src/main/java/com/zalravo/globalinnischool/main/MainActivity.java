/*
 * Hosts the app's main screen. It holds a five-page ViewPager switched by a custom bottom
 * navigation bar and routes push-notification links to the matching tab or detail screen. onCreate
 * asks for permissions and builds the FCM presenter, which loads content and starts a version
 * check. onBindVersion then either shows a forced-update popup or loads the badge flags and,
 * optionally, the main popup. A link is a pair of extras (urlNo, idx) that arrives in one of three
 * ways: the launch intent (read in onResume), onNewIntent, or the presenter's listener callback.
 * All three end in processGCM. The static mInstance lets other screens reach the running instance.
 */
package com.zalravo.globalinnischool.main;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.api.HttpService;
import com.zalravo.globalinnischool.common.AppEnumType;
import com.zalravo.globalinnischool.common.InniSchool;
import com.zalravo.globalinnischool.common.MyApplication;
import com.zalravo.globalinnischool.common.Preference;
import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.event.activity.EventActivity;
import com.zalravo.globalinnischool.event.activity.EventDetailActivity;
import com.zalravo.globalinnischool.fcm.ResponseFCMData;
import com.zalravo.globalinnischool.learn.activity.LearnDetailActivity;
import com.zalravo.globalinnischool.main.contract.FCMContract;
import com.zalravo.globalinnischool.main.contract.MainActivityContract;
import com.zalravo.globalinnischool.main.model.NotificationsResponse;
import com.zalravo.globalinnischool.main.model.VersionData;
import com.zalravo.globalinnischool.main.presenter.FCMPresenter;
import com.zalravo.globalinnischool.main.presenter.MainActivityPresenter;
import com.zalravo.globalinnischool.main.view.BottomNavigationView;
import com.zalravo.globalinnischool.noti.activity.NoticeDetailActivity;
import com.zalravo.globalinnischool.offline.activity.OfflineActivity;
import com.zalravo.globalinnischool.offline.activity.OfflineDetailActivity;
import com.zalravo.globalinnischool.survey.SurveyActivity;
import com.zalravo.globalinnischool.util.ComparableVersion;
import com.zalravo.globalinnischool.util.Utils;
import com.zalravo.globalinnischool.webview.WebViewActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class MainActivity extends AppCompatActivity implements BottomNavigationView.IClickListener, FCMContract.View, MainActivityContract.View {

    private static final String TAG = "MainActivity";
    /**
     * Holds the most recently created instance until it is destroyed. PushActivity uses it, through getActivity(), to
     * tell whether the main screen is running.
     */
    public static MainActivity mInstance;

    private MainActivityPagerAdapter adapter;
    private BottomNavigationView bottomNavigationView;
    /**
     * Badge flags from the last notifications response. The public getters below read them.
     */
    private boolean new_noti;
    private boolean new_notification;
    private boolean online;

    protected ViewPager mainViewPager;

    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private boolean isReceiverRegistered;
    private boolean isMessageReceiverRegistered;
    private Handler mHandler;
    private Runnable mPendingRunnable;

    private FCMContract.UserActions userActions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mainViewPager = (ViewPager) findViewById(R.id.main_viewPager);

        grantPermission();

        initGCM();

        // userActions is null only when initGCM threw before assigning it. In that case no version
        // check runs, so neither the badges nor the main popup load.
        if (userActions != null) {
            userActions.requestVersionCheck();
        }

        adapter = new MainActivityPagerAdapter(getSupportFragmentManager(), this);
        mainViewPager.setAdapter(adapter);
        // A limit of 7 is larger than the 5 pages, so every page is instantiated on the first
        // layout pass. This keeps all the fragment fields in the adapter set for the refresh and
        // move calls.
        mainViewPager.setOffscreenPageLimit(7);
        mHandler = new Handler();
        bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        bottomNavigationView.setListener(this);
        mInstance = this;
    }

    /**
     * Returns true only when every listed permission that this platform version can grant is already granted. Otherwise it starts the
     * request and returns false without waiting for the result; onCreate ignores the value.
     */
    private boolean grantPermission() {
        // S_V2 is API 32. Up to that level only the two storage permissions are checked. Newer
        // levels check notifications and the three media permissions.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            // Request code 1 is shared by both branches.
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.POST_NOTIFICATIONS,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    1);
        } else {
            if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.POST_NOTIFICATIONS,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO,
                            Manifest.permission.READ_MEDIA_AUDIO},
                    1);
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Guarded by isReceiverRegistered, so repeated onResume calls register only once.
        registerReceiver();
        // Runs on every resume, but initData removes the link extras, so a link from the launch
        // intent is routed only once.
        initData();
    }

    public void requestNotifications() {
        HttpService httpService = ((MyApplication)getApplication()).getHttpService();
        // Builds a new presenter on each call. The response is delivered to onBindNotifications.
        MainActivityContract.UserActions presenter = new MainActivityPresenter(this, ((MyApplication)getApplication()).getRetrofit(), httpService, this);
        presenter.requestotifications();
    }

    private void requestMainPopup() {
        userActions.requestMainPopup();
    }

    @Override
    public void onBindNotifications(NotificationsResponse notificationsResponse) {
        new_noti = notificationsResponse.getData().notice.noti;
        new_notification = notificationsResponse.getData().notification.noti;

        online = notificationsResponse.getData().online.noti;

        // The notification badge is only ever switched on here, never off. The study badge follows
        // the online flag in both directions.
        if(new_noti == true || new_notification ==true){
            bottomNavigationView.setChangeButtonNew(AppEnumType.BottomItem.eNotificate,true);
        }
        bottomNavigationView.setChangeButtonNew(AppEnumType.BottomItem.eStudy,online);
    }

    public boolean isNew_notification() {
        return new_notification;
    }

    public boolean isNew_noti() {
        return new_noti;
    }


    private void initGCM() {
        try {
            HttpService httpService = ((MyApplication)getApplication()).getHttpService();
            // Stored in userActions, which onCreate uses for the version check and
            // requestMainPopup uses later.
            userActions = new FCMPresenter(this, ((MyApplication)getApplication()).getRetrofit(), httpService, this);
            userActions.loadContents();
            registerReceiver(mHandleMessageReceiver, new IntentFilter("com.pushcat.fcm.DISPLAY_MESSAGE"));
            // Set only after registration succeeds, so onDestroy unregisters only a receiver that
            // was actually registered.
            isMessageReceiverRegistered = true;
        } catch (Exception e) {
            // Exceptions are swallowed so that onCreate goes on to build the pager even when FCM
            // setup fails.
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("debug", "onNewIntent -----------------------------");
        try {
        	String urlno = intent.getStringExtra("urlNo");
        	
        	// Missing extras become empty strings, so the isEmpty checks below and in processGCM
        	// handle absent and blank values the same way.
        	if(TextUtils.isEmpty(urlno)) {
        		urlno = "";
        	}
        	String idx = intent.getStringExtra("idx");
        	if (TextUtils.isEmpty(idx)) {
        		idx = "";
        	}
            Log.d("debug", "UrlNo : " + urlno);
            Log.d("debug", "Idx : " + idx);
            // A null stored user id means nobody is logged in, so the link is dropped.
            if (Preference.INSTANCE.getUserId(this) == null) {
                Log.d("debug", "not login!");
                return;
            }
            // setIntent is not called, so the following onResume reads the original intent, whose
            // extras initData already removed. The link is therefore routed only here.
            if (!TextUtils.isEmpty(urlno)) {
                processGCM(urlno, idx);
            }
        } catch (Exception e) {
            Log.e(TAG, "error : " + e);
        }
    }

	/**
	 * Returns true only when Play services report SUCCESS. A resolvable error shows the platform's
	 * fix-up dialog; any other error finishes the activity. Both failure cases return false.
	 */
	private boolean checkPlayServices() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(resultCode)) {
                googleApiAvailability.getErrorDialog(this, resultCode, InniSchool.PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    private void registerReceiver(){
        if(!isReceiverRegistered) {
            LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                    new IntentFilter("registrationComplete"));
            isReceiverRegistered = true;
        }
    }

    /**
     * Captures both extras before removing them, because the posted lambda runs after removeExtra
     * has executed.
     */
    private void initData() {
        // A launch intent with no link passes a null urlNo. processGCM's catch block absorbs and
        // logs that case, so nothing opens. Posted to the pager, the link runs once the pager has
        // created its pages.
        String urlNo = getIntent().getStringExtra("urlNo"), idx = getIntent().getStringExtra("idx");
        mainViewPager.post(() -> processGCM(urlNo, idx));
        getIntent().removeExtra("idx");
        getIntent().removeExtra("urlNo");
    }

    private void processGCM(String urlNo, String idx) {
    	try {
	        // "MAIN" needs no action because the main screen is already showing. An unrecognised
	        // urlNo also falls through and does nothing.
	        if (urlNo.equals("MAIN")) {
	        } else if (urlNo.equals("ONLINE_LIST")) {
	            // Each branch opens a list when idx is null or empty and a detail screen
	            // otherwise. For example, ("ONLINE_LIST", "42") opens LearnDetailActivity with idx
	            // 42, while ("ONLINE_LIST", "") switches to the study tab. A non-numeric idx makes
	            // parseInt throw; the catch below logs it and nothing opens.
	            if (idx == null || (idx != null && idx.isEmpty())) {
	            	moveToClassRoom();
	            } else {
	            	Intent intent = new Intent(this, LearnDetailActivity.class);
	                intent.putExtra("idx", Integer.parseInt(idx));
	                startActivity(intent);
	            }
	        } else if (urlNo.equals("OFFLINE_LIST")) {
	            if (idx == null || (idx != null && idx.isEmpty())) {
	            	startActivity(new Intent(this, OfflineActivity.class));
	            } else {
	            	Intent intent = new Intent(this, OfflineDetailActivity.class);
	                intent.putExtra("idx", Integer.parseInt(idx));
	                startActivityForResult(intent, OfflineDetailActivity.offlineDetailActivity);
	            }
	        } else if (urlNo.equals("EVENT_DETAIL")) {
	            if (idx == null || (idx != null && idx.isEmpty())) {
	            	startActivity(new Intent(this, EventActivity.class));
	            } else {
	            	Intent intent = new Intent(this, EventDetailActivity.class);
	                intent.putExtra("idx", Integer.parseInt(idx));
	                intent.putExtra("identifier", "EVENT");
	                startActivity(intent);
	            }
	        } else if (urlNo.equals("NOTICE_DETAIL")) {
	            if (idx == null || (idx != null && idx.isEmpty())) {
	            	// Opens tab 1 of the notice page through the adapter.
	            	moveToNotice(1);
	            } else {
	            	Intent intent = new Intent(this, NoticeDetailActivity.class);
	                // NoticeDetailActivity reads its index under the key "id", not "idx" as the
	                // other detail screens do.
	                intent.putExtra("id", Integer.parseInt(idx));
	                startActivity(intent);
	            }
	        } else if (urlNo.equals("SURVEY_LIST")) {
	            if (idx == null || (idx != null && idx.isEmpty())) {
	            	Intent intent = new Intent(this, SurveyActivity.class);
	            	startActivity(intent);
	            } else {
	            	Intent intent = new Intent(this, WebViewActivity.class);
	                intent.putExtra("WEBVIEW_TYPE", AppEnumType.WebViewType.SURVEY_VIEW);
	                intent.putExtra("WEBVIEW_URL", "https://app-host.example/m/survey.html#/view/");
	                intent.putExtra("WEBVIEW_TITLE", R.string.survey);
	                intent.putExtra("EXAMINEE_ID", Integer.parseInt(idx));
	                // The survey id is sent as EXAMINEE_ID, and the web view is started for a
	                // result under its own request code.
	                startActivityForResult(intent, WebViewActivity.webViewActivity);
	            }
	        }
    	} catch (Exception e) {
            Log.e(TAG, "error : " + e);
    	}
    }

    @Override
    protected void onDestroy() {
        if (isMessageReceiverRegistered) {
            unregisterReceiver(mHandleMessageReceiver);
        }
        // Cleared only if this is still the published instance, so destroying an older instance
        // leaves a newer one's reference in place.
        if (mInstance == this) {
            mInstance = null;
        }
        super.onDestroy();
    }

    /**
     * Returns whichever instance last ran onCreate, until it is destroyed. It is null before the first one.
     */
    public static MainActivity getActivity(){
        return mInstance;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.global_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home and settings are consumed with no action. Any other item goes to the superclass.
        if (id == android.R.id.home) {
            return true;
        } else if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSelectItem(AppEnumType.BottomItem item) {
        // ON MOVE SCREEN
        if (item ==AppEnumType.BottomItem.eHome) {
            // The target page is refreshed before the pager switches to it. Settings has no
            // refresh.
            adapter.refreshHome();
        } else if (item ==AppEnumType.BottomItem.eSearch) {
            adapter.refreshSearch();
        } else if (item ==AppEnumType.BottomItem.eStudy) {
            adapter.refreshOnline();
        } else if (item ==AppEnumType.BottomItem.eNotificate) {
            adapter.refreshNotice();
        }

        // The page index is the enum ordinal, so BottomItem's order must match the adapter's page
        // order. Passing false skips the scroll animation.
        mainViewPager.setCurrentItem(item.ordinal(), false);
    }

    /**
     * Time of the last Back press on the home page, in milliseconds. Zero means none yet.
     */
    private long backPressedTime = 0;
    @Override
    public void onBackPressed() {
        if(mainViewPager.getCurrentItem() == 0) {
            // Two presses within 2000 ms exit. For example, presses at 10000 and 11500 differ by
            // 1500, so the app finishes. A second press at 12500 instead differs by 2500, so 12500
            // is simply stored as the new first press. No hint is shown after the first press.
            if(System.currentTimeMillis() - backPressedTime < 2000) {
                finish();
            } else {
                backPressedTime = System.currentTimeMillis();
            }
        } else {
            // On any other page Back returns to home instead of leaving.
            moveToHome();
        }
    }

    private void startEventActivity() {
        startActivity(new Intent(this, EventActivity.class));
    }

    public void moveToHome() {
        mainViewPager.setCurrentItem(AppEnumType.BottomItem.eHome.ordinal());
        // Both the pager and the bottom bar are set, because changing the pager page does not
        // update the bar by itself. changeButtonResource then redraws the bar's icons.
        bottomNavigationView.setCurrentItem(AppEnumType.BottomItem.eHome);
        bottomNavigationView.changeButtonResource();
    }

    public void moveToClassRoom() {
        mainViewPager.setCurrentItem(AppEnumType.BottomItem.eStudy.ordinal());
        bottomNavigationView.setCurrentItem(AppEnumType.BottomItem.eStudy);
        adapter.refreshOnline();
        bottomNavigationView.changeButtonResource();
    }

    public void moveToClassRoomwithFilter(String filter){
        mainViewPager.setCurrentItem(AppEnumType.BottomItem.eStudy.ordinal());
        // The filter is applied through the adapter, so it relies on the study page already
        // existing.
        adapter.moveToLearnWithFilter(filter);
        bottomNavigationView.setCurrentItem(AppEnumType.BottomItem.eStudy);
        bottomNavigationView.changeButtonResource();
    }

    public void moveToNotice(int tab){
        bottomNavigationView.setCurrentItem(AppEnumType.BottomItem.eNotificate);
        bottomNavigationView.changeButtonResource();
        mainViewPager.setCurrentItem(AppEnumType.BottomItem.eNotificate.ordinal());
        // The tab index is passed unchanged to the notice fragment's moveToTab.
        adapter.moveToNotice(tab);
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

    }

    @Override
    public void listener(String urlNo, String idx){
        processGCM(urlNo, idx);
    }

    @Override
    public void onBindVersion(VersionData response) {
        // The server's version string. Both strings are compared with ComparableVersion, so for
        // example app "1.2.9" against server "1.2.10" counts as older and shows the update popup.
        String scheme = response.getScheme().str;

        String version = Utils.getAppVersion(this);

        ComparableVersion cVersion = new ComparableVersion(version);
        ComparableVersion cScheme = new ComparableVersion(scheme);

        if(cVersion.compareTo(cScheme) < 0){
            // When the update popup is shown, the notification badges and main popup are not
            // requested.
            VersionPopup versionPopup = new VersionPopup(MainActivity.this, R.style.DialogTheme);
            versionPopup.setData();
            versionPopup.setListener(new VersionPopup.IListenerDialogTouch(){

                @Override
                public void onAppExit() {
                    // Choosing exit closes only this activity.
                    finish();
                }

                @Override
                public void onUpdate() {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.zalravo.globalinnischool"));
                    startActivity(intent);
                }
            });
            versionPopup.show();     // 업데이트가 있는경우

        }else{
            requestNotifications();

            // The main popup is requested only when Utils.getCheckShowPopup allows it.
            if (Utils.getCheckShowPopup(this)) {
                requestMainPopup();
            }
        }
    }

    /**
     * Registered in initGCM for the display-message action. It reads a serialized ResponseFCMData,
     * returns if none is attached, and logs any failure, such as a failed cast, instead of
     * throwing.
     */
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
            	ResponseFCMData data =  (ResponseFCMData) intent.getSerializableExtra("fcm_data_object");
                Log.d(TAG, "[Debug] BR onReceive -----------------------");
                if (data == null) {
                    return;
                }
                Log.d(TAG, "[Debug] UrlNo : " + data.linkType);
                Log.d(TAG, "[Debug] Idx : " + data.linkIdx);
                String id = Preference.INSTANCE.getUserId(MainActivity.this);
                if (!TextUtils.isEmpty(data.linkType)) {
                }
            } catch (Exception e) {
                Log.e(TAG, "error : " + e);
            }
        }
    };


    /**
     * Forwards drawer open and close events to the bottom bar's enterMenu and leaveMenu. Slide and
     * state changes are ignored.
     */
    public class DrawerListnenr implements DrawerLayout.DrawerListener{
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {

        }

        @Override
        public void onDrawerOpened(View drawerView) {
            bottomNavigationView.enterMenu();
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            bottomNavigationView.leaveMenu();
        }

        @Override
        public void onDrawerStateChanged(int newState) {

        }
    }
}
