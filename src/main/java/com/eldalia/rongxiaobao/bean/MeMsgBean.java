/*
 * Carries a reminder list: a message string beside a list of DataBean rows, each with an id,
 * title, content, creation time and read flag, all exposed through plain getters and setters.
 */
package com.eldalia.rongxiaobao.bean;

import java.util.List;

/**
 * 我的提醒. m_is_read "0" is a read reminder.
 */
public class MeMsgBean {

    private String message;
    /**
     * Null until set, so a reader must handle an unset list as a separate case from an empty one.
     */
    private List<DataBean> data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int m_id;
        private String m_title;
        private String m_content;
        private String m_createtime;
        /**
         * Kept as a String, so comparisons must be against text such as "0", not the number 0; a
         * null flag matches neither.
         */
        private String m_is_read;

        public int getM_id() {
            return m_id;
        }

        public void setM_id(int m_id) {
            this.m_id = m_id;
        }

        public String getM_title() {
            return m_title;
        }

        public void setM_title(String m_title) {
            this.m_title = m_title;
        }

        public String getM_content() {
            return m_content;
        }

        public void setM_content(String m_content) {
            this.m_content = m_content;
        }

        public String getM_createtime() {
            return m_createtime;
        }

        public void setM_createtime(String m_createtime) {
            this.m_createtime = m_createtime;
        }

        public String getM_is_read() {
            return m_is_read;
        }

        public void setM_is_read(String m_is_read) {
            this.m_is_read = m_is_read;
        }
    }
}
