/*
 * Holds one customer's detail reply under data. It has a pin flag, a birthday, register and
 * real-name times, and a set of amounts and totals. Some of these are text and some are double.
 * Every member is a plain getter and setter pair with no conversion, so each screen decides how to
 * show each value.
 */
package com.eldalia.rongxiaobao.bean;

/**
 * 客户详情. The amounts that go through formatDouble are doubles; the others are shown as sent.
 */
public class CustomerMsgBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The pin flag is text, as in the customer list, so it must be compared with equals.
         */
        private String isTop;
        private String birthday;
        /**
         * Kept as text, so it is shown as given and needs a parse before any arithmetic.
         */
        private String latelyMmount;
        private String registerTime;
        private String realnameTime;
        private String pendingPrincipal;
        /**
         * A primitive double is 0.0 until set, so an amount missing from the reply looks the same
         * as zero.
         */
        private double pendingProfit;
        private String investmentsTotal;
        private String zhebiaoAmountTotal;
        /**
         * balance is a double while zcjbalance below is text, so the two are shown in different
         * ways and cannot be added without parsing.
         */
        private double balance;
        /**
         * Like the other doubles, this is 0.0 when the reply leaves it out.
         */
        private double tranMoney;
        private String zcjbalance;

        public String getIsTop() {
            return isTop;
        }

        public void setIsTop(String isTop) {
            this.isTop = isTop;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getLatelyMmount() {
            return latelyMmount;
        }

        public void setLatelyMmount(String latelyMmount) {
            this.latelyMmount = latelyMmount;
        }

        public String getRegisterTime() {
            return registerTime;
        }

        public void setRegisterTime(String registerTime) {
            this.registerTime = registerTime;
        }

        public String getRealnameTime() {
            return realnameTime;
        }

        public void setRealnameTime(String realnameTime) {
            this.realnameTime = realnameTime;
        }

        public String getPendingPrincipal() {
            return pendingPrincipal;
        }

        public void setPendingPrincipal(String pendingPrincipal) {
            this.pendingPrincipal = pendingPrincipal;
        }

        public double getPendingProfit() {
            return pendingProfit;
        }

        public void setPendingProfit(double pendingProfit) {
            this.pendingProfit = pendingProfit;
        }

        public String getInvestmentsTotal() {
            return investmentsTotal;
        }

        public void setInvestmentsTotal(String investmentsTotal) {
            this.investmentsTotal = investmentsTotal;
        }

        public String getZhebiaoAmountTotal() {
            return zhebiaoAmountTotal;
        }

        public void setZhebiaoAmountTotal(String zhebiaoAmountTotal) {
            this.zhebiaoAmountTotal = zhebiaoAmountTotal;
        }

        public double getBalance() {
            return balance;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }

        public double getTranMoney() {
            return tranMoney;
        }

        public void setTranMoney(double tranMoney) {
            this.tranMoney = tranMoney;
        }

        public String getZcjbalance() {
            return zcjbalance;
        }

        public void setZcjbalance(String zcjbalance) {
            this.zcjbalance = zcjbalance;
        }
    }
}
