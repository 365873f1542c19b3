/*
 * Runs as an AsyncTask. onPreExecute shows the pop on the UI thread. doInBackground streams the
 * HTTP body into a fixed file name and publishes whole percentages. onPostExecute either dismisses
 * the pop with a failure toast, or sets 100%, reveals the install button and starts the installer.
 * The activity and application are taken from TfzSDK when the task is built, so the SDK must be
 * set up first. apkFile links the finished download to the install button.
 */
package com.ralrirex.mobile.ui.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.PackageInstallUtil;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update APK (the one URL passed to execute) into the app's download folder while a
 * progress pop (tfz_pop_download_apk) shows the percentage over the game, then hands the file to
 * the system installer. Hiding the pop with back leaves the download running;
 * showDownloadApkPop brings it back.
 */
public class DownloadApkTask extends AsyncTask<String, Integer, File> {
    /**
     * The game activity, which hosts the pop.
     */
    private Activity activity;
    /**
     * Used for files, toasts and the installer, so these do not depend on the activity still being
     * alive.
     */
    private Context appContext;
    /**
     * Stays null until the pop is first shown.
     */
    private Dialog downloadPop;
    private ProgressBar progressBar;
    private TextView progressTv;
    private TextView installTv;
    /**
     * Set only after a successful download. Until then the install button does nothing.
     */
    private File apkFile;

    public DownloadApkTask() {
        activity = TfzSDK.getInstance().getContext();
        appContext = TfzSDK.getInstance().getApplication();
    }

    /**
     * Shows the progress pop on the game activity, building it on first use.
     */
    public void showDownloadApkPop() {
        // When the activity is gone, no pop is built, and progress updates are skipped later
        // because progressBar stays null.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The pop is built only once, so calling this again just shows the same dialog.
        if (downloadPop == null) {
            downloadPop = new Dialog(activity);
            downloadPop.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(activity).inflate(ResUtil.getLayoutId(activity, "tfz_pop_download_apk"), null);
            progressBar = view.findViewById(ResUtil.getId(activity, "update_schedule_pg"));
            // The maximum of 100 matches the whole-percent values that are published.
            progressBar.setMax(100);
            progressTv = view.findViewById(ResUtil.getId(activity, "update_schedule_tv"));
            progressTv.setText(activity.getString(ResUtil.getStringId(activity, "tfz_str_download_progress"), 0));
            // The install button appears once the file is complete.
            installTv = view.findViewById(ResUtil.getId(activity, "update_now_tv"));
            installTv.setVisibility(View.GONE);
            installTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (apkFile != null) {
                        PackageInstallUtil.installApk(appContext, apkFile);
                    }
                }
            });
            downloadPop.setContentView(view);
            downloadPop.setCanceledOnTouchOutside(false);
        }
        // This check avoids calling show on a pop that is already visible.
        if (!downloadPop.isShowing()) {
            downloadPop.show();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        showDownloadApkPop();
    }

    @Override
    protected File doInBackground(String... params) {
        // Only the first URL passed to execute is used.
        String downloadUrl = params[0];
        LogUtil.i("DownloadApkTask url = " + downloadUrl);
        // An empty URL returns null, which onPostExecute reports as a failed update.
        if (TextUtils.isEmpty(downloadUrl)) {
            return null;
        }
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        File file = null;
        try {
            // Uses the app's external Downloads folder, or the internal cache when external
            // storage is unavailable and the call returns null.
            File dir = appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (dir == null) {
                dir = appContext.getCacheDir();
            }
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The file name is fixed, so each download overwrites the previous one.
            file = new File(dir, appContext.getPackageName() + "_update.apk");
            connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
            // Connecting and reading each time out after 20 seconds.
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            // Any status other than 200 counts as a failure. The output stream has not been opened
            // at this point.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtil.e("DownloadApkTask response " + connection.getResponseCode());
                return null;
            }
            // This is -1 when the server sends no length. In that case no progress is published
            // and the bar only jumps to 100 at the end.
            long total = connection.getContentLength();
            in = connection.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastPercent = -1;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                done += len;
                if (total > 0) {
                    // The math is done in long so done * 100 cannot overflow for large files. For
                    // example, 5,000,000 of 20,000,000 bytes gives 25.
                    int percent = (int) (done * 100 / total);
                    // Progress is published only when the percent changes, so there are at most
                    // 101 updates however small the chunks.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        publishProgress(percent);
                    }
                }
            }
            out.flush();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            // On any error, the partly written file is deleted.
            if (file != null) {
                file.delete();
            }
            return null;
        } finally {
            // The file stream is closed before the network stream. A failure while closing is only
            // logged.
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // progressBar is null when the pop was never built. Updates are then ignored.
        if (progressBar != null) {
            progressBar.setProgress(values[0]);
            progressTv.setText(activity.getString(ResUtil.getStringId(activity, "tfz_str_download_progress"), values[0]));
        }
    }

    @Override
    protected void onPostExecute(File file) {
        // A null result covers an empty URL, a non-200 status and any exception during the
        // download.
        if (file == null) {
            if (downloadPop != null && downloadPop.isShowing()) {
                downloadPop.dismiss();
            }
            // The toast uses the application context, so it still shows if the activity has
            // finished.
            ToastUtils.showToastById(appContext, ResUtil.getStringId(appContext, "tfz_str_update_fail"));
            return;
        }
        LogUtil.i("DownloadApkTask finished " + file.getAbsolutePath());
        apkFile = file;
        if (progressBar != null) {
            // Progress is set to 100 explicitly because a download of unknown length never
            // published any progress.
            progressBar.setProgress(100);
            progressTv.setText(activity.getString(ResUtil.getStringId(activity, "tfz_str_download_progress"), 100));
            installTv.setVisibility(View.VISIBLE);
        }
        // The installer opens automatically. The revealed button lets the player open it again.
        PackageInstallUtil.installApk(appContext, file);
    }
}
