/*
 * Holds a list of result rows, each a username, customer name and mobile number, all Strings with
 * plain getters and setters.
 */
package com.eldalia.rongxiaobao.bean;

import java.util.List;

/**
 * 客户搜索 results
 */
public class SearchBean {

    /**
     * Null until setData runs; no copy is made, so the list that was set is the list that is
     * returned.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String username;
        private String cusName;
        private String mobile;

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
    }
}
