package com.just.agentweb.download;

/** Stand-in for AgentWeb's DownloadingService (shrunk name k): a running download. */
public interface k {
}
