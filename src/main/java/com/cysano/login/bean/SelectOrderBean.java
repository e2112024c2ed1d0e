/*
 * Response envelope for the order lookup read by SelectOrderActivity. The activity checks isSucc
 * and getMsg on the outer bean, then reads payAccount, loginPlatform and userId from the nested
 * DataBean and shows its toString in the result text.
 */
package com.cysano.login.bean;

public class SelectOrderBean {

    private boolean succ;
    private int statusCode;
    private String msg;
    private DataBean data;
    private long time;

    public boolean isSucc() {
        return succ;
    }

    public void setSucc(boolean succ) {
        this.succ = succ;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public static class DataBean {

        private int expirationTime;
        /**
         * SelectOrderActivity falls back to this value for its heading when loginPlatform is empty
         * or null.
         */
        private String payAccount;
        /**
         * Holds a code such as "ALI" or "WX", which SelectOrderActivity maps to labels and
         * preference keys.
         */
        private String loginPlatform;
        private String userId;

        public int getExpirationTime() {
            return expirationTime;
        }

        public void setExpirationTime(int expirationTime) {
            this.expirationTime = expirationTime;
        }

        public String getPayAccount() {
            return payAccount;
        }

        public void setPayAccount(String payAccount) {
            this.payAccount = payAccount;
        }

        public String getLoginPlatform() {
            return loginPlatform;
        }

        public void setLoginPlatform(String loginPlatform) {
            this.loginPlatform = loginPlatform;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * Null strings print as 'null' inside quotes, e.g. payAccount='null', and this text is
         * shown to the user as is.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "expirationTime=" + expirationTime +
                    ", payAccount='" + payAccount + '\'' +
                    ", loginPlatform='" + loginPlatform + '\'' +
                    ", userId='" + userId + '\'' +
                    '}';
        }
    }
}
