/*
 * Lesson document viewer that downloads a PDF, shows it in the barteksc PDFView and reports
 * reading progress. initData stores the lesson, sets the controller title and posts startDownload
 * 100 ms later. The download writes the response body into the app cache, then a finally block
 * starts RetrivePDFStream, which opens the resource URI over HTTP and feeds that stream to the
 * viewer at the last seen page. Reaching the final page reports completion through
 * LearnUpdateContract. The controller's toggle calls onFullScreen, which moves parentView between
 * this layout and a full-screen Dialog and reloads the document each time.
 */
package com.zalravo.globalinnischool.learn.view;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.learn.contract.LearnUpdateContract;
import com.zalravo.globalinnischool.learn.model.LessonDataResponse;
import com.zalravo.globalinnischool.util.DisplayUtils;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnTapListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Url;

public class PDFView extends FrameLayout implements SlideControlView.VisibilityListener, PDFControlView.FullScreenListener, OnPageChangeListener, OnLoadCompleteListener {
    /**
     * Overlay controls, taken from the inflated layout in the constructor and kept hidden until
     * the document is tapped.
     */
    private PDFControlView controller;
    private boolean useController = true;
    private Dialog mFullScreenDialog;
    private Button btnFullScreen;
    /**
     * True while parentView sits inside the full-screen dialog; the dialog's back handling reads
     * it.
     */
    private boolean mFullscreen = false;

    private VideoView.IFullScreenListener iFullScreenListener;
    FrameLayout parentView;

    private final ImageView iv_loading;
    private static final String TAG = "PDFView";

    public void setiUpdateListener(LearnUpdateContract iUpdateListener) {
        this.iUpdateListener = iUpdateListener;
    }

    /**
     * Receives onUpdateLearn. initData calls it without a null check, so it must be set before
     * initData runs.
     */
    private LearnUpdateContract iUpdateListener;

