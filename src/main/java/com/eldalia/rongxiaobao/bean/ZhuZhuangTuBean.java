/*
 * Holds a chart response: a status string and a DataBean with two flag-like strings, a MarkBean of
 * int limits and amounts, and a list of Double rates. Every class only stores values through
 * getters and setters, with nothing computed, checked or converted. Object fields stay null until
 * set, and int fields read as 0.
 */
package com.eldalia.rongxiaobao.bean;

import java.util.List;

public class ZhuZhuangTuBean {

    private DataBean data;
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Kept as a free-form string; nothing here limits it to particular values, so callers
         * compare it as text.
         */
        private String onlineOfOffline;
        /**
         * Also a string rather than a boolean, so a test like equals("1") in the caller decides
         * its meaning, and null must be handled there.
         */
        private String isLogin;
        private MarkBean mark;
        /**
         * Boxed Double elements may be null, and unboxing one into a double throws
         * NullPointerException; the list itself is null until set.
         */
        private List<Double> rate;

        public String getIsLogin() {
            return isLogin;
        }

        public void setIsLogin(String isLogin) {
            this.isLogin = isLogin;
        }

        public String getOnlineOfOffline() {
            return onlineOfOffline;
        }

        public void setOnlineOfOffline(String onlineOfOffline) {
            this.onlineOfOffline = onlineOfOffline;
        }

        public MarkBean getMark() {
            return mark;
        }

        public void setMark(MarkBean mark) {
            this.mark = mark;
        }

        public List<Double> getRate() {
            return rate;
        }

        public void setRate(List<Double> rate) {
            this.rate = rate;
        }

        /**
         * Money and limit fields are 32-bit ints, so any sum a caller computes wraps past
         * 2,147,483,647; for example 2,000,000,000 + 200,000,000 gives -2,094,967,296.
         */
        public static class MarkBean {

            private int lockingDays;//锁定天数
            private int offlineStartMoney;//线下起投金额
            private String name;
            private int onlineSingleMoney;//线上单次购买金额
            private int id;
            /**
             * Each online field has an offline counterpart, and the two are stored independently,
             * so setting one never changes the other.
             */
            private int onlinePersonLimit;
            private int offlineMoney;
            /**
             * Separate from the outer ZhuZhuangTuBean status; the two strings are never linked
             * here.
             */
            private String status;
            private int offlinePersonLimit;
            private int offlineSingleMoney;//线下单次购买金额
            /**
             * Plain int with no relation to lockingDays enforced here; both read as 0 when unset.
             */
            private int highestDays;
            private int onlineMoney;
            private int onlineStartMoney;//线上起投金额

            public int getOnlineStartMoney() {
                return onlineStartMoney;
            }

            public void setOnlineStartMoney(int onlineStartMoney) {
                this.onlineStartMoney = onlineStartMoney;
            }

            public int getOfflineMoney() {
                return offlineMoney;
            }

            public void setOfflineMoney(int offlineMoney) {
                this.offlineMoney = offlineMoney;
            }

            public int getOnlineMoney() {
                return onlineMoney;
            }

            public void setOnlineMoney(int onlineMoney) {
                this.onlineMoney = onlineMoney;
            }


            public int getOnlinePersonLimit() {
                return onlinePersonLimit;
            }

            public void setOnlinePersonLimit(int onlinePersonLimit) {
                this.onlinePersonLimit = onlinePersonLimit;
            }

            public int getOnlineSingleMoney() {
                return onlineSingleMoney;
            }

            public void setOnlineSingleMoney(int onlineSingleMoney) {
                this.onlineSingleMoney = onlineSingleMoney;
            }

            public int getOfflinePersonLimit() {
                return offlinePersonLimit;
            }

            public void setOfflinePersonLimit(int offlinePersonLimit) {
                this.offlinePersonLimit = offlinePersonLimit;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getLockingDays() {
                return lockingDays;
            }

            public void setLockingDays(int lockingDays) {
                this.lockingDays = lockingDays;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getHighestDays() {
                return highestDays;
            }

            public void setHighestDays(int highestDays) {
                this.highestDays = highestDays;
            }

            public int getOfflineSingleMoney() {
                return offlineSingleMoney;
            }

            public void setOfflineSingleMoney(int offlineSingleMoney) {
                this.offlineSingleMoney = offlineSingleMoney;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public int getOfflineStartMoney() {
                return offlineStartMoney;
            }

            public void setOfflineStartMoney(int offlineStartMoney) {
                this.offlineStartMoney = offlineStartMoney;
            }
        }
    }
}
