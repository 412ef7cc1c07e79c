/*
 * Short-lived activity that starts nothing else when MainActivity.getActivity() is non-null.
 * Otherwise it starts IntroActivity in a fresh task. It finishes itself in both cases.
 */
package com.zalravo.globalinnischool.fcm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalravo.globalinnischool.main.IntroActivity;
import com.zalravo.globalinnischool.main.MainActivity;

public class PushActivity extends Activity {

    public static final String INTENT_KEY_TYPE_VALUE    ="TYPE_VALUE";
    public static final String INTENT_KEY_REVIEW_URL    ="REVIEW_URL";


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getIntent().getIntExtra(INTENT_KEY_TYPE_VALUE, 0);

        if (MainActivity.getActivity() == null)
        {
            Intent i = new Intent(this, IntroActivity.class);
            // NEW_TASK with CLEAR_TASK removes any existing task stack, so the intro screen starts
            // alone.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        }

        // Always called, so this activity never stays on the back stack.
        finish();
    }

}
