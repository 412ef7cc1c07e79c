package com.zalravo.globalinnischool.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.TestSupport;
import com.zalravo.globalinnischool.util.MovieActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** What the comment tests do on a comment section, as the user does it. */
final class Comments {
    private Comments() {
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row of the top-level comment with that text in the screen's comment list. */
    static View comment(Activity screen, String contents) {
        return row(screen.findViewById(R.id.rv_comments), contents);
    }

    /** The row of the reply with that text under a comment's row. */
    static View reply(View commentRow, String contents) {
        return row(commentRow.findViewById(R.id.rv_rereply), contents);
    }

    private static View row(RecyclerView list, String contents) {
        View found = TestSupport.viewWithText(list, contents);
        assertNotNull("no comment " + contents, found);
        while (found.getParent() != list) {
            found = (View) found.getParent();
        }
        return found;
    }

    /** Scrolls the screen to its end, where the comment list asks for its next page. */
    static void scrollToEnd(Activity screen) {
        NestedScrollView scroll = screen.findViewById(R.id.scrollview);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        TestSupport.settle();
    }

    /** Checks the message of the confirm dialog that shows and answers it. */
    static void answer(String message, boolean yes) {
        assertEquals(message, TestSupport.dialogMessage());
        Dialog shown = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.btn_positive) != null) {
                shown = dialog;
            }
        }
        shown.findViewById(yes ? R.id.btn_positive : R.id.btn_negative).performClick();
        TestSupport.settle();
    }

    /** Types the text and sends it, saying yes to the confirm dialog. */
    static void send(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.edit_text)).setText(text);
        screen.findViewById(R.id.btn_send).performClick();
        answer("Do you want to go ahead?", true);
    }

    /** The user has allowed what the attach buttons ask for. */
    private static void grantMediaPermissions(Activity screen) {
        Application app = screen.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    private static void attach(FragmentActivity screen, String choice) {
        grantMediaPermissions(screen);
        screen.findViewById(screen instanceof ReplyEditActivity ? R.id.btn_add_action : R.id.btn_add_image).performClick();
        TestSupport.chooseInActionSheet(screen, choice);
    }

    /** Attaches photos through the gallery picker (at most three). */
    static void pickImages(FragmentActivity screen, File... photos) {
        attach(screen, "Gallery");
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(AlbumSelectActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(3, picker.intent.getIntExtra("limit", 0));
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, TestSupport.albumResult(photos));
        TestSupport.settle();
    }

    /** Attaches a video through the system's video picker, which answers a media document. */
    static void pickVideo(FragmentActivity screen, File video) {
        MediaStoreVideos.path = video.getAbsolutePath();
        Robolectric.setupContentProvider(MediaStoreVideos.class, "media");
        Robolectric.setupContentProvider(MediaStoreVideos.class, "com.android.providers.media.documents");
        attach(screen, "Video gallery");
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("video/*", picker.intent.getType());
        Uri picked = DocumentsContract.buildDocumentUri("com.android.providers.media.documents", "video:1");
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        TestSupport.settle();
    }

    /** The device's one video, as the media providers answer for it (its path, name and id). */
    public static class MediaStoreVideos extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = projection[i].equals("_data") ? path : projection[i].equals("_id") ? "1" : new File(path).getName();
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** A tap on an image tile opens the full-screen image viewer. */
    static void assertImageViewerOpensFrom(View tile) {
        tile.performClick();
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer.isShowing());
        assertTrue(viewer.findViewById(R.id.btn_positive) == null);
    }

    /** A tap on the comment's video tile plays the video in MovieActivity. */
    static void assertMoviePlays(Activity screen, View commentRow, String url) {
        RecyclerView tiles = commentRow.findViewById(R.id.rv_reply_image);
        assertEquals(1, tiles.getChildCount());
        assertEquals(View.VISIBLE, tiles.getChildAt(0).findViewById(R.id.iv_reply_img).getVisibility());
        tiles.getChildAt(0).performClick();
        Intent movie = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertEquals(MovieActivity.class.getName(), movie.getComponent().getClassName());
        assertEquals(url, movie.getStringExtra("Url"));
        MovieActivity player = Robolectric.buildActivity(MovieActivity.class, movie).setup().get();
        player.findViewById(R.id.img1).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.video).getVisibility());
    }

    /**
     * Follows the edit screen that the comment's edit started: it shows the comment's text, takes
     * the new one and saves it.
     */
    static void edit(Activity screen, String activityName, int action, String newText) {
        ReplyEditActivity edit = openEdit(screen, activityName, action);
        EditText text = edit.findViewById(R.id.edit_text);
        assertTrue(text.getText().length() > 0);
        text.setText(newText);
        save(screen, edit);
    }

    /** Opens the edit screen that the comment's edit started. */
    static ReplyEditActivity openEdit(Activity screen, String activityName, int action) {
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        if (started == null) {
            fail("no edit screen started");
        }
        assertEquals(ReplyEditActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(ReplyEditActivity.replyEditActivity, started.requestCode);
        assertEquals(activityName, started.intent.getStringExtra("activity"));
        assertEquals(action, started.intent.getIntExtra("action", -1));
        ReplyEditActivity edit = Robolectric.buildActivity(ReplyEditActivity.class, started.intent).setup().get();
        TestSupport.settle();
        return edit;
    }

    /** Saves the edit, confirms the saved message and closes, handing its result back to the screen. */
    static void save(Activity screen, ReplyEditActivity edit) {
        edit.findViewById(R.id.btn_right_action).performClick();
        TestSupport.settle();
        answer("Your comment has been changed.", true);
        assertTrue(edit.isFinishing());
        shadowOf(screen).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        TestSupport.settle();
    }
}
