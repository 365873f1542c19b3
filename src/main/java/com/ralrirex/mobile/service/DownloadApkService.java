/*
 * Runs an APK download as a started service. startDownload packs the URL into an intent and starts
 * the service, and onStartCommand hands the URL to a DownloadApkTask kept in a field. A task that
 * is still running is reused instead of a second one being started.
 */
package com.ralrirex.mobile.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.info.AppInfo;
import com.ralrirex.mobile.ui.update.DownloadApkTask;
import com.ralrirex.mobile.utils.LogUtil;

public class DownloadApkService extends Service {
    /**
     * Fixed when the class is first loaded, from the app name at that moment. It is used as the
     * notification channel id.
     */
    private static final String notificationChannelId = AppInfo.getInstance().getAppName();
    private DownloadApkTask downloadTask;

    public static void startDownload(Context context, String downloadUrl,
                                     boolean isForced) {
        Intent intent = new Intent(context, DownloadApkService.class);
        intent.putExtra("downloadUrl", downloadUrl);
        intent.putExtra("isForced", isForced);

        // From Android O a background start must go through startForegroundService. The extra
        // tells onStartCommand to call startForeground, as that API requires.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.putExtra("startForeground", true);
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            String downloadUrl = intent.getStringExtra("downloadUrl");
            if (intent.getBooleanExtra("startForeground", false)){
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                NotificationChannel channel =
                        new NotificationChannel(notificationChannelId, "main_service", NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
                Notification notification = new Notification.Builder(this).setChannelId(notificationChannelId).getNotification();
                // startForeground does not allow a notification id of 0, so an app id of 0 maps to
                // 1. stopForeground(true) right after removes the notification again.
                startForeground(TfzSDK.getInstance().getAppID() == 0 ? 1 : TfzSDK.getInstance().getAppID(), notification);
                stopForeground(true);
            }
           
            // An AsyncTask can run only once. A task still running is left alone and only its
            // popup is shown again, while a finished one is replaced by a new task for the new
            // URL.
            if (downloadTask == null) {
                downloadTask = new DownloadApkTask();
                downloadTask.execute(downloadUrl);
            } else {
                if (downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
                    downloadTask.showDownloadApkPop();
                } else {
                    downloadTask = new DownloadApkTask();
                    downloadTask.execute(downloadUrl);
                }
                LogUtil.i("downloadApkTask not == null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
