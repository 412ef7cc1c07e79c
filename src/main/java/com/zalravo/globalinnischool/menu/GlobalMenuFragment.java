/*
 * Shows the global menu screen: a header with the member's first name, profile picture and last
 * access date, and a vertical list of menu rows broken up by separator rows. On view creation it
 * builds the row list and adapter first, then creates the presenter and asks it for member info
 * and permissions. The presenter answers through the contract callbacks, which fill the header and
 * remove the field-coaching rows the member may not use. A tap is mapped by position to a menu id
 * and dispatched to an activity launch, a switch to the notice screen in MainActivity, or a
 * confirmed logout that clears stored credentials and restarts at login.
 */
package com.zalravo.globalinnischool.menu;

import static com.zalravo.globalinnischool.common.AppEnumType.GlobalMenu.*;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.api.HttpService;
import com.zalravo.globalinnischool.attendance.activity.AttendanceCarlendarActivity;
import com.zalravo.globalinnischool.badge.BadgeActivity;
import com.zalravo.globalinnischool.common.AppEnumType.GlobalMenu;
import com.zalravo.globalinnischool.common.AppEnumType.WebViewType;
import com.zalravo.globalinnischool.common.BaseActivity;
import com.zalravo.globalinnischool.common.MyApplication;
import com.zalravo.globalinnischool.common.Preference;
import com.zalravo.globalinnischool.common.listener.AdapterListener;
import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.Membership;
import com.zalravo.globalinnischool.common.ui.dialog.BaseDialog;
import com.zalravo.globalinnischool.common.ui.dialog.PublicDialog;
import com.zalravo.globalinnischool.event.activity.EventActivity;
import com.zalravo.globalinnischool.login.LoginActivity;
import com.zalravo.globalinnischool.main.MainActivity;
import com.zalravo.globalinnischool.main.model.Permission;
import com.zalravo.globalinnischool.menu.contract.GlobalMenuContract;
import com.zalravo.globalinnischool.menu.presenter.GlobalMenuPreseneter;
import com.zalravo.globalinnischool.offline.activity.OfflineActivity;
import com.zalravo.globalinnischool.point.PointActivity;
import com.zalravo.globalinnischool.profile.ProfileActivity;
import com.zalravo.globalinnischool.qna.activity.FaqActivity;
import com.zalravo.globalinnischool.qna.activity.QnaActivity;
import com.zalravo.globalinnischool.ranking.MonthlyRankingActivity;
import com.zalravo.globalinnischool.settings.activity.SettingsActivity;
import com.zalravo.globalinnischool.survey.SurveyActivity;
import com.zalravo.globalinnischool.util.DisplayUtils;
import com.zalravo.globalinnischool.util.Utils;
import com.zalravo.globalinnischool.webview.WebViewActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class GlobalMenuFragment extends Fragment implements AdapterListener.IOnClickAdapter, GlobalMenuContract.View {
    protected static final String TAG = GlobalMenuFragment.class.getSimpleName();


    /**
     * Header views, filled by onBindMemberInfo once the presenter returns member data.
     */
    CircleImageView ivProfile;
    TextView tvName;
    TextView tvLast;
    TextView tvLastAccess;


    RecyclerView menu;
    private View mInflate;


    MenuAdapter menuAdapter;
    /**
     * Rows in display order. The same list object is handed to MenuAdapter, so additions and
     * removals here decide what the list shows and which row a tapped position maps to.
     */
    ArrayList<MenuModel> menuModels = new ArrayList<>();


    //********************************
    //
    //  Mvp
    //
    //********************************
    GlobalMenuContract.UserActions userActions;

    /**
     * Builds the presenter from the application's HttpService and Retrofit instances and fires
     * both requests at once; their answers arrive later through onBindMemberInfo and
     * onPermissions.
     */
    private void initHttpService() {
        HttpService httpService = ((MyApplication)getActivity().getApplication()).getHttpService();
        userActions = new GlobalMenuPreseneter(getContext(), ((MyApplication)getActivity().getApplication()).getRetrofit(), this, httpService);
        userActions.requestMemberInfo();
        userActions.authInfo();
    }



    /**
     * Badge count from the latest member-info response, forwarded to BadgeActivity; it stays 0
     * until onBindMemberInfo has run.
     */
    Integer badgeCount = 0;


    /**
     * Puts the text into the arguments bundle under the key "GlobalMenuFragment", so the framework
     * keeps it if it recreates the fragment.
     */
    public static GlobalMenuFragment newInstance(String text) {
        GlobalMenuFragment f = new GlobalMenuFragment();
        Bundle b = new Bundle();
        b.putString("GlobalMenuFragment", text);

        f.setArguments(b);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mInflate = inflater.inflate(R.layout.fragment_global_menu, null);
        ivProfile = (CircleImageView) mInflate.findViewById(R.id.iv_profile);
        tvName = (TextView) mInflate.findViewById(R.id.tv_name);
        tvLast = (TextView) mInflate.findViewById(R.id.tv_last);
        tvLastAccess = (TextView) mInflate.findViewById(R.id.tv_last_access);
        menu = (RecyclerView) mInflate.findViewById(R.id.menu);
        // Order matters: onPermissions removes rows from menuModels and calls menuAdapter, so the
        // list and adapter must exist before the requests start.
        initCompletionPolicyView();
        initHttpService();

        return mInflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Called by the presenter with member data, both on first load and again after the profile
     * screen reports a change.
     */
    @Override
    public void onBindMemberInfo (Membership data) {

        String name = data.getMember().getName().getFirst();
        String url = data.getMember().getProfile().getResourceUri();
        badgeCount = data.getBadgeCount();

        tvName.setText(name);
        drawProfileImage (url);



        // The last access timestamp is shown as a date only, in yyyy.MM.dd form.
        long lastAccessTime = data.getLastAccessTime();
        String lastDate = Utils.getDate(getContext(), lastAccessTime, "yyyy.MM.dd");

        tvLastAccess.setText( lastDate);

    }

    /**
     * Glide loads the picture asynchronously and shows the profile_mini drawable if loading fails.
     * A 2 dp semi-transparent light-gray border is set around the circular image.
     */
    private void drawProfileImage(String url) {
        Glide.with(requireContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(R.drawable.profile_mini)
                .into(ivProfile);
        ivProfile.setBorderWidth(DisplayUtils.dpToPx(getContext(), 2));
        ivProfile.setBorderColor(Color.parseColor("#66d5d5d5"));
    }







    /**
     * Adds 17 rows: five personal entries, a separator, five activity entries, a separator, then
     * notice, FAQ, Q&A, settings and logout. For example, the field-coaching report row sits at
     * index 9 and logout at 16 until permissions remove rows.
     */
    private void initCompletionPolicyView() {
        LinearLayoutManager lm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        addMenuModel(eProfile, R.drawable.global_menu_profile, getString(R.string.gm_profile), 0);
        addMenuModel(eRanking, R.drawable.global_menu_ranking, getString(R.string.gm_monthly_ranking), 0);
        addMenuModel(eAttendance, R.drawable.global_menu_calender, getString(R.string.gm_attendance_calendar), 0);
        addMenuModel(ePoint, R.drawable.global_menu_point, getString(R.string.gm_point), 0);
        addMenuModel(eBadge, R.drawable.global_menu_badge, getString(R.string.gm_badge), 0);

        // Separator rows use type 1 (TYPE_SEPERATOR), id eNone, no icon and empty text;
        // MenuAdapter attaches no click listener to them.
        addMenuModel(eNone, 0, "",  1);

        addMenuModel(eEvent, R.drawable.global_menu_event, getString(R.string.gm_evnet), 0);

        addMenuModel(eSurvey, R.drawable.global_menu_survey, getString(R.string.gm_survey), 0);
        addMenuModel(eOffline, R.drawable.global_menu_offlineclass, getString(R.string.gm_offline_class), 0);
        addMenuModel(eFieldCoachingReport, R.drawable.field_coaching, getString(R.string.gm_filed_coaching_report), 0);
        addMenuModel(eFieldCoachingWrite, R.drawable.field_coaching, getString(R.string.gm_filed_coaching_write), 0);

        addMenuModel(eNone, 0, "",  1);

        addMenuModel(eNotice, R.drawable.global_menu_notice, getString(R.string.gm_notice), 0);
        addMenuModel(eFaq, R.drawable.global_menu_qn_a, getString(R.string.gm_faq), 0);
        addMenuModel(eQna, R.drawable.qn_a, getString(R.string.gm_qna), 0);

        addMenuModel(eSettings, R.drawable.global_menu_settings, getString(R.string.gm_settings), 0);
        addMenuModel(eLogout, R.drawable.global_menu_logout, getString(R.string.gm_logout), 0);

        // Lets RecyclerView skip re-measuring itself when the adapter contents change.
        menu.setHasFixedSize(true);
        menu.setLayoutManager(lm);

        menuAdapter = new MenuAdapter(getContext(), this);
        menuAdapter.setData(menuModels);
        menu.setAdapter(menuAdapter);
    }

    private void addMenuModel(GlobalMenu id, int image, String text, int type) {
        MenuModel menuModel = new MenuModel(id, image, text, type);
        menuModels.add(menuModel);
    }


    /**
     * Linear scan by id that returns the index of the first match, or -1. For eNone it finds the
     * first separator, at index 5.
     */
    private int findMenuModel (GlobalMenu id) {
        for (MenuModel model : menuModels) {
            if (model.id == id) {
                return menuModels.indexOf(model);

            }
        }
        return -1;
    }

    /**
     * Removes a row and redraws the whole list. Later rows shift up by one, so after the report
     * row (9) is removed the write row moves from 10 to 9. An id that is already gone returns
     * early, so repeated permission callbacks do nothing.
     */
    private void hideMenuModel(GlobalMenu id) {

        int index = findMenuModel(id);
        if (index == -1) return;

        menuModels.remove(index);
        menuAdapter.setData(menuModels);
        menuAdapter.notifyDataSetChanged();

    }



    /**
     * Looks up the id at the tapped position in the current list, so it stays correct after rows
     * have been removed.
     */
    @Override
    public void onAdapterItemClicked(Integer position) {

        GlobalMenu id = menuAdapter.getMenuId(position);

        switch (id) {
            case eProfile:
                startProfileActivity();
                break;
            case eRanking:
                startMonthlyRankActivity();
                break;
            case eAttendance:
                startAttendance();
                break;
            case ePoint:
                startPointActivity();
                break;
            case eBadge:
                startBadgeActivity();
                break;
            case eEvent:
                startEventActivity();
                break;
            case eSurvey:
                startSurveyActivity();
                break;
            case eOffline:
                startOfflineActivity();
                break;
            case eFieldCoachingReport:
                startFieldCoachingReport();
                break;
            case eFieldCoachingWrite:
                startFieldCoachingWrite();
                break;
            case eNotice:
                moveNoticeFragment();
                break;
            case eFaq:
                startFAQActivity();
                break;
            case eQna:
                startQnaActivity();
                break;
            case eSettings:
                startSettingsActivity();
                break;
            case eLogout:
                logout();
                break;

                // Covers eNone, the id of the separator rows.
                default:
                    break;

        }

    }


    /**
     * Started for a result so that onActivityResult can refresh the header when the profile
     * changes.
     */
    private void startProfileActivity() {
        startActivityForResult(new Intent(getContext(), ProfileActivity.class), ProfileActivity.ProfileActivity_2);
    }


    private void startMonthlyRankActivity() {
        startActivity(new Intent(getContext(), MonthlyRankingActivity.class));
    }
    private void startAttendance() {
        startActivity(new Intent(getContext(), AttendanceCarlendarActivity.class));
    }
    private void startPointActivity() {
        startActivity(new Intent(getContext(), PointActivity.class));
    }

    /**
     * Hands over the count received with the member info under the key "badge_count".
     */
    private void startBadgeActivity() {
        Intent intent = new Intent(getContext(), BadgeActivity.class);
        intent.putExtra("badge_count", badgeCount);
        startActivity(intent);
    }
    private void startEventActivity() {
        startActivity(new Intent(getContext(), EventActivity.class));
    }
    private void startSurveyActivity() {
        startActivity(new Intent(getContext(), SurveyActivity.class));
    }
    private void startOfflineActivity() {
        startActivity(new Intent(getContext(), OfflineActivity.class));
    }
    /**
     * Casts the host activity to MainActivity, so the fragment must be hosted there or the cast
     * throws ClassCastException.
     */
    private void moveNoticeFragment() {
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.moveToNotice(1);
    }
    private void startFAQActivity() {
        startActivity(new Intent(getContext(), FaqActivity.class));
    }
    private void startQnaActivity() {
        startActivity(new Intent(getContext(), QnaActivity.class));
    }
    private void startSettingsActivity() {
        startActivity(new Intent(getContext(), SettingsActivity.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the profile screen triggers a new member-info request;
        // other results leave the header as it is.
        if (requestCode == ProfileActivity.ProfileActivity_2 && resultCode == BaseActivity.Ok) {
            // member 정보 update request
            userActions.requestMemberInfo();
        }
    }



    /**
     * Asks for confirmation first. Only "yes" sends the logout request, and the stored credentials
     * are cleared later, in onLogoutComplete.
     */
    private void logout() {



        new PublicDialog.Builder(getContext()).setPositiveButton(R.string.yes, new PublicDialog.OnDialogPositiveListener() {
            @Override
            public void onClickPositive(BaseDialog dialog) {

                userActions.logout();
                dialog.dismiss();


            }
        }).setNegativeButton(R.string.no, new PublicDialog.OnDialogNegativeListener() {
            @Override
            public void onClickNegative(BaseDialog dialog) {
                dialog.dismiss();
            }
        }).setTitle(getString(R.string.dialog_msg11)).show();
    }

    /**
     * Runs after the presenter finishes logging out. It clears the token and password and turns
     * off auto-login, so the next start cannot sign in again by itself.
     */
    @Override
    public void onLogoutComplete() {

        Preference.INSTANCE.setToken(getContext(), null);
        Preference.INSTANCE.setPassword(getContext(), null);
        Preference.INSTANCE.setAutoLogin(getContext(), false);

        redirectLoginActivity();
    }

    private void redirectLoginActivity() {
        Intent intent = new Intent(getContext(), LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the back stack, so pressing back from login
        // cannot return to this menu.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * The presenter's message, error and progress callbacks are accepted but draw nothing on this
     * screen.
     */
    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void showErrorDialog(CommonResponse errorBody) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }



    /**
     * Opens the field-coaching report list in WebViewActivity. The title is passed as a string
     * resource id, not as text.
     */
    private void startFieldCoachingReport() {
        Intent i = new Intent(getContext(), WebViewActivity.class);
        i.putExtra("WEBVIEW_TYPE", WebViewType.ETC);
        String url = "http://portal.example/m//round.html#/list";

        i.putExtra("WEBVIEW_URL", url);
        i.putExtra("WEBVIEW_TITLE", R.string.gm_filed_coaching_report);

        startActivityForResult(i, WebViewActivity.webViewActivity);
    }

    /**
     * Same as the report launch, but opens the write page with its own title resource.
     */
    private void startFieldCoachingWrite() {
        Intent i = new Intent(getContext(), WebViewActivity.class);
        i.putExtra("WEBVIEW_TYPE", WebViewType.ETC);
        String url = "http://portal.example/m/report.html#/list";

        i.putExtra("WEBVIEW_URL", url);
        i.putExtra("WEBVIEW_TITLE", R.string.gm_filed_coaching_write);

        startActivityForResult(i, WebViewActivity.webViewActivity);
    }



    /**
     * Each permission that is false removes its matching field-coaching row. The two rows are
     * checked separately, so a member may keep one without the other.
     */
    @Override
    public void onPermissions (Permission data) {

        if (!data.isREPORT_VIEW()) {
            hideMenuModel(eFieldCoachingReport);

        }

        if (!data.isREPORT_WRITE()) {
            hideMenuModel(eFieldCoachingWrite);
        }

    }


}
