package com.just.agentweb.download;

/**
 * Stand-in for AgentWeb's DownloadListenerAdapter: the download callbacks, each doing nothing
 * unless overridden.
 */
public class DownloadListenerAdapter {
    /** True when the listener handles the download itself. */
    public boolean onStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, AgentWebDownloader.Extra extra) {
        return false;
    }

    public boolean onResult(String path, String url, Throwable throwable) {
        return false;
    }

    public void onBindService(String url, DownloadingService downloadingService) {
    }

    public void onUnbindService(String url, DownloadingService downloadingService) {
    }

    public void onProgress(String url, long loaded, long length, long usedTime) {
    }
}
