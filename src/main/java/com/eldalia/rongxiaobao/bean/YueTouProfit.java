/*
 * Wraps a single profit value, held as text inside DataBean under data with no parsing or
 * rounding; both levels are null until set.
 */
package com.eldalia.rongxiaobao.bean;

/**
 * 预计收益 of 10000 yuan
 */
public class YueTouProfit {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String profit;

        public String getProfit() {
            return profit;
        }

        public void setProfit(String profit) {
            this.profit = profit;
        }
    }
}
