package com.cysano.login.bean;

/**
 * Response of the password reset, in the LoginBean envelope.
 * Success is succ, not the status code.
 */
public class FindPswBean {

    private boolean succ;
    private int statusCode;
    private String msg;
    private Object data;
    private long time;

    public boolean isSucc() {
        return succ;
    }

    public String getMsg() {
        return msg;
    }
}
