/*
 * Runs a record/stop screen whose state lives in mIsStart and mIsStopRecord. A click on the record
 * button flips mIsStart, and onChangeRecordState then swaps the button image, label and
 * bottom-left panels and starts or stops a VideoHandler. That handler ticks once a second to
 * update the elapsed-time text, and at 300 ticks it presses the record button itself, so recording
 * ends through the same onClick path. A second button opens a video picker, and onActivityResult
 * turns the returned content URI into a file path through content-resolver queries before passing
 * it on. As written, onCreate sets the layout, shows a toast and finishes the activity at once.
 */
package com.zalravo.globalinnischool.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalravo.globalinnischool.R;

import java.io.File;

public class RecordVideoWithCameraKitActivity extends Activity implements View.OnClickListener, SurfaceHolder.Callback {
    private final static String TAG = "SKY";


    private FrameLayout mMainLayout;
    private LinearLayout mBottomLeft1Layout;
    private RelativeLayout mBottomLeft2Layout;

    private TextView mRunningTimeTxt;
    private ImageButton mBottomLeft1Btn;
    private ImageButton mCloseBtn;

    private TextView mStartRecordTxt;

    private ImageButton mStartRecordBtn;
    private ImageButton mSelectMovieBtn;

    private VideoHandler mVideoHandler;

