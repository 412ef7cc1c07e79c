/*
 * Runs a two-step registration flow that swaps RegistFragment1 and RegistFragment2 into the
 * R.id.fragment container. activeFragmentIdx holds the current step: the action bar's back button
 * lowers it, the layout's next button raises it, and a value of -1 or 2 finishes the activity.
 * changeFragment() shows the fragment for the current index and sets the back button's icon, a
 * close icon on the first step and a back arrow on the second. Both fragments are created once in
 * onCreate() and reused on every switch. changeFragment() dereferences btn_back, so
 * setActionBarCustomView() must have run before onCreate() makes its first call.
 */
package com.zalravo.globalinnischool.regist.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.common.ToolbarActivity;
import com.zalravo.globalinnischool.regist.view.RegistFragment1;
import com.zalravo.globalinnischool.regist.view.RegistFragment2;

public class RegistActivity extends ToolbarActivity {
    ImageButton btn_back;
    TextView tv_title;

    // Fragment 전환용
    FragmentManager fm;
    /**
     * Replaced with a new transaction on each changeFragment() call, because a committed
     * transaction cannot be reused.
     */
    FragmentTransaction fmt;

    // Fragment 생성
    RegistFragment1 registFragment1;
    RegistFragment2 registFragment2;

    /**
     * 0 selects RegistFragment1 and 1 selects RegistFragment2; the click handlers finish the
     * activity rather than pass any other value to changeFragment().
     */
    int activeFragmentIdx = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created once, so moving back and forth reuses the same two instances.
        registFragment1 = new RegistFragment1();
        registFragment2 = new RegistFragment2();

        // Shows step 0, which needs btn_back to be set already for the icon change.
        changeFragment();
    }
    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void setActionBarCustomView() {
        LayoutInflater inflator2 = getLayoutInflater();
        View v2 = inflator2.inflate(R.layout.actionbar_side_action_left_title, null);
        ActionBar.LayoutParams params2 = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        actionBar.setCustomView(v2, params2);

        btn_back = (ImageButton) findViewById(R.id.btn_left_action);
        // Only a starting icon; changeFragment() switches it to the close icon for step 0.
        btn_back.setBackgroundResource(R.drawable.back_icon);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On step 0 the index becomes -1 and the activity finishes; on step 1 it becomes 0
                // and the first fragment returns with the close icon.
                activeFragmentIdx -= 1;
                if(activeFragmentIdx < 0)
                    finish();
                else
                    changeFragment();
            }
        });


        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.registration));

        // btn_next is looked up in the activity's own layout, not in the custom action bar view.
        findViewById(R.id.btn_next).setOnClickListener(v -> {
            // On step 1 the index becomes 2, so the activity finishes with no further step.
            activeFragmentIdx += 1;

            if(activeFragmentIdx > 1)
                finish();
            else
                changeFragment();
        });

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_regist);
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
    protected void setContentFragmentBody() {

    }
    public void changeFragment() {
        fm = getSupportFragmentManager();
        fmt = fm.beginTransaction();

        switch (activeFragmentIdx){
            case 0:
                // Replace is used without addToBackStack, so the steps are tracked only by
                // activeFragmentIdx, not by the fragment back stack.
                fmt.replace(R.id.fragment, registFragment1);
                // commit() schedules the swap on the main thread rather than running it
                // immediately.
                fmt.commit();

                btn_back.setBackgroundResource(R.drawable.close_icon);
                break;
            case 1:
                fmt.replace(R.id.fragment, registFragment2);
                fmt.commit();

                btn_back.setBackgroundResource(R.drawable.back_icon);
                break;

            // Any other index leaves the screen unchanged and commits nothing.
            default:
                break;
        }
    }

}
