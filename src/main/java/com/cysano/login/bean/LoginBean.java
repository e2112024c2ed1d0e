/*
 * Plain data holder for a login response envelope: success flag, status code, message, time and a
 * nested DataBean. The DataBean holds token, user id, expiry as both an int and a String, and
 * three boolean flags. Unlike the other beans' DataBean, it has no createDate or isNewUser.
 * Getters and setters only store and return values.
 */
package com.cysano.login.bean;

public class LoginBean {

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

        private String accessToken;
        private boolean isR;
        private boolean isSync;
        private boolean overdue;
        /**
         * An int here, so a value beyond the int range cannot be held, unlike GetBackBean's long
         * field of the same name.
         */
        private int expirationTime;
        private String timeExpire;
        private String userId;

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        /**
         * The accessor is named isIsR because the field itself starts with "is".
         */
        public boolean isIsR() {
            return isR;
        }

        public void setIsR(boolean isR) {
            this.isR = isR;
        }

        public boolean isSync() {
            return isSync;
        }

        public void setSync(boolean sync) {
            isSync = sync;
        }

        public boolean isOverdue() {
            return overdue;
        }

        public void setOverdue(boolean overdue) {
            this.overdue = overdue;
        }

        public int getExpirationTime() {
            return expirationTime;
        }

        public void setExpirationTime(int expirationTime) {
            this.expirationTime = expirationTime;
        }

        public String getTimeExpire() {
            return timeExpire;
        }

        public void setTimeExpire(String timeExpire) {
            this.timeExpire = timeExpire;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
