/*
 * Holds a login result as one nested DataBean behind data. Every member is a plain field with a
 * getter and setter, with no checks or conversions, so whatever is set is returned unchanged.
 */
package com.eldalia.rongxiaobao.bean;

/**
 * 登录结果. isUpdateCode is stored as text; isDefaultPassword 0 asks for a new password.
 */
public class LoginBackEntity {

    /**
     * Null until setData runs, so a caller must check it before reading the key or the flags.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String secretKey;
        private String isUpdateCode;
        /**
         * A primitive int, so an unset value reads as 0, the same as a value that was set to 0,
         * and the two cannot be told apart.
         */
        private int isDefaultPassword;

        public String getSecretKey() {
            return secretKey;
        }

        public void setSecretKey(String secretKey) {
            this.secretKey = secretKey;
        }

        public String getIsUpdateCode() {
            return isUpdateCode;
        }

        public void setIsUpdateCode(String isUpdateCode) {
            this.isUpdateCode = isUpdateCode;
        }

        public int getIsDefaultPassword() {
            return isDefaultPassword;
        }

        public void setIsDefaultPassword(int isDefaultPassword) {
            this.isDefaultPassword = isDefaultPassword;
        }
    }
}
