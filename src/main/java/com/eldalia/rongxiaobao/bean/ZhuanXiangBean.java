/*
 * Holds a list of NodesBean wrappers, each holding one NodeBean with an id, title, slogan, time
 * text and three SrcBean links for images, share and page. SrcBean is one src string reused for
 * all three, so each link is reached as getField_images().getSrc() and the like.
 */
package com.eldalia.rongxiaobao.bean;

import java.util.List;

/**
 * 专享/用户 activity list from the CMS.
 */
public class ZhuanXiangBean {

    /**
     * Null until set; each entry adds a wrapper level, so a reader goes through
     * nodes.get(i).getNode() before reaching any field.
     */
    private List<NodesBean> nodes;

    public List<NodesBean> getNodes() {
        return nodes;
    }

    public void setNodes(List<NodesBean> nodes) {
        this.nodes = nodes;
    }

    public static class NodesBean {

        private NodeBean node;

        public NodeBean getNode() {
            return node;
        }

        public void setNode(NodeBean node) {
            this.node = node;
        }

        /**
         * field_time holds the start and end joined by a comma.
         */
        public static class NodeBean {

            /**
             * nid is text; nothing here parses or checks it.
             */
            private String nid;
            private String title;
            private String field_slogan;
            /**
             * Splitting on the comma needs a guard, since nothing here checks that a comma is
             * present or that the value is non-null.
             */
            private String field_time;
            /**
             * Each of the three SrcBean fields may be null on its own, so guard every one before
             * calling getSrc.
             */
            private SrcBean field_images;
            private SrcBean field_share;
            private SrcBean field_page;

            public String getNid() {
                return nid;
            }

            public void setNid(String nid) {
                this.nid = nid;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getField_slogan() {
                return field_slogan;
            }

            public void setField_slogan(String field_slogan) {
                this.field_slogan = field_slogan;
            }

            public String getField_time() {
                return field_time;
            }

            public void setField_time(String field_time) {
                this.field_time = field_time;
            }

            public SrcBean getField_images() {
                return field_images;
            }

            public void setField_images(SrcBean field_images) {
                this.field_images = field_images;
            }

            public SrcBean getField_share() {
                return field_share;
            }

            public void setField_share(SrcBean field_share) {
                this.field_share = field_share;
            }

            public SrcBean getField_page() {
                return field_page;
            }

            public void setField_page(SrcBean field_page) {
                this.field_page = field_page;
            }
        }

        /**
         * An image or page link.
         */
        public static class SrcBean {

            /**
             * The only field; null until setSrc runs.
             */
            private String src;

            public String getSrc() {
                return src;
            }

            public void setSrc(String src) {
                this.src = src;
            }
        }
    }
}
