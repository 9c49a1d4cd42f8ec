/*
 * Wraps one note string inside a DataBean under data; both levels stay null until their setters
 * run, so a reader checks data before calling getNote.
 */
package com.eldalia.rongxiaobao.bean;

/**
 * 客户备注
 */
public class NoteBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String note;

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }
    }
}
