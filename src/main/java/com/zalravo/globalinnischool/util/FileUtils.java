package com.zalravo.globalinnischool.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Temporary copies of picked media, kept in the app's cache directory under "temp" until the next
 * pick replaces them.
 */
public class FileUtils {

    private static final String TEMP_DIR = "temp";
    private static final int BUFFER_SIZE = 8 * 1024;

    private static FileUtils instance;

    private FileUtils() {
    }

    public static synchronized FileUtils getInstance() {
        if (instance == null) {
            instance = new FileUtils();
        }
        return instance;
    }

    private File getTempDir(Context context) {
        return new File(context.getCacheDir(), TEMP_DIR);
    }

    /**
     * Deletes every file in the temp directory. Throws when a file cannot be deleted.
     */
    public void deleteAllTempFiles(Context context) throws IOException {
        File dir = getTempDir(context);
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (!file.delete()) {
                throw new IOException("Cannot delete " + file.getAbsolutePath());
            }
        }
    }

    /**
     * Absolute path of fileName inside the temp directory, which is created if needed. Only the
     * last path segment of fileName is used, so it cannot point outside the directory.
     */
    public String getTempPath(Context context, String fileName) {
        File dir = getTempDir(context);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String name = new File(fileName).getName();
        return new File(dir, name).getAbsolutePath();
    }

    /**
     * Copies the content behind uri (content:// or file://) to destPath, replacing any file there.
     */
    public void copyFile(Context context, Uri uri, String destPath) throws IOException {
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        try {
            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] buffer = new byte[BUFFER_SIZE];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                out.flush();
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Logs the name and size of every file in the temp directory (debug builds only, via Dlog).
     */
    public void showLogTempFileList(Context context) {
        File[] files = getTempDir(context).listFiles();
        if (files == null || files.length == 0) {
            Dlog.d("--> temp files: none");
            return;
        }
        for (File file : files) {
            Dlog.d("--> temp file: " + file.getName() + " (" + file.length() + " bytes)");
        }
    }
}
