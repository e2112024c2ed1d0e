package com.just.agentweb.download;

/**
 * Stand-in for AgentWeb's DownloadListenerAdapter (shrunk name f_2): the download callbacks, each
 * doing nothing unless overridden.
 */
public class f_2 {
    /** onStart: true when the listener handles the download itself. */
    public boolean a(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, a_2.a_3 extra) {
        return false;
    }

    /** onResult. */
    public boolean a(String path, String url, Throwable throwable) {
        return false;
    }

    /** onBindService. */
    public void a(String url, k downloadingService) {
    }

    /** onUnbindService. */
    public void b(String url, k downloadingService) {
    }

    /** onProgress. */
    public void a(String url, long loaded, long length, long usedTime) {
    }
}