    /**
     * True while recording. Every UI and handler change goes through onChangeRecordState after
     * this flag is set, so the flag must be updated first.
     */
    private boolean mIsStart = false;
    /**
     * Set when a recording is ended by closing the screen or by pausing, and reset to false when a
     * new recording starts.
     */
    private boolean mIsStopRecord = false;
    /**
     * Target file of the current recording. A new name is chosen from the clock on each start, and
     * getVideoRunningTime reads this file.
     */
    private File mSaveFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display from timing out while a recording runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_record_video_with_camerakit);
        Toast.makeText(this, "service is not ready", Toast.LENGTH_SHORT).show();
        // The toast is shown and the activity is closed in the same call, so the screen is torn
        // down before any user input.
        finish();
    }


    /**
     * Counts seconds of recording. tickCount is the value about to be shown, and maxTickCount of
     * 300 caps a recording at 300 / 60 = 5 minutes, shown as 05:00.
     */
    class VideoHandler extends Handler {
        int tickCount = 0;
        final int maxTickCount = 300;

        public VideoHandler() {
            // Resets the on-screen time to 00:00 whenever a handler is built, which happens on
            // each new start because stopHandler drops the old instance.
            updateRecordingSecond(0);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Shows the count before incrementing it. The first message, sent 500 ms after start,
            // shows 00:00, and message k arrives at 500 + 1000k ms, so 01:05 appears at 65.5 s.
            updateRecordingSecond(tickCount);
            if (tickCount >= maxTickCount) {
                // Reaching the cap simulates a press of the record button. mIsStart is true and
                // 300 exceeds the minimum, so onClick stops recording and stopHandler removes this
                // handler's pending messages, and no further tick is scheduled.
                mStartRecordBtn.performClick();
            } else {
                // Reposting before the increment is fine because sendEmptyMessageDelayed only
                // queues the message; the next handleMessage sees the incremented count.
                startHandler(1000);
                tickCount++;
            }
        }
    }

    /**
     * Binds the layout's views to fields; onClick, onChangeRecordState and updateRecordingSecond
     * use these fields.
     */
    private void initView() {
        mMainLayout = findViewById(R.id.main_layout);
        mBottomLeft1Layout = findViewById(R.id.bottom_left_1_layout);
        mBottomLeft2Layout = findViewById(R.id.bottom_left_2_layout);
        mRunningTimeTxt = findViewById(R.id.running_time_txt);
        mBottomLeft1Btn = findViewById(R.id.bottom_left_1_btn);
        mCloseBtn = findViewById(R.id.close_btn);
        mStartRecordTxt = findViewById(R.id.start_record_txt);
        mStartRecordBtn = findViewById(R.id.start_record_btn);
        mSelectMovieBtn = findViewById(R.id.bottom_right_btn);
    }

    private void initValue() {

    }


    /**
     * Routes the four buttons to onClick, which switches on the view id.
     */
    private void initListener() {
        Log.e(TAG, "initListener");
        mBottomLeft1Btn.setOnClickListener(this);
        mStartRecordBtn.setOnClickListener(this);
        mSelectMovieBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends any running recording whenever the activity leaves the foreground, resetting the
        // button and stopping the ticks; stopRecord does nothing if no recording runs.
        stopRecord();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending tick so no message reaches a destroyed activity. This also covers
        // the close button, which clears mIsStart without stopping the handler, so the later
        // onPause skips stopRecord.
        stopHandler();
    }


    private void deleteVideoDir() {
        try {
            // Builds the app's video folder path under external storage and passes it to
            // Utils.deleteDiretory; any exception from either step is printed and swallowed.
            String videoPath = Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/video";
            Utils.deleteDiretory(new File(videoPath));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_right_btn:
                selectMovieFromGallery();
                break;

            case R.id.close_btn:
                // Only the flags are cleared here. The buttons and handler are not reset because
                // finish() closes the screen and onDestroy removes pending ticks.
                if (mIsStart) {
                    //기존 실행중인 녹화가 있다면 중단 후 다음 프로세스로 진행
                    mIsStopRecord = true;
                    mIsStart = false;
                }
                finish();
                break;

            case R.id.start_record_btn:
                Log.d(TAG, "start_record_btn click!");
                if (mIsStart) {//if recording mode, check stop condition
                    // A stop press is ignored until tickCount is at least 3. tickCount reaches 3
                    // after the third tick (ticks at 500, 1500 and 2500 ms), so presses in roughly
                    // the first 2.5 s do nothing.
                    if (mVideoHandler.tickCount <= getMinTickCountForStop()) {
                        //녹화 최소시간 미만으로는 녹화를 종료하지 못 한다
                        return;
                    }
                    mIsStart = false;//녹화 스탑

                } else {//if standby mode, check start condition
                    // Creates the external storage root if it is missing before a file name is
                    // chosen.
                    File folder = new File(Environment.getExternalStorageDirectory() + "");
                    if (!folder.exists()) {
                        Log.e(TAG, "폴더생셩 : " + Environment.getExternalStorageDirectory());
                        folder.mkdirs();//폴더 먼저 만들고
                    }
                    // The name carries the current time in milliseconds, so each start gets a
                    // distinct file name.
                    mSaveFile = new File("sdcard/showcon_video_" + System.currentTimeMillis() + ".mp4");
                    Log.e(TAG, "파일 생셩 : sdcard/showcon_video_" + System.currentTimeMillis() + ".mp4");
                    mIsStart = true;//녹화시작
                    // Clears any earlier stop marker so the new recording starts unstopped.
                    mIsStopRecord = false;
                }
                // Both branches end here, so the UI and handler follow mIsStart as just set.
                onChangeRecordState();
                break;

        }
    }

    /**
     * Stop presses are refused while tickCount is at or below this value.
     */
    private int getMinTickCountForStop() {
        return 2;
    }

    /**
     * Reads the duration metadata of mSaveFile in milliseconds. A missing file, or an absent
     * duration (parseLong on null throws NumberFormatException), is caught, and 0 is returned.
     */
    private long getVideoRunningTime() {
        long timeInMilliseconds = 0;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(mSaveFile.getAbsolutePath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            timeInMilliseconds = Long.parseLong(duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeInMilliseconds;
    }

    private void stopRecord() {
        // The guard makes repeated calls do nothing, for example onPause after the close button.
        if (mIsStart) {
            mIsStart = false;//녹화 스탑
            onChangeRecordState();
            mIsStopRecord = true;
        }
    }

    private void startHandler(long delay) {
        // Created lazily, so a fresh handler with tickCount 0 exists after each stopHandler.
        if (mVideoHandler == null) mVideoHandler = new VideoHandler();
        // All ticks use what = 0, which is the code stopHandler removes.
        mVideoHandler.sendEmptyMessageDelayed(0, delay);
    }


    private void stopHandler() {
        if (mVideoHandler != null) mVideoHandler.removeMessages(0);
        // Dropping the reference makes the next startHandler build a new handler, restarting the
        // count at 00:00.
        mVideoHandler = null;
    }

    private void startUploadVideoActivity(String path, boolean isMediaPath) {
    }

    @Override
    public void surfaceCreated(final SurfaceHolder surfaceHolder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

    /**
     * Applies mIsStart to the screen. Recording shows the stop icon and 'Complete' and swaps to
     * the second bottom-left panel; standby shows the record icon and 'Start' and the first panel.
     */
    private void onChangeRecordState() {
        if (mIsStart) {
            // The first tick comes after 500 ms, then once a second from handleMessage.
            startHandler(500);
            mStartRecordBtn.setImageResource(R.drawable.ic_stop);
            mStartRecordTxt.setText("Complete");
            mBottomLeft1Layout.setVisibility(View.GONE);
            mBottomLeft2Layout.setVisibility(View.VISIBLE);
        } else {
            stopHandler();
            mStartRecordBtn.setImageResource(R.drawable.ic_record);
            mStartRecordTxt.setText("Start");
            mBottomLeft1Layout.setVisibility(View.VISIBLE);
            mBottomLeft2Layout.setVisibility(View.GONE);
        }
    }


    private void updateRecordingSecond(int tickCount) {
        Log.d(TAG, "updateRecordingSecond() " + tickCount);
        // Splits whole seconds into minutes and seconds: 125 gives 2 and 5, shown as 02:05.
        int min = tickCount / 60;
        int sec = tickCount % 60;
        mRunningTimeTxt.setText(String.format("%02d:%02d", min, sec));
    }

    private void selectMovieFromGallery() {
        try {
            Intent intent;
            // Asks for any app that returns video content. If no such app exists,
            // ActivityNotFoundException is printed and nothing else happens.
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("video/*");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, Constants.RequestCode.SELECT_MOVIE_FROM_GALLERY);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "requestCode: " + requestCode + ", resultCode: " + resultCode);
        if (requestCode == Constants.RequestCode.SELECT_MOVIE_FROM_GALLERY) {
            if (resultCode == RESULT_OK) {
                // Resolves the picked URI; the name and id are looked up only for the log line
                // below.
                Uri uri = data.getData();
                final String filePath = getPath(uri);
                String displayName = getName(uri);
                String uriId = getUriId(uri);
                Log.d(TAG, "실제경로 : " + filePath + "\n파일명 : " + displayName + "\nuri : " + uri.toString() + "\nuri id : " + uriId);
                // Only a non-empty path is passed on; a null path leaves the screen as it is.
                if (!TextUtils.isEmpty(filePath)) {
                    startUploadVideoActivity(filePath, true);
                }
            }
        } else if (requestCode == 1003) {
            // Passes a successful result and its data back to this activity's caller, and finishes
            // on any result code.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
            }
            finish();
        }
    }

    private String getPath(Uri uri) {
        // Media-provider document ids have the form type:id, such as 'video:42'. The part before
        // the colon picks the images or videos table, and the part after becomes the _id filter,
        // so that example queries the video table for _id 42. Other types keep the original URI.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) && isMediaDocument(uri)) {
            final String docId = DocumentsContract.getDocumentId(uri);
            final String[] split = docId.split(":");
            final String type = split[0];

            Uri contentUri = uri;
            if ("image".equals(type)) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(type)) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            }

            final String selection = "_id=?";
            final String[] selectionArgs = new String[]{
                    split[1]
            };

            return getDataColumn(this, contentUri, selection, selectionArgs);
        } else {
            // Any other URI is queried directly. getColumnIndexOrThrow throws
            // IllegalArgumentException if the provider lacks one of the three columns.
            String[] projection = {MediaStore.Files.FileColumns.DATA
                    , MediaStore.Files.FileColumns.DISPLAY_NAME
                    , MediaStore.Files.FileColumns._ID
            };
            Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
            if (cursor == null) return null;
            try {
                int columnIndex_data = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
                int columnIndex_name = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME);
                int columnIndex_id = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID);

                // An empty result gives null; the finally block still closes the cursor.
                if (!cursor.moveToFirst()) return null;

                String dataPath = cursor.getString(columnIndex_data);
                String strName = cursor.getString(columnIndex_name);
                long lFileId = cursor.getLong(columnIndex_id);

                return cursor.getString(columnIndex_data);
            } finally {
                cursor.close();
            }
        }
    }

    public boolean isMediaDocument(Uri uri) {
        // Compares the URI authority with the media documents provider. A null authority gives
        // false because equals is called on the literal.
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    private String getDataColumn(Context context, Uri uri, String selection,
                                 String[] selectionArgs) {

        Cursor cursor = null;
        // In media tables, _data holds the file path; only the first matching row is read.
        final String column = "_data";
        final String[] projection = {
                column
        };

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            // A null cursor or no matching row falls through to return null. The finally block
            // closes the cursor on both paths.
            if (cursor != null && cursor.moveToFirst()) {
                final int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    private String getName(Uri uri) {
        // Queries the single display-name column. It returns null for a null cursor or an empty
        // result, and closes the cursor in finally.
        String[] projection = {MediaStore.Files.FileColumns.DISPLAY_NAME};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) return null;
        try {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME);
            if (!cursor.moveToFirst()) return null;
            return cursor.getString(columnIndex);
        } finally {
            cursor.close();
        }
    }

    private String getUriId(Uri uri) {
        String[] projection = {MediaStore.Files.FileColumns._ID};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) return null;
        try {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID);
            if (!cursor.moveToFirst()) return null;
            // The numeric _ID is returned as a string through getString.
            return cursor.getString(columnIndex);
        } finally {
            cursor.close();
        }
    }
}
