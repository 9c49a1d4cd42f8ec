/*
 * Holds the customer-list reply. data carries two counts as text and the list of customer rows.
 * Each row has a username, a customer name, a mobile number, a pin flag, an investment count and a
 * total amount. The types only store values through getters and setters; nothing here checks or
 * converts them.
 */
package com.eldalia.rongxiaobao.bean;

import java.util.List;

/**
 * 客户列表. investCount is text the comparator parses; amountCount is a number.
 */
public class CustomerBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Both customer counts are kept as text, so any sum or comparison needs a parse first.
         */
        private String invitedTotalCustom;
        private String monthInviteCustomer;
        /**
         * getList returns null until setList runs, so a caller that walks the rows checks for null
         * first.
         */
        private List<ListBean> list;

        public String getInvitedTotalCustom() {
            return invitedTotalCustom;
        }

        public void setInvitedTotalCustom(String invitedTotalCustom) {
            this.invitedTotalCustom = invitedTotalCustom;
        }

        public String getMonthInviteCustomer() {
            return monthInviteCustomer;
        }

        public void setMonthInviteCustomer(String monthInviteCustomer) {
            this.monthInviteCustomer = monthInviteCustomer;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * isTop "1" means pinned.
         */
        public static class ListBean {

            private String username;
            private String cusName;
            private String mobile;
            /**
             * The pin flag is text, so it must be compared with equals; == on strings compares
             * identity.
             */
            private String isTop;
            private String investCount;
            /**
             * A primitive double starts at 0.0 when nothing sets it, so a missing amount looks the
             * same as a zero amount.
             */
            private double amountCount;

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getCusName() {
                return cusName;
            }

            public void setCusName(String cusName) {
                this.cusName = cusName;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getIsTop() {
                return isTop;
            }

            public void setIsTop(String isTop) {
                this.isTop = isTop;
            }

            public String getInvestCount() {
                return investCount;
            }

            public void setInvestCount(String investCount) {
                this.investCount = investCount;
            }

            public double getAmountCount() {
                return amountCount;
            }

            public void setAmountCount(double amountCount) {
                this.amountCount = amountCount;
            }
        }
    }
}
