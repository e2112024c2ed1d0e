/*
 * Plain data holder for a server response envelope: success flag, status code, message, a long
 * time value and a nested DataBean. The DataBean carries access token, creation date, user id,
 * new-user flag, expiry text and two boolean flags. Values are only stored and returned through
 * getters and setters, with no checks.
 */
package com.cysano.login.bean;

public class BindPhoneBean {

    private boolean succ;
    private int statusCode;
    private String msg;
    private DataBean data;
    /**
     * Kept as a long, unlike the int and String timing fields in the nested beans.
     */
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
        private String createDate;
        private String userId;
        /**
         * Held as a String, not a boolean, so callers must compare its text.
         */
        private String isNewUser;
        private String timeExpire;
        private boolean isR;
        private boolean isSync;

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getIsNewUser() {
            return isNewUser;
        }

        public void setIsNewUser(String isNewUser) {
            this.isNewUser = isNewUser;
        }

        public String getTimeExpire() {
            return timeExpire;
        }

        public void setTimeExpire(String timeExpire) {
            this.timeExpire = timeExpire;
        }

        public boolean isIsR() {
            return isR;
        }

        public void setIsR(boolean isR) {
            this.isR = isR;
        }

        public boolean isSync() {
            return isSync;
        }

        /**
         * The boolean field is named isSync, while its accessors are named isSync and setSync.
         */
        public void setSync(boolean sync) {
            isSync = sync;
        }
    }
}
