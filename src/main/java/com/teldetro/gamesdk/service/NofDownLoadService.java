/*
 * A started service that does one job per start: it reads the url extra, hands a request to the
 * system DownloadManager, shows a toast and stops for that start id. The download keeps running in
 * the system after the service stops, so nothing here tracks its progress or end.
 */
package com.teldetro.gamesdk.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.teldetro.gamesdk.utils.LogUtil;

/**
 * Downloads the apk named by the "downloadTaskId" extra (its url) into Downloads/gamevendor/apk
 * through the system download manager, whose finished notification opens the installer.
 */
public class NofDownLoadService extends Service {
    private static final String TAG = "NofDownLoadService";
    private static final String APK_MIME = "application/vnd.android.package-archive";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent leaves the url null, which fails the network-url check below, so that
        // start only logs and stops.
        String url = intent == null ? null : intent.getStringExtra("downloadTaskId");
        // The type is only logged.
        String type = intent == null ? null : intent.getStringExtra("downloadTaskType");
        LogUtil.i(TAG, "download type=" + type + " url=" + url);
        // isNetworkUrl accepts only http and https urls; anything else, null included, skips the
        // download.
        if (URLUtil.isNetworkUrl(url)) {
            try {
                // The guessed name serves as the notification title and as the file name under
                // gamevendor/apk.
                String fileName = URLUtil.guessFileName(url, null, APK_MIME);
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setMimeType(APK_MIME);
                request.setTitle(fileName);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "gamevendor/apk/" + fileName);
                ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
                Toast.makeText(this, "开始下载 " + fileName, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                LogUtil.e(TAG, "download failed " + e.getMessage());
                Toast.makeText(this, "下载失败", Toast.LENGTH_SHORT).show();
            }
        }
        // stopSelf(startId) stops the service only if no later start has arrived, so overlapping
        // requests each still run.
        stopSelf(startId);
        // After the process is killed the service is not restarted.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }
}
