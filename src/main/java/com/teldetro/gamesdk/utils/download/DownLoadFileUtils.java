/*
 * Opens a connection to the address from NofHttpUtils.toServer and streams the body into the
 * target file in 8 KB chunks, reporting progress after each chunk. An error at any step ends in
 * downLoadFail. An interrupt seen between chunks ends in downLoadCancel, and a completed stream
 * ends in downLoadSuccess. Streams and connection are closed before the final callback runs.
 */
package com.teldetro.gamesdk.utils.download;

import com.teldetro.gamesdk.net.http.NofHttpUtils;
import com.teldetro.gamesdk.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file on the calling thread (call it from a worker thread), reporting progress; an
 * interrupt of that thread cancels the download.
 */
public class DownLoadFileUtils {

    public interface DownLoadFileCallBack {
        void downLoadSuccess();

        void downLoadFail();

        void downLoadCancel();

        void downLoading(int totalLength, int currentLength);
    }

    public void startDownload(String url, File target, DownLoadFileCallBack callBack) {
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        boolean cancelled = false;
        try {
            connection = (HttpURLConnection) new URL(NofHttpUtils.toServer(url)).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            // Any status other than 200 is treated as a failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode());
            }
            // This is -1 when the server sends no length; the value is passed to downLoading
            // unchanged.
            int total = connection.getContentLength();
            in = connection.getInputStream();
            // A target with no parent directory makes this throw, which ends in downLoadFail.
            target.getParentFile().mkdirs();
            out = new FileOutputStream(target);
            byte[] buf = new byte[8192];
            int current = 0;
            int n;
            while ((n = in.read(buf)) != -1) {
                // The interrupt flag is checked after each read, so a cancel takes effect at the
                // next chunk, and the chunk just read is not written.
                if (Thread.currentThread().isInterrupted()) {
                    cancelled = true;
                    break;
                }
                out.write(buf, 0, n);
                current += n;
                callBack.downLoading(total, current);
            }
        } catch (Exception e) {
            LogUtil.e("DownLoadFileUtils", "download " + url + ": " + e);
            // Closed before the callback so the partial file is released when downLoadFail runs;
            // the file itself is left in place, and the finally block's second close is harmless.
            close(out);
            callBack.downLoadFail();
            return;
        } finally {
            close(in);
            close(out);
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (cancelled) {
            // A cancelled download leaves no partial file behind.
            target.delete();
            callBack.downLoadCancel();
        } else {
            callBack.downLoadSuccess();
        }
    }

    /**
     * Close errors are logged and swallowed, so they cannot turn a finished download into a
     * failure.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                LogUtil.e("DownLoadFileUtils", e.toString());
            }
        }
    }
}
