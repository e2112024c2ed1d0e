/*
 * Holds only msg, which stays null unless the response fills it.
 */
package com.cysano.login.bean;

/**
 * Response of the SMS code request, in the LoginBean envelope; its caller shows only msg.
 */
public class GetCodeBean {

    private String msg;

    public String getMsg() {
        return msg;
    }
}
