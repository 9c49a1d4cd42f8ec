/*
 * Holds data, whose DataBean pairs a countMap of overall sums with a countList of per-customer
 * rows. The sums and row figures are doubles and the customer username and name are Strings, and
 * nothing here checks that the rows add up to the sums.
 */
package com.eldalia.rongxiaobao.bean;

import java.util.List;

/**
 * 待回款: totals and one row per customer.
 */
public class WaitCollectBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The single totals object; null until setCountMap runs.
         */
        private CountMapBean countMap;
        /**
         * Null until set; an empty list beside a non-null countMap is a valid state for this
         * class.
         */
        private List<CountListBean> countList;

        public CountMapBean getCountMap() {
            return countMap;
        }

        public void setCountMap(CountMapBean countMap) {
            this.countMap = countMap;
        }

        public List<CountListBean> getCountList() {
            return countList;
        }

        public void setCountList(List<CountListBean> countList) {
            this.countList = countList;
        }

        public static class CountMapBean {

            /**
             * Sums of amount and earnings; an unset double reads 0.0, the same as a real zero.
             */
            private double sumamount;
            private double sumearnings;

            public double getSumamount() {
                return sumamount;
            }

            public void setSumamount(double sumamount) {
                this.sumamount = sumamount;
            }

            public double getSumearnings() {
                return sumearnings;
            }

            public void setSumearnings(double sumearnings) {
                this.sumearnings = sumearnings;
            }
        }

        public static class CountListBean {

            /**
             * The username identifies the customer and the name is for display; neither is checked
             * for null or duplicates.
             */
            private String c_cus_username;
            private String c_cus_name;
            /**
             * Per-customer amount and earnings, the counterparts of sumamount and sumearnings.
             */
            private double cusamount;
            private double cusearnings;

            public String getC_cus_username() {
                return c_cus_username;
            }

            public void setC_cus_username(String c_cus_username) {
                this.c_cus_username = c_cus_username;
            }

            public String getC_cus_name() {
                return c_cus_name;
            }

            public void setC_cus_name(String c_cus_name) {
                this.c_cus_name = c_cus_name;
            }

            public double getCusamount() {
                return cusamount;
            }

            public void setCusamount(double cusamount) {
                this.cusamount = cusamount;
            }

            public double getCusearnings() {
                return cusearnings;
            }

            public void setCusearnings(double cusearnings) {
                this.cusearnings = cusearnings;
            }
        }
    }
}
