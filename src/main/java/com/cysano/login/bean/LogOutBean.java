/*
 * Without setters, succ stays false and msg null unless the response fills them, so a missing
 * field reads as failure.
 */
package com.cysano.login.bean;

/**
 * Response of the account cancellation, in the LoginBean envelope; its caller reads succ and msg.
 * Success is succ, not the status code.
 */
public class LogOutBean {

    private boolean succ;
    private String msg;

    public boolean isSucc() {
        return succ;
    }

    public String getMsg() {
        return msg;
    }
}
