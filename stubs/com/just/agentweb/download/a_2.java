package com.just.agentweb.download;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for AgentWeb's download task holder (shrunk name a_2). */
public class a_2 {
    /**
     * The download's settings (Extra) a listener may change in onStart. The platform's
     * DownloadManager does the download: it takes the headers; the tuning settings (break-point,
     * timeouts, parallel, auto-open, force) have no counterpart there and are dropped.
     */
    public static class a_3 {
        final Map<String, String> headers = new HashMap<>();
        boolean enableIndicator = true;

        /** setOpenBreakPointDownload. */
        public a_3 d(boolean openBreakPoint) {
            return this;
        }

        /** setIcon. */
        public a_3 c(int icon) {
            return this;
        }

        /** setConnectTimeOut. */
        public a_3 b(int millis) {
            return this;
        }

        /** setBlockMaxTime. */
        public a_3 a(int millis) {
            return this;
        }

        /** setDownloadTimeOut. */
        public a_3 a(long millis) {
            return this;
        }

        /** setParallelDownload. */
        public a_3 e(boolean parallel) {
            return this;
        }

        /** setEnableIndicator: the system notification of the download. */
        public a_3 b(boolean enable) {
            enableIndicator = enable;
            return this;
        }

        /** addHeader. */
        public a_3 a(String name, String value) {
            headers.put(name, value);
            return this;
        }

        /** setAutoOpen. */
        public a_3 a(boolean autoOpen) {
            return this;
        }

        /** setForceDownload. */
        public a_3 c(boolean force) {
            return this;
        }
    }
}
