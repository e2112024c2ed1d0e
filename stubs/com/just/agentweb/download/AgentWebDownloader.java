package com.just.agentweb.download;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for AgentWeb's AgentWebDownloader, the holder of a download's Extra settings. */
public class AgentWebDownloader {
    /**
     * The download's settings (Extra) a listener may change in onStart. The platform's
     * DownloadManager does the download: it takes the headers; the tuning settings (break-point,
     * timeouts, parallel, auto-open, force) have no counterpart there and are dropped.
     */
    public static class Extra {
        final Map<String, String> headers = new HashMap<>();
        boolean enableIndicator = true;

        public Extra setOpenBreakPointDownload(boolean openBreakPoint) {
            return this;
        }

        public Extra setIcon(int icon) {
            return this;
        }

        public Extra setConnectTimeOut(int millis) {
            return this;
        }

        public Extra setBlockMaxTime(int millis) {
            return this;
        }

        public Extra setDownloadTimeOut(long millis) {
            return this;
        }

        public Extra setParallelDownload(boolean parallel) {
            return this;
        }

        /** The system notification of the download. */
        public Extra setEnableIndicator(boolean enable) {
            enableIndicator = enable;
            return this;
        }

        public Extra addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Extra setAutoOpen(boolean autoOpen) {
            return this;
        }

        public Extra setForceDownload(boolean force) {
            return this;
        }
    }
}
