/*
 * Holds a list of product rows, each carrying a name, income rate, end month and profit, all as
 * Strings with no parsing or validation.
 */
package com.eldalia.rongxiaobao.bean;

import java.util.List;

/**
 * 魔投计划 products
 */
public class MoTouProductTypeBean {

    /**
     * Null until setData is called.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String productName;
        /**
         * Rates and amounts here are text, so any arithmetic needs the caller to parse them and to
         * handle a null or malformed value.
         */
        private String incomeRate;
        private String endMonth;
        private String profit;

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getIncomeRate() {
            return incomeRate;
        }

        public void setIncomeRate(String incomeRate) {
            this.incomeRate = incomeRate;
        }

        public String getEndMonth() {
            return endMonth;
        }

        public void setEndMonth(String endMonth) {
            this.endMonth = endMonth;
        }

        public String getProfit() {
            return profit;
        }

        public void setProfit(String profit) {
            this.profit = profit;
        }
    }
}
