/*
 * main turns the optional arguments into system properties and runs the single method Screen.run
 * under JUnitCore. It prints any failure traces and exits with 0 on success and 1 otherwise.
 * Inside the sandbox, run calls TestSupport.server(), starts the launcher and follows each started
 * activity to the last one. If a user was given, it fills and submits the login form and follows
 * again, then prints that screen. print walks the view tree through texts and collect.
 */
package com.zalravo.globalinnischool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app from its launcher under Robolectric against the server replacement and prints the
 * screen it reached: the activity's class and its visible texts (and those of a dialog or toast
 * showing). With an ID and a password it signs in on the login screen first.
 * <p>
 * {@code AppRunner [userId password]}; a plain main cannot start Robolectric's sandbox, so main
 * runs {@link Screen} through JUnitCore. README gives the command.
 */
public final class AppRunner {
    /**
     * System properties carry the arguments from main into the test, because JUnitCore passes
     * Screen no arguments.
     */
    static final String USER_PROPERTY = "apprunner.user";
    static final String PASSWORD_PROPERTY = "apprunner.password";

    private AppRunner() {
    }

    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty(USER_PROPERTY, args[0]);
            // With only an ID given, the password is an empty string rather than missing.
            System.setProperty(PASSWORD_PROPERTY, args.length > 1 ? args[1] : "");
        }
        // Request.method runs Screen.run alone; the runner named by @RunWith is what builds the
        // Robolectric sandbox.
        Result result = new JUnitCore().run(Request.method(Screen.class, "run"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The run itself, inside Robolectric's sandbox. */
    @RunWith(RobolectricTestRunner.class)
    public static class Screen {
        @Test
        public void run() {
            TestSupport.server();
            Activity current = follow(TestSupport.startLauncher());
            String user = System.getProperty(USER_PROPERTY);
            // Signs in only when a user was given and the screen reached has a login button;
            // otherwise the reached screen is printed as it is.
            if (user != null && current.findViewById(R.id.btn_login) != null) {
                ((EditText) current.findViewById(R.id.edit_id)).setText(user);
                ((EditText) current.findViewById(R.id.edit_password)).setText(System.getProperty(PASSWORD_PROPERTY, ""));
                current.findViewById(R.id.btn_login).performClick();
                // current is reassigned below, so the lambda captures this effectively final copy
                // instead.
                Activity login = current;
                // Waits for the login to produce a started activity, a dialog message or a toast.
                // peek leaves the intent queued, so follow can still take it.
                TestSupport.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null
                        || TestSupport.dialogMessage() != null || ShadowToast.getLatestToast() != null);
                current = follow(current);
            }
            print(current);
        }

        /** Starts each activity that the current one started, as Android would, until none is left. */
        private static Activity follow(Activity current) {
            while (true) {
                // Settling first lets pending work run, so any activity it starts is queued before
                // the check.
                TestSupport.settle();
                Intent next = shadowOf(current).getNextStartedActivity();
                // An intent with no component, such as an implicit one, ends the walk at the
                // current activity.
                if (next == null || next.getComponent() == null) {
                    return current;
                }
                try {
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    // setup() drives the new activity through create, start, resume and visible,
                    // as a real launch would.
                    current = Robolectric.buildActivity(type, next).setup().get();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        }

        private static void print(Activity activity) {
            StringBuilder out = new StringBuilder("Screen: ").append(activity.getClass().getName()).append('\n');
            for (String text : texts(activity.getWindow().getDecorView())) {
                out.append("  ").append(text).append('\n');
            }
            // Every dialog shown so far is listed, so only those still showing are printed.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    out.append("Dialog: ").append(dialog.getClass().getSimpleName()).append('\n');
                    for (String text : texts(dialog.getWindow().getDecorView())) {
                        out.append("  ").append(text).append('\n');
                    }
                }
            }
            if (ShadowToast.getLatestToast() != null) {
                out.append("Toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
            }
            System.out.print(out);
            System.out.flush();
        }

        /** The texts of the shown views under root, in layout order; of a pager, its current page only. */
        private static List<String> texts(View root) {
            List<String> texts = new ArrayList<>();
            collect(root, texts);
            return texts;
        }

        private static void collect(View view, List<String> texts) {
            // A view that is not visible skips its whole subtree.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            // A TextInputLayout's hint is printed in brackets to set it apart from typed text.
            if (view instanceof TextInputLayout && ((TextInputLayout) view).getHint() != null) {
                texts.add("[" + ((TextInputLayout) view).getHint() + "]");
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                TextView text = (TextView) view;
                // Password fields print one star per character: "abc" becomes "***", so the length
                // shows but not the text.
                texts.add(text.getTransformationMethod() instanceof PasswordTransformationMethod
                        ? text.getText().toString().replaceAll(".", "*") : text.getText().toString());
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    View child = group.getChildAt(i);
                    // Only the child whose left edge equals the pager's scroll offset is the
                    // current page. On page 0 the offset is 0, so the first page is kept and the
                    // pages laid out beside it are skipped.
                    if (group instanceof ViewPager && child.getLeft() != group.getScrollX()) {
                        continue;
                    }
                    collect(child, texts);
                }
            }
        }
    }
}
