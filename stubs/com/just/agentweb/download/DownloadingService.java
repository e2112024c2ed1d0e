package com.just.agentweb.download;

/** Stand-in for AgentWeb's DownloadingService: a running download. */
public interface DownloadingService {
}
