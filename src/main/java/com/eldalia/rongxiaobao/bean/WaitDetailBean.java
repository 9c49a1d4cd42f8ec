/*
 * Holds a list of item rows for one customer, each with a product name, amount, annual rate,
 * prospective earnings, two period fields and four time fields. Numbers are doubles and periods
 * and times are Strings, with no parsing or checks.
 */
package com.eldalia.rongxiaobao.bean;

import java.util.List;

/**
 * 待回款 items of one customer
 */
public class WaitDetailBean {

    /**
     * Null until setData runs.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String i_pro_name;
        private double i_amount;
        /**
         * Stored as given; nothing here states whether it is a fraction or a percentage.
         */
        private double i_annual_rate;
        /**
         * Set on its own, not derived from i_amount and i_annual_rate, so the three values need
         * not agree.
         */
        private double i_prospective_earnings;
        /**
         * Periods are text, so any day or month count must be parsed by the reader.
         */
        private String i_period;
        private String i_lock_period;
        /**
         * Time fields are plain Strings in no checked format; ordering them as dates needs parsing
         * first.
         */
        private String i_time;
        private String bearing_time;
        private String expire_time;
        private String i_exit_time;

        public String getI_pro_name() {
            return i_pro_name;
        }

        public void setI_pro_name(String i_pro_name) {
            this.i_pro_name = i_pro_name;
        }

        public double getI_amount() {
            return i_amount;
        }

        public void setI_amount(double i_amount) {
            this.i_amount = i_amount;
        }

        public double getI_annual_rate() {
            return i_annual_rate;
        }

        public void setI_annual_rate(double i_annual_rate) {
            this.i_annual_rate = i_annual_rate;
        }

        public double getI_prospective_earnings() {
            return i_prospective_earnings;
        }

        public void setI_prospective_earnings(double i_prospective_earnings) {
            this.i_prospective_earnings = i_prospective_earnings;
        }

        public String getI_period() {
            return i_period;
        }

        public void setI_period(String i_period) {
            this.i_period = i_period;
        }

        public String getI_lock_period() {
            return i_lock_period;
        }

        public void setI_lock_period(String i_lock_period) {
            this.i_lock_period = i_lock_period;
        }

        public String getI_time() {
            return i_time;
        }

        public void setI_time(String i_time) {
            this.i_time = i_time;
        }

        public String getBearing_time() {
            return bearing_time;
        }

        public void setBearing_time(String bearing_time) {
            this.bearing_time = bearing_time;
        }

        public String getExpire_time() {
            return expire_time;
        }

        public void setExpire_time(String expire_time) {
            this.expire_time = expire_time;
        }

        public String getI_exit_time() {
            return i_exit_time;
        }

        public void setI_exit_time(String i_exit_time) {
            this.i_exit_time = i_exit_time;
        }
    }
}
