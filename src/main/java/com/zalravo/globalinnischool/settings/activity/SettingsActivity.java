/*
 * Runs the settings screen. onCreate binds the rows, shows the app version and the cache size, and
 * sets the push switch from Preference. Every row and the switch share one click handler, onClick.
 * It opens the permission, terms or version activity, opens WebViewActivity for the privacy
 * policy, asks before clearing the cache, or saves the switch state to Preference. The cache size
 * shown is the recursive byte total of the internal and external cache directories, and it is
 * recomputed after a successful clear.
 */
package com.zalravo.globalinnischool.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.common.AppEnumType;
import com.zalravo.globalinnischool.common.Preference;
import com.zalravo.globalinnischool.common.ToolbarActivity;
import com.zalravo.globalinnischool.common.ui.dialog.BaseDialog;
import com.zalravo.globalinnischool.common.ui.dialog.PublicDialog;
import com.zalravo.globalinnischool.util.Utils;
import com.zalravo.globalinnischool.webview.WebViewActivity;

import java.io.File;
import java.text.DecimalFormat;

public class SettingsActivity extends ToolbarActivity implements View.OnClickListener {

    ImageButton btn_back;

    TextView tv_title;

    Switch swReceiveNoti;
    RelativeLayout btnAppPermission, btnPrivacyPolicy, btnTermsUse, btnClearCache, btnVersionInfo;
    TextView tvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These lookups rely on super.onCreate having set activity_settings through the
        // setContentView hook; otherwise they return null and the calls below throw.
        swReceiveNoti = findViewById(R.id.sw_receive_noti);
        btnAppPermission = findViewById(R.id.btn_app_permission);
        btnPrivacyPolicy = findViewById(R.id.btn_privacy_policy);
        btnTermsUse =  findViewById(R.id.btn_terms_use);
        btnClearCache = findViewById(R.id.btn_clear_cache);
        btnVersionInfo = findViewById(R.id.btn_version_info);
        tvVersion = findViewById(R.id.tv_version);

        // Each listener is this activity, so onClick tells clicks apart by view id.
        findViewById(R.id.btn_app_permission).setOnClickListener(this);
        findViewById(R.id.btn_privacy_policy).setOnClickListener(this);
        findViewById(R.id.btn_terms_use).setOnClickListener(this);
        findViewById(R.id.btn_clear_cache).setOnClickListener(this);
        findViewById(R.id.btn_version_info).setOnClickListener(this);
        findViewById(R.id.sw_receive_noti).setOnClickListener(this);

        String version = Utils.getAppVersion(this);
        tvVersion.setText("v." + version);
        initializeCache();

