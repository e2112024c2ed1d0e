/*
 * The field names match the JSON keys; idstr holds the id as text.
 */
package com.cysano.paycommon.bean;

/** Weibo's users/show answer: idstr is the user's id, name the screen name. */
public class WbLoginInfoBean {

    private String idstr;
    private String name;

    public String getIdstr() {
        return idstr;
    }

    public String getName() {
        return name;
    }
}
