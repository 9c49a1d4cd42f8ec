/*
 * Holds the invite-code reply: data wraps a single empCode string, read through
 * getData().getEmpCode().
 */
package com.eldalia.rongxiaobao.bean;

/**
 * 邀请码
 */
public class EmpCode {

    /**
     * null until setData runs.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String empCode;

        public String getEmpCode() {
            return empCode;
        }

        public void setEmpCode(String empCode) {
            this.empCode = empCode;
        }
    }
}
