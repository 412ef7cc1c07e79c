package com.zalravo.globalinnischool.libs.video;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.zalravo.globalinnischool.util.Dlog;
import com.zalravo.globalinnischool.util.FileUtils;

/**
 * Copies a picked or captured media Uri into a new file in the temp folder (emptied first) and hands
 * the file's path to the listener on the main thread, or null when the copy failed.
 */
public class StoreUriAsTempFileAsyncTask extends AsyncTask<Uri, Void, String> {

    public interface ICompleteFileSace {
        void onComplete(String filePath);
    }

    private final Context context;
    private final ICompleteFileSace listener;

    public StoreUriAsTempFileAsyncTask(Context context, ICompleteFileSace listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Uri... uris) {
        try {
            FileUtils.getInstance().deleteAllTempFiles(context);
            String tempPath = FileUtils.getInstance().getTempPath(context, System.currentTimeMillis() + ".jpg");
            FileUtils.getInstance().copyFile(context, uris[0], tempPath);
            FileUtils.getInstance().showLogTempFileList(context);
            return tempPath;
        } catch (Exception e) {
            Dlog.e("--> copy failed: " + e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(String filePath) {
        listener.onComplete(filePath);
    }
}
