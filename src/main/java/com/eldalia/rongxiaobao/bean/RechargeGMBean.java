/*
 * Holds a list of records, each with a type, date, amount and status; the list and every String
 * field start null, and the amount starts at 0.0.
 */
package com.eldalia.rongxiaobao.bean;

import java.util.List;

/**
 * 充值提现 records
 */
public class RechargeGMBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String type;
        private String date;
        /**
         * A double, unlike the String amount in TradeBean.StrBean, so formatting for display is
         * left to the caller, and binary rounding can show up in sums.
         */
        private double amount;
        private String status;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
