/*
 * Holds the nickname field, read from the JSON key of the same name.
 */
package com.cysano.paycommon.bean;

/** The QQ SDK's get_user_info answer; only the nickname is read. */
public class QQLoginInfoBean {

    private String nickname;

    public String getNickname() {
        return nickname;
    }
}
