/*
 * Holds one notice or news item: its nid, title, creation time and description, all as strings
 * with plain getters and setters.
 */
package com.eldalia.rongxiaobao.bean;

/**
 * One CMS item (公告/动态), filled field by field from org.json. node_created is in seconds.
 */
public class GongGoaBean {

    /**
     * The id is text, so it can be appended to a URL with no conversion.
     */
    private String nid;
    private String node_title;
    /**
     * Date and Calendar take milliseconds, so the parsed value is multiplied by 1000 as a long.
     * For example, 1500000000 becomes 1500000000000, which is past the int range.
     */
    private String node_created;
    private String field_description;

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getNode_title() {
        return node_title;
    }

    public void setNode_title(String node_title) {
        this.node_title = node_title;
    }

    public String getNode_created() {
        return node_created;
    }

    public void setNode_created(String node_created) {
        this.node_created = node_created;
    }

    public String getField_description() {
        return field_description;
    }

    public void setField_description(String field_description) {
        this.field_description = field_description;
    }
}
