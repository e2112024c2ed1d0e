package com.just.agentweb.download;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.just.agentweb.PermissionInterceptor;

import java.util.Map;

/**
 * Stand-in for AgentWeb's DefaultDownloadImpl: a page's download goes to the
 * listener's onStart, then, unless it or the permission interceptor stops it, to the platform's
 * DownloadManager (into Downloads).
 */
public class DefaultDownloadImpl {

    /**
     * webView and downloadingListener go unused, and no storage permission is requested here,
     * unlike the library.
     */
    public static DownloadListener create(final Activity activity, WebView webView, final DownloadListenerAdapter listener, DownloadListenerAdapter downloadingListener, final PermissionInterceptor interceptor) {
        return new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                AgentWebDownloader.Extra extra = new AgentWebDownloader.Extra();
                if (listener != null && listener.onStart(url, userAgent, contentDisposition, mimetype, contentLength, extra)) {
                    return;
                }
                if (interceptor != null && interceptor.intercept(url, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, "download")) {
                    return;
                }
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                for (Map.Entry<String, String> header : extra.headers.entrySet()) {
                    request.addRequestHeader(header.getKey(), header.getValue());
                }
                request.setMimeType(mimetype);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype));
                // With the indicator off, VISIBILITY_VISIBLE still shows a notification while the
                // download runs; the library's own downloader shows none.
                request.setNotificationVisibility(extra.enableIndicator
                        ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                        : DownloadManager.Request.VISIBILITY_VISIBLE);
                ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
            }
        };
    }
}
