package com.just.agentweb;

/** Stand-in for AgentWeb's PermissionInterceptor: true stops the action. */
public interface PermissionInterceptor {
    boolean intercept(String url, String[] permissions, String action);
}