    public void setOnClickListener(PDFControlView.onClickListener click) {
        controller.setOnClickListener(click);
    }

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PDFView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.pdf_view, this);
        // The controller gets its full-screen listener before initView wires the toggle button,
        // and then it starts hidden.
        controller = findViewById(R.id.control);
        controller.setFullScreenListener(this);
        controller.initView();
        controller.hide();
        parentView = findViewById(R.id.parent_v);
        pdfView = findViewById(R.id.pdfView);
        iv_loading = findViewById(R.id.iv_loading);

        // The dialog is built once here and reused for every full-screen switch.
        initFullscreenDialog();

        isExternalStorageWritable();
        isExternalStorageReadable();
        Glide.with(getContext())
                .load(R.drawable.loading)
                .asGif()
                .override(200, 200)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(iv_loading);


    }

    private void maybeShowController(boolean isForced) {
        // With isForced false nothing happens; the tap handler is the only caller and it passes
        // true.
        if (!useController) {
            return;
        }
        if (isForced) {
            controller.show();
        }

    }

    LessonDataResponse.Data pdfData;

    com.github.barteksc.pdfviewer.PDFView pdfView;

    public void initData(LessonDataResponse.Data pdfData) {
        this.pdfData = pdfData;
        // Downloading is deferred by 100 ms through the view's message queue rather than started
        // inline.
        postDelayed(
                stasrtPDF,100
        );
        Log.e("Test pdfData", pdfData.count + "");

        controller.setTitle(pdfData.name);

        // A lesson with count 0 is reported at once with both progress values at 1.0, before
        // anything is displayed.
        if (this.pdfData.count == 0){
            iUpdateListener.onUpdateLearn(this.pdfData.id, 1.0, 1.0, this.pdfData.languageId);
        }


    }

    private final Runnable stasrtPDF =
            new Runnable() {
                @Override
                public void run() {
                    startDownload();
                }
            };

    interface FileHandlerService {
        @GET
        Call<ResponseBody> downloadFile(@Url String fileUrl);
    }

    private void startDownload() {

        // Retrofit resolves the @Url value against this base URL, so an absolute resource URI
        // replaces it and a relative one is resolved against it.
        FileHandlerService downloadService = new Retrofit.Builder()
                .baseUrl("http://lessons.example:8080")
                .build()
                .create(FileHandlerService.class);

        Call<ResponseBody> call = downloadService.downloadFile(pdfData.file.getResourceUri());
        // enqueue runs the call off the main thread, but Retrofit on Android delivers these
        // callbacks on the main thread, so the disk write below runs there.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // Unsuccessful responses are reported without writing or displaying anything.
                    writeResponseBodyToDisk(response.body());
                } else {
                    Toast.makeText(getContext(), "Unable to load the document", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                Toast.makeText(getContext(), "Unable to load the document", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private boolean writeResponseBodyToDisk(ResponseBody body) {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            byte[] fileReader = new byte[4096];

            // Used only for the progress log; OkHttp reports -1 when the length is unknown.
            long fileSize = body.contentLength();
            long fileSizeDownloaded = 0;
            File cacheDir = getContext().getCacheDir();
            File mFile = new File(cacheDir + "/" + pdfData.file.getName() + "." + "pdf");
            // Comparing canonical paths rejects a file name that would leave the cache directory,
            // such as one starting with "../". That case becomes an IOException and a false
            // result.
            if (!mFile.getCanonicalPath().startsWith(cacheDir.getCanonicalPath() + File.separator)) {
                throw new IOException("Invalid file name: " + pdfData.file.getName());
            }
            inputStream = body.byteStream();
            outputStream = new FileOutputStream(mFile);

            while (true) {
                // Copies in 4096-byte chunks until read returns -1 at end of stream. Each write
                // uses the count actually read, so a short final chunk is not padded.
                int read = inputStream.read(fileReader);

                if (read == -1) {
                    break;
                }

                outputStream.write(fileReader, 0, read);

                fileSizeDownloaded += read;

                Log.d(TAG, "file download: " + fileSizeDownloaded + " of " + fileSize);
            }

            outputStream.flush();


            return true;
        } catch (IOException e) {
            e.printStackTrace();

            return false;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
                // Because this is inside finally, the viewer starts whether the write succeeded,
                // failed or was rejected. If a close throws, this call is skipped and the method
                // returns false.
                displayFromFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
    }


    public void displayFromFile() {
        // Passes the same resource URI used for the download, not the cached file path, and starts
        // a new task on every call.
        new RetrivePDFStream().execute(pdfData.file.getResourceUri());
    }

    /**
     * Last page reported by onPageChanged. Every reload opens at this page, so switching to or
     * from full screen keeps the reader's place.
     */
    private int pageScroll = 0;
    private float positionOffset = 0;

    class RetrivePDFStream extends AsyncTask<String, Void, InputStream> {
        @Override
        protected InputStream doInBackground(String... strings) {
            InputStream inputStream = null;
            try {
                URL url = new URL(strings[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // Any status other than 200 leaves inputStream null, and an IOException also
                // returns null. onPostExecute passes that result on unchanged.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    inputStream = new BufferedInputStream(urlConnection.getInputStream());
                }
            } catch (IOException e) {
                return null;
            }
            return inputStream;
        }

        @Override
        protected void onPostExecute(InputStream inputStream) {
            // Runs on the UI thread after the background fetch. It sets up vertical swiping, and
            // this view receives the page-change and load-complete events.
            pdfView.fromStream(inputStream)
                    .defaultPage(pageScroll)
                    .enableSwipe(true)
                    .swipeHorizontal(false)
                    .onPageChange(PDFView.this).onLoad(PDFView.this)
                    .onTap(new OnTapListener() {
                        @Override
                        public boolean onTap(MotionEvent e) {
                            // A tap toggles the controls. Returning false reports the tap as not
                            // handled.
                            if (controller.isVisible()) {
                                controller.hide();
                            } else {
                                maybeShowController(true);
                            }
                            return false;
                        }
                    })
                    .onError(new OnErrorListener() {
                        @Override
                        public void onError(Throwable t) {
                            t.printStackTrace();
                            Toast.makeText(getContext(), "Unable to load the document", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .load();

        }
    }

    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // Counts as writable only when storage is fully mounted; the readable check also accepts
        // read-only media.
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    public boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public void setFullScreenListener(VideoView.IFullScreenListener fullScreenListener) {
        iFullScreenListener = fullScreenListener;
    }


    private void initFullscreenDialog() {

        // This Dialog subclass overrides back handling, so a back press in full screen first moves
        // parentView back into the layout.
        mFullScreenDialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
            public void onBackPressed() {
                // closeFullscreenDialog dismisses the dialog and resets the controller icon;
                // super.onBackPressed then runs as usual.
                if (mFullscreen)
                    closeFullscreenDialog();
                super.onBackPressed();
            }
        };
    }


    private void openFullscreenDialog() {

        ((ViewGroup) parentView.getParent()).removeView(parentView);
        // parentView was removed from its old parent on the line above, because a view can have
        // only one parent and adding it again would throw.
        mFullScreenDialog.addContentView(parentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mFullscreen = true;
        mFullScreenDialog.show();
        // The document is reloaded after the move and opens at pageScroll.
        displayFromFile();

        // Keeps the screen on while reading in full screen; the flag is set on the dialog's window
        // only.
        mFullScreenDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void closeFullscreenDialog() {
        FrameLayout mainMedia = findViewById(R.id.main_media_frame);

        ((ViewGroup) parentView.getParent()).removeView(parentView);
        // Back in the layout, parentView gets full width and a fixed height of 204 dp, converted
        // to pixels.
        mainMedia.addView(parentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(getContext(), 204)));
        mFullscreen = false;
        mFullScreenDialog.dismiss();
        // Keeps the toggle icon in step when full screen ends through the back key instead of the
        // toggle.
        controller.setFullScreenMode(false);
        displayFromFile();

    }

    @Override
    public void onFullScreen(int mode) {
        // A mode of 1 opens full screen; every other value closes it.
        if (mode == 1) {
            openFullscreenDialog();
        } else {
            closeFullscreenDialog();
        }
    }

    @Override
    public void onVisibilityChange(int visibility) {
        Log.e("Test PDF", visibility + "");
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // Stored before the null check, so reloads reopen at this page even when no lesson data is
        // set.
        pageScroll = page;
        if (pdfData == null){
            return;
        }
        try {
            // Lessons with a rate of 100 skip reporting.
            if (pdfData.rate == 100){
                return;
            }
            // page is zero-based, so with 12 pages the last one is page 11, and 11 + 1 == 12
            // triggers the report. The report fires again each time that page is reached.
            if (page+1 == pageCount){
                iUpdateListener.onUpdateLearn(pdfData.id, 1.0, 1.0, pdfData.languageId);
            }
        }catch (NullPointerException e){
            // A NullPointerException, such as one from an unset iUpdateListener or missing lesson
            // fields, is caught here and not rethrown.
            e.getMessage();
        }
    }

    @Override
    public void loadComplete(int nbPages) {
        Log.e("Test loadCom", nbPages+"");
    }

    public interface IFullScreenListener {
        void onFullscreen(int visibility);
    }

}
