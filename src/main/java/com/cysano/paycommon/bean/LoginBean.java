/*
 * Holds the response to a login call: an envelope with a success flag, message, status code and
 * time, and a nested DataBean with the account fields. Both classes are plain holders with paired
 * getters and setters and no validation, so unset fields keep Java defaults: null for strings and
 * data, 0 for numbers, false for flags.
 */
package com.cysano.paycommon.bean;

public class LoginBean {
    private DataBean data;
    private String msg;
    private int statusCode;
    /**
     * Nothing here ties succ to whether data is set, so data can be null whatever succ holds.
     */
    private boolean succ;
    private long time;


    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSucc() {
        return succ;
    }

    public void setSucc(boolean succ) {
        this.succ = succ;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }


    public static class DataBean {
        private String accessToken;
        /**
         * expirationTime is numeric and timeExpire a string; the two are independent fields with
         * no conversion between them.
         */
        private int expirationTime;
        private String timeExpire;
        private String userId;
        /**
         * isSync and isR keep the "is" prefix in their field names; their accessors are
         * isSync/setSync and isIsR/setIsR.
         */
        private boolean isSync;
        private boolean overdue;
        private boolean isR;


        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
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

        public boolean isIsR() {
            return isR;
        }

        public void setIsR(boolean isR) {
            this.isR = isR;
        }
    }
}