        boolean usePushMessage = Preference.INSTANCE.getUsePushMessage(this);
        swReceiveNoti.setChecked(usePushMessage);
    }

    /**
     * Home and action_settings are consumed with no action, and other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home || itemId == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_settings);
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void setUpToolbar() {
        super.setUpToolbar();
    }

    @Override
    protected void initializeActionBar() {
        super.initializeActionBar();
    }

    @Override
    protected void setActionBarCustomView() {
        // Inflated without a parent, so the MATCH_PARENT params are given explicitly. The button
        // is looked up only after setCustomView puts the view in the window.
        View actionbar_view = getLayoutInflater().inflate(R.layout.actionbar_side_action_left_title, null);

        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        actionBar.setCustomView(actionbar_view, params);

        btn_back = findViewById(R.id.btn_left_action);
        // A close icon is used here, while the sub-screens use a back icon; both only finish the
        // activity.
        btn_back.setBackgroundResource(R.drawable.close_icon);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.preferences));
    }

    @Override
    protected void setContentFragmentBody() {

    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.btn_app_permission :
                startPermissionActivity();
                break;
            case R.id.btn_privacy_policy :
                startPrivacyPolicyActivity();
                break;
            case R.id.btn_terms_use :
                startTermsActivity();
                break;
            case R.id.btn_clear_cache :
                deleteCache();
                break;
            case R.id.btn_version_info :
                startVersionActivity();
                break;
            case R.id.sw_receive_noti :
                // A Switch toggles its checked state before its click listener runs, so isChecked
                // already holds the new value to persist.
                boolean isUsePush = swReceiveNoti.isChecked();

                Preference.INSTANCE.setUsePushMessage(this, isUsePush);
                break;

        }
    }

    private void startPermissionActivity(){
        Intent intent = new Intent(this, PermissionActivity.class);
        startActivity(intent);
    }

    private void startPrivacyPolicyActivity(){
        String url = "http://school-portal.example/m/privacy.html";

        Intent intent = new Intent(this, WebViewActivity.class);
        // The type, URL and title go as extras, and the title is passed as a string resource id,
        // not as text.
        intent.putExtra("WEBVIEW_TYPE", AppEnumType.WebViewType.PRIVACY);
        intent.putExtra("WEBVIEW_URL", url);
        intent.putExtra("WEBVIEW_TITLE", R.string.privacy_policy);
        startActivity(intent);
    }

    private void startTermsActivity(){
        Intent intent = new Intent(this, TermsOfUseActivity.class);
        startActivity(intent);
    }

    private void startVersionActivity(){
        Intent intent = new Intent(this, VersionActivity.class);
        startActivity(intent);
    }

    private void deleteCache(){
        // The positive button dismisses the dialog first and then clears the cache; cancel just
        // dismisses.
        new PublicDialog.Builder(this)
                .setTitle(R.string.delete_cache)
                .setHeight(600)
                .setPositiveButton(R.string.delete, new PublicDialog.OnDialogPositiveListener() {
                    @Override
                    public void onClickPositive(BaseDialog dialog) {
                        dialog.dismiss();

                        if(Utils.clearCache(SettingsActivity.this)){
                            Toast.makeText(SettingsActivity.this, R.string.success_delete_cache, Toast.LENGTH_SHORT).show();
                            // Only a successful clear re-measures the directories, so that the
                            // label shows what remains.
                            initializeCache();
                        } else {
                            Toast.makeText(SettingsActivity.this, R.string.error_fail_delete_cache, Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new PublicDialog.OnDialogNegativeListener() {
                    @Override
                    public void onClickNegative(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();

    }

    private void initializeCache(){
        long cacheSize = 0;

        // Total of both cache trees in bytes. getExternalCacheDir can return null, which
        // getDirSize counts as 0.
        cacheSize += getDirSize(getCacheDir());
        cacheSize += getDirSize(getExternalCacheDir());

        TextView tvCache = (TextView) findViewById(R.id.tv_cache_size);
        tvCache.setText(readableFileSize(cacheSize));
    }

    /**
     * Sums file lengths by recursing into subdirectories; entries that are neither files nor
     * directories add nothing.
     */
    public long getDirSize(File dir) {
        long size = 0;
        if (dir == null) {
            return size;
        }
        File[] files = dir.listFiles();
        // listFiles() returns null when the directory can't be read
        if (files == null) {
            return size;
        }
        for (File file : files) {
            if (file != null && file.isDirectory()) {
                size += getDirSize(file);
            } else if (file != null && file.isFile()) {
                size += file.length();
            }
        }
        return size;
    }

    public static String readableFileSize(long size) {
        // Zero or negative sizes return before the logarithm, which is undefined for them.
        if (size <= 0) return "0 Bytes";
        final String[] units = new String[] { "Bytes", "kB", "MB", "GB", "TB" };
        // digitGroups is the base-1024 exponent, truncated. Example: 1536 gives log10 1536 / log10
        // 1024 ≈ 1.06, so the exponent is 1 and 1536 / 1024 formats as 1.5 kB. 1000 gives about
        // 0.997, so the exponent is 0 and it shows as 1,000 Bytes in an English locale.
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }
}
