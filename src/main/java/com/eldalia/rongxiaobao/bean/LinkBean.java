/*
 * Holds the reply for the invite-code top-up link. data carries the employee code and name, an
 * inviteUrl and a repairurlUrl, all as strings with plain getters and setters.
 */
package com.eldalia.rongxiaobao.bean;

/**
 * 补填邀请码链接
 */
public class LinkBean {

    /**
     * getData returns null until setData runs.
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
        private String empName;
        /**
         * The two URLs are separate fields, and either can be null if the reply leaves it out.
         */
        private String inviteUrl;
        private String repairurlUrl;

        public String getEmpCode() {
            return empCode;
        }

        public void setEmpCode(String empCode) {
            this.empCode = empCode;
        }

        public String getEmpName() {
            return empName;
        }

        public void setEmpName(String empName) {
            this.empName = empName;
        }

        public String getInviteUrl() {
            return inviteUrl;
        }

        public void setInviteUrl(String inviteUrl) {
            this.inviteUrl = inviteUrl;
        }

        public String getRepairurlUrl() {
            return repairurlUrl;
        }

        public void setRepairurlUrl(String repairurlUrl) {
            this.repairurlUrl = repairurlUrl;
        }
    }
}
