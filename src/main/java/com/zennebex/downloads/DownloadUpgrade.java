/*
 * A non-cancelable dialog that builds its own progress layout and, on a background thread, streams
 * the URL's file into an "apk" folder in app storage. Progress and the result return to the main
 * thread through a main-looper Handler. After the download the file's MD5 is compared with the
 * expected one. On a match the installer is started and the dialog closes. Otherwise the file is
 * deleted, an error text is shown and the dialog becomes cancelable.
 */
package com.zennebex.downloads;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Dialog that downloads the upgrade package into the app's "apk" folder, showing the progress.
 * A package whose MD5 matches is handed to the installer; any other is deleted.
 */
public class DownloadUpgrade extends Dialog {

    private final String mUrl;
    private final String mMd5;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ProgressBar mProgressBar;
    private TextView mStatusView;

    public DownloadUpgrade(Context context, int theme, String url, String md5) {
        super(context, theme);
        mUrl = url;
        mMd5 = md5;
    }

    /** The package goes to the app's own folder, which needs no storage permission. */
    public static boolean isRecordStorageEnabled(Context context) {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        mProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        mStatusView = new TextView(getContext());
        layout.addView(mProgressBar);
        layout.addView(mStatusView);
        setContentView(layout);
        setCancelable(false);
        // The file name is the text after the URL's last '/', so a URL ending in /v2/app.apk saves
        // as app.apk.
        final File target = new File(getApkDir(), mUrl.substring(mUrl.lastIndexOf('/') + 1));
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(target);
            }
        }, "DownloadUpgrade").start();
    }

    private File getApkDir() {
        File base = getContext().getExternalFilesDir(null);
        // External app storage is used when it is available; a null result falls back to internal
        // files storage.
        File dir = new File(base == null ? getContext().getFilesDir() : base, "apk");
        dir.mkdirs();
        return dir;
    }

    private void download(final File target) {
        boolean ok = false;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(mUrl).openConnection();
            // getContentLength gives -1 when the server sends no length, and then no progress is
            // posted.
            int total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buf = new byte[8192];
                int n;
                long done = 0;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    if (total > 0) {
                        // done is a long, so done * 100 can't overflow: 3,000,000 of 6,000,000
                        // bytes gives 300,000,000 / 6,000,000 = 50.
                        postProgress((int) (done * 100 / total));
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // The comparison ignores case, so an upper-case expected hash still matches md5Of's
            // lower-case output, and a null expected MD5 gives false.
            ok = mMd5 != null && mMd5.equalsIgnoreCase(md5Of(target));
        } catch (IOException e) {
            // Any I/O error, including a failed connect, counts as unverified, so the file is
            // deleted below.
            ok = false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        final boolean verified = ok;
        if (!verified) {
            target.delete();
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (verified) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // NEW_TASK lets the start work from a context that is not an activity, and the
                    // read grant lets the installer open the content URI.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    i.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                            ? FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", target)
                            : Uri.fromFile(target), "application/vnd.android.package-archive");
                    getContext().startActivity(i);
                    dismiss();
                } else {
                    mStatusView.setText(com.yswl.ypk.R.string.download_check_failed);
                    // Only a failed download lets the user dismiss the dialog.
                    setCancelable(true);
                }
            }
        });
    }

    private void postProgress(final int percent) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setProgress(percent);
                mStatusView.setText(percent + "%");
            }
        });
    }

    /**
     * Reads the file in 8192-byte chunks into an MD5 digest and returns 32 lower-case hex
     * characters, the same format as MD5Util; a missing algorithm is rethrown as IOException.
     */
    static String md5Of(File file) throws IOException {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new java.io.FileInputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    digest.update(buf, 0, n);
                }
            } finally {
                in.close();
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
