/*
 * Plain data holder for a response envelope of the same shape as BindPhoneBean: success flag,
 * status code, message, time and a nested DataBean. Its DataBean adds validity details to the
 * token and user fields: numeric and text expiry, a start time, a use count and an overdue flag.
 * Getters and setters only store and return values.
 */
package com.cysano.login.bean;

public class GetBackBean {

    private boolean succ;
    private int statusCode;
    private String msg;
    private long time;
    private DataBean data;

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

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String accessToken;
        private String createDate;
        private String userId;
        private String isNewUser;
        /**
         * A long here, while LoginBean and SelectOrderBean hold expirationTime as an int.
         */
        private long expirationTime;
        private String timeStart;
        private String timeExpire;
        /**
         * Stored as an int; it defaults to 0 when never set.
         */
        private int useNumber;
        private boolean isR;
        /**
         * A String here, while BindPhoneBean and LoginBean hold isSync as a boolean, so the same
         * key must arrive as text for this bean.
         */
        private String isSync;
        /**
         * Defaults to false when the response omits it.
         */
        private boolean overdue;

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

        public long getExpirationTime() {
            return expirationTime;
        }

        public void setExpirationTime(long expirationTime) {
            this.expirationTime = expirationTime;
        }

        public String getTimeStart() {
            return timeStart;
        }

        public void setTimeStart(String timeStart) {
            this.timeStart = timeStart;
        }

        public String getTimeExpire() {
            return timeExpire;
        }

        public void setTimeExpire(String timeExpire) {
            this.timeExpire = timeExpire;
        }

        public int getUseNumber() {
            return useNumber;
        }

        public void setUseNumber(int useNumber) {
            this.useNumber = useNumber;
        }

        public boolean isIsR() {
            return isR;
        }

        public void setIsR(boolean isR) {
            this.isR = isR;
        }

        public String getIsSync() {
            return isSync;
        }

        public void setIsSync(String isSync) {
            this.isSync = isSync;
        }

        public boolean isOverdue() {
            return overdue;
        }

        public void setOverdue(boolean overdue) {
            this.overdue = overdue;
        }
    }
}
