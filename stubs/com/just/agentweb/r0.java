package com.just.agentweb;

/** Stand-in for AgentWeb's PermissionInterceptor (shrunk name r0): true stops the action. */
public interface r0 {
    boolean a(String url, String[] permissions, String action);
}
