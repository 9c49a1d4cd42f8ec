/*
 * Models the investment-record reply. appResponse wraps a status string and a list of records.
 * Each record has a product name and plan, a time, two amounts, a rate, a period and a lock
 * period, the current day, month and earnings, three further times, and an int state. Reading a
 * record means going appResponse, then data, then the record.
 */
package com.eldalia.rongxiaobao.bean;

import java.util.List;

/**
 * 投资记录. The reply wraps its status and rows in appResponse.
 */
public class CustomerRecodeBean {

    /**
     * getAppResponse returns null until setAppResponse runs, so a chained getData call needs a
     * check first.
     */
    private AppResponseBean appResponse;

    public AppResponseBean getAppResponse() {
        return appResponse;
    }

    public void setAppResponse(AppResponseBean appResponse) {
        this.appResponse = appResponse;
    }

    public static class AppResponseBean {

        /**
         * This reply-level status is a String. It is a separate field from each record's int
         * status, even though the two share a name.
         */
        private String status;
        /**
         * The record list is null until set. An empty list and a missing list are different cases
         * for a caller.
         */
        private List<DataBean> data;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * status is the record's state code (1, 2, 3, 4, 7, 8, 9).
         */
        public static class DataBean {

            private String proName;
            private String proPlan;
            private String time;
            /**
             * Both amounts are text, so they are shown as sent and must be parsed before any sum.
             */
            private String zhebiaoAmount;
            private String amount;
            /**
             * The rate is text, so it needs parsing before any use in a calculation.
             */
            private String annualRate;
            /**
             * period and lockPeriod are both text, so they are compared as strings unless parsed.
             */
            private String period;
            private String lockPeriod;
            private String currentDay;
            private String currentMonth;
            /**
             * The current day, month and earnings are all strings, so any total over records needs
             * a parse of each.
             */
            private String currentEarnings;
            /**
             * The interest, refund and exit times are kept as text with no parsing here.
             */
            private String interestTime;
            private String refundTime;
            private String exitTime;
            /**
             * An int starts at 0 when nothing sets it. 0 is not among the state codes, so an unset
             * state can be told apart from a real one.
             */
            private int status;

            public String getProName() {
                return proName;
            }

            public void setProName(String proName) {
                this.proName = proName;
            }

            public String getProPlan() {
                return proPlan;
            }

            public void setProPlan(String proPlan) {
                this.proPlan = proPlan;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getZhebiaoAmount() {
                return zhebiaoAmount;
            }

            public void setZhebiaoAmount(String zhebiaoAmount) {
                this.zhebiaoAmount = zhebiaoAmount;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getAnnualRate() {
                return annualRate;
            }

            public void setAnnualRate(String annualRate) {
                this.annualRate = annualRate;
            }

            public String getPeriod() {
                return period;
            }

            public void setPeriod(String period) {
                this.period = period;
            }

            public String getLockPeriod() {
                return lockPeriod;
            }

            public void setLockPeriod(String lockPeriod) {
                this.lockPeriod = lockPeriod;
            }

            public String getCurrentDay() {
                return currentDay;
            }

            public void setCurrentDay(String currentDay) {
                this.currentDay = currentDay;
            }

            public String getCurrentMonth() {
                return currentMonth;
            }

            public void setCurrentMonth(String currentMonth) {
                this.currentMonth = currentMonth;
            }

            public String getCurrentEarnings() {
                return currentEarnings;
            }

            public void setCurrentEarnings(String currentEarnings) {
                this.currentEarnings = currentEarnings;
            }

            public String getInterestTime() {
                return interestTime;
            }

            public void setInterestTime(String interestTime) {
                this.interestTime = interestTime;
            }

            public String getRefundTime() {
                return refundTime;
            }

            public void setRefundTime(String refundTime) {
                this.refundTime = refundTime;
            }

            public String getExitTime() {
                return exitTime;
            }

            public void setExitTime(String exitTime) {
                this.exitTime = exitTime;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
