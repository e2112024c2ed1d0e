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

import com.just.agentweb.r0;

import java.util.Map;

/**
 * Stand-in for AgentWeb's DefaultDownloadImpl (shrunk name d_2): a page's download goes to the
 * listener's onStart, then, unless it or the permission interceptor stops it, to the platform's
 * DownloadManager (into Downloads).
 */
public class d_2 {

    /** create(activity, webView, downloadListener, downloadingListener, permissionInterceptor). */
    public static DownloadListener a(final Activity activity, WebView webView, final f_2 listener, f_2 downloadingListener, final r0 interceptor) {
        return new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                a_2.a_3 extra = new a_2.a_3();
                if (listener != null && listener.a(url, userAgent, contentDisposition, mimetype, contentLength, extra)) {
                    return;
                }
                if (interceptor != null && interceptor.a(url, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, "download")) {
                    return;
                }
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                for (Map.Entry<String, String> header : extra.headers.entrySet()) {
                    request.addRequestHeader(header.getKey(), header.getValue());
                }
                request.setMimeType(mimetype);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype));
                request.setNotificationVisibility(extra.enableIndicator
                        ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                        : DownloadManager.Request.VISIBILITY_VISIBLE);
                ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
            }
        };
    }
}
