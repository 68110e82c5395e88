/*
 * Posts and removes the status-bar notices for downloading a new app version: an ongoing progress
 * notice and a separate dismissible failure notice. Each post builds a fresh Notification through
 * newBuilder and hands it to the system NotificationManager, which is fetched from the application
 * instance. The two notices use different ids, so a failure notice does not replace the progress
 * one, and clearNewAppDownloadNotification removes only the progress one.
 */
package com.ixnezo.shoushua.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.gokuai.library.CustomApplication;

/**
 * Notifications of the new-version download: its progress, and its failure.
 */
public class NotifyManager {

    /**
     * Reposting under the same id updates that notice in place, so repeated progress calls move a
     * single bar instead of stacking new notices.
     */
    private static final int NOTIFY_DOWNLOAD = 1;
    private static final int NOTIFY_DOWNLOAD_FAILED = 2;
    private static final String CHANNEL_ID = "download";

    private static NotifyManager instance;

    /**
     * Creates the shared instance on first call; it has no fields, so all visible state lives in
     * the system notification manager.
     */
    public static NotifyManager getInstance() {
        if (instance == null) {
            instance = new NotifyManager();
        }
        return instance;
    }

    private static NotificationManager getManager() {
        return (NotificationManager) CustomApplication.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Notification.Builder newBuilder() {
        Context context = CustomApplication.getInstance();
        // From Android 8.0 a builder must name a channel, so the low-importance channel is
        // registered on every build; re-creating an existing channel id only updates it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getManager().createNotificationChannel(new NotificationChannel(CHANNEL_ID, "版本更新",
                    NotificationManager.IMPORTANCE_LOW));
            return new Notification.Builder(context, CHANNEL_ID);
        }
        return new Notification.Builder(context);
    }

    /**
     * Shows (or updates) the download of fileName at progress percent.
     */
    public void setNewAppDownloadNotification(String fileName, int progress) {
        Notification notification = newBuilder()
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(fileName)
                .setContentText("正在下载 " + progress + "%")
                .setProgress(100, progress, false)
                .setOngoing(true)
                .build();
        getManager().notify(NOTIFY_DOWNLOAD, notification);
    }

    public void setDownloadFailedNotification() {
        Notification notification = newBuilder()
                .setSmallIcon(android.R.drawable.stat_notify_error)
                .setContentTitle("下载失败")
                .setContentText("新版本下载失败，请稍后重试")
                .setAutoCancel(true)
                .build();
        getManager().notify(NOTIFY_DOWNLOAD_FAILED, notification);
    }

    public static void clearNewAppDownloadNotification() {
        getManager().cancel(NOTIFY_DOWNLOAD);
    }
}
