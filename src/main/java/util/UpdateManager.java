/*
 * Runs an update in three steps. checkUpdateInfo shows the description with now and later buttons.
 * showDownloadDialog opens a progress dialog and starts a worker thread. download streams the
 * package into the external cache and then posts installApk back to the main thread. The cancel
 * button sets the volatile cancelled flag, which the worker reads. The handler bound to the main
 * looper carries every dialog change off the worker thread.
 */
package util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.evderen.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Offers a newer app version: shows its description, downloads the package from apkUrl with a
 * progress dialog and hands the file to the package installer.
 */
public class UpdateManager {
    private Context context;
    private Activity activity;
    private String apkUrl;
    private String description;
    private ProgressDialog progressDialog;
    private volatile boolean cancelled;
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The caller's two trailing flags ("2", "1") are not read: nothing in the app tells what they
     * select.
     */
    public UpdateManager(Context context, Activity activity, String apkUrl, String description, String updateType, String source) {
        this.context = context;
        this.activity = activity;
        this.apkUrl = apkUrl;
        this.description = description;
    }

    public void checkUpdateInfo() {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.update_title)
                .setMessage(description)
                .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showDownloadDialog();
                    }
                })
                .setNegativeButton(R.string.update_later, null)
                .show();
    }

    private void showDownloadDialog() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(R.string.update_downloading);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        // Back and outside taps cannot close the dialog. Pressing the cancel button closes it and
        // sets the flag, and the worker stops at its next loop check.
        progressDialog.setCancelable(false);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.update_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelled = true;
            }
        });
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }).start();
    }

    /**
     * Runs on a worker thread; progress, the end and a failure are passed to the main thread.
     */
    private void download() {
        // The file name is fixed, so each download overwrites the previous file.
        final File apkFile = new File(context.getExternalCacheDir(), "update.apk");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
            // This is -1 when the server sends no length; the progress then stays at 0.
            int length = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(apkFile);
            byte[] buffer = new byte[8192];
            long count = 0;
            int n;
            // Cancel is checked before each read, so at most the buffer already being read is
            // written after the button is pressed.
            while (!cancelled && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                count += n;
                // For example, 4096 of 16384 bytes gives 4096*100/16384 = 25. count is a long, so
                // the multiplication does not overflow for large files.
                final int progress = length > 0 ? (int) (count * 100 / length) : 0;
                // One post is made per buffer, and the dialog shows each value in turn.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.setProgress(progress);
                    }
                });
            }
            out.close();
            in.close();
            conn.disconnect();
            // This also runs after a cancel. The streams are closed, the dialog is dismissed and
            // the install is skipped, but the partial file stays in the cache.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    if (!cancelled) {
                        installApk(apkFile);
                    }
                }
            });
        } catch (IOException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    FunctionUtil.showToast(context, R.string.update_download_fail);
                }
            });
        }
    }

    /**
     * From Android 7 on the installer gets a content URI of this app's FileProvider; before that
     * it only takes a file URI.
     */
    private void installApk(File apkFile) {
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile)
                : Uri.fromFile(apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK allows startActivity from a non-activity context, and the read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
