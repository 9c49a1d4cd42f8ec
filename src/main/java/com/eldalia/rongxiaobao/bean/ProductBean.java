/*
 * A mutable row of title, description and picture id, built either empty and filled by setters or
 * all at once through the three-argument constructor.
 */
package com.eldalia.rongxiaobao.bean;

/**
 * A product row of the home page: title, description and its picture.
 */
public class ProductBean {

    private String title;
    private String des;
    /**
     * An int id; the no-argument constructor leaves it 0, and leaves title and des null.
     */
    private int picId;

    public ProductBean() {
    }

    public ProductBean(String title, String des, int picId) {
        this.title = title;
        this.des = des;
        this.picId = picId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public int getPicId() {
        return picId;
    }

    public void setPicId(int picId) {
        this.picId = picId;
    }
}
