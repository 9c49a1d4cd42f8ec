/*
 * Holds only the message string of a result, null until setMessage runs.
 */
package com.eldalia.rongxiaobao.bean;

/**
 * 修改密码 result
 */
public class UpdatePassEntity {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
