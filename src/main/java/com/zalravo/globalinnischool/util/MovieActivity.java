/*
 * Plays a video whose address arrives in the "Url" intent extra. onCreate hides the VideoView,
 * points it at that address, and starts BackgroundTask, which pulls a still frame through
 * CommonUtil on a worker thread and shows it in img. Tapping img1 reveals the video and starts it
 * from the beginning, while btn_close finishes the activity. The playback position is saved in
 * onSaveInstanceState under "position", read back in onCreate, and applied in onResume. A progress
 * dialog from BaseActivity covers loading and is hidden when the frame arrives, when the player is
 * prepared, or when the activity is destroyed.
 */
package com.zalravo.globalinnischool.util;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.common.BaseActivity;
import com.zalravo.globalinnischool.common.CommonUtil;

public class MovieActivity extends BaseActivity {

    private VideoView mVideoView;
    private ImageView img;
    private ImageView img1;
    private Button btn_close;
    BackgroundTask task;
    private CommonUtil dataSet = CommonUtil.getInstance();

    /**
     * Stays 0 until onSaveInstanceState stores a position or onCreate restores one, so a resume
     * before either seeks to the start.
     */
    int stopPosition;

    // Call when this activity comes to foreground again.
    @Override public void onResume() {
        super.onResume();

        Log.d("SKY", "onResume called");
        // Bring the video to the saved position. Then replay it.
        mVideoView.seekTo(stopPosition);
        mVideoView.start();
    }

    @Override 
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The position is read before pausing so the stored value is where playback actually
        // stopped; onResume seeks back to it.
        stopPosition = mVideoView.getCurrentPosition(); //stopPosition is an int
        mVideoView.pause();
        // This key must match the one read in onCreate, or the restored position falls back to 0.
        savedInstanceState.putInt("position", stopPosition);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The default of 0 covers a bundle that lacks the key, which means playback resumes
            // from the start.
            stopPosition = savedInstanceState.getInt("position", 0);
        }
        setContentView(R.layout.activity_movie);
        img = (ImageView)findViewById(R.id.img);
        img1 = (ImageView)findViewById(R.id.img1);
        btn_close = (Button)findViewById(R.id.btn_close);

        mVideoView = (VideoView)findViewById(R.id.video);
        // The video stays hidden until img1 is tapped, and until then img shows the extracted
        // frame.
        mVideoView.setVisibility(View.GONE);
        btn_close.setVisibility(View.VISIBLE);
        MediaController mediaController = new MediaController(this);
        mVideoView.setMediaController(mediaController);
        mVideoView.requestFocus();

        // The "Url" extra is read here and again by BackgroundTask, so both the player and the
        // frame use the same address.
        mVideoView.setVideoURI(Uri.parse(getIntent().getStringExtra("Url")));
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // This closes the dialog opened by the img1 tap once the player is ready to play.
                hideCircleProgressDialog();
            }
        });
        mVideoView.setOnCompletionListener(
                new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        // After playback ends, btn_close and img1 reappear so the user can close
                        // or replay, while img stays hidden.
                        btn_close.setVisibility(View.VISIBLE);
                        img1.setVisibility(View.VISIBLE);
                    }
                });

        task = new BackgroundTask();
        // onPreExecute shows the progress dialog on the UI thread before extraction starts in the
        // background.
        task.execute(100);

        findViewById(R.id.img).setOnClickListener(btnListener);
        findViewById(R.id.img1).setOnClickListener(btnListener);
        findViewById(R.id.btn_close).setOnClickListener(btnListener);

    }

    @Override
    protected void onDestroy() {
        // Cancelling means onPostExecute is not delivered after destroy, so a finished extraction
        // never touches released views.
        if (task != null) {
            task.cancel(true);
        }
        hideCircleProgressDialog();
        super.onDestroy();
    }
    /**
     * Loads a preview frame of the video off the main thread, then hands it to img on the UI
     * thread.
     */
    class BackgroundTask extends AsyncTask<Integer, Bitmap, Bitmap> {

        protected void onPreExecute() {
            showCircleProgressDialog();
        }

        @Override
        protected Bitmap doInBackground(Integer... args) {

            Log.e("SKY", "doInBackground :: " + getIntent().getStringExtra("Url"));
            try {
                // Any Throwable from the extraction is printed and logged, and null is returned
                // instead of crashing the worker.
                Bitmap bitmap = dataSet.retriveVideoFrameFromVideo(getIntent().getStringExtra("Url"));
                Log.e("SKY", "doInBackground1");
                return bitmap;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                Log.e("SKY", "ERROR");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A null bitmap from a failed extraction leaves img empty, and the dialog is closed in
            // both cases.
            img.setImageBitmap(bitmap);
            hideCircleProgressDialog();
        }
    }

    View.OnClickListener btnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img1:
                    // The dialog stays open until onPrepared fires for the video.
                    showCircleProgressDialog();
                    mVideoView.setVisibility(View.VISIBLE);
                    img1.setVisibility(View.GONE);
                    img.setVisibility(View.GONE);
                    // Seeking to 0 makes a replay from img1 always start at the beginning,
                    // whatever stopPosition holds.
                    mVideoView.seekTo(0);
                    mVideoView.start();
                    break;
                case R.id.btn_close:
                    finish();
                    break;

            }
        }
    };

}
