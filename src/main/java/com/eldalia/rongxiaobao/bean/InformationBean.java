/*
 * Models the home-page reply. It holds banner entries with an image and a link value, a configure
 * list whose flag sets the product order, one notice, and a list of news items. Each list is null
 * until its setter runs. ActivityUBean and ActivityMBean have no fields.
 */
package com.eldalia.rongxiaobao.bean;

import java.util.List;

/**
 * 首页: banners, product order, notice and news.
 */
public class InformationBean {

    private List<BannerBean> banner;
    /**
     * Each configure entry holds only the order flag.
     */
    private List<ConfigureBean> configure;
    /**
     * Only one notice comes in the reply, not a list, unlike banners and news.
     */
    private NoticeBean notice;
    private List<NewsBean> news;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerBean> banner) {
        this.banner = banner;
    }

    public List<ConfigureBean> getConfigure() {
        return configure;
    }

    public void setConfigure(List<ConfigureBean> configure) {
        this.configure = configure;
    }

    public NoticeBean getNotice() {
        return notice;
    }

    public void setNotice(NoticeBean notice) {
        this.notice = notice;
    }

    public List<NewsBean> getNews() {
        return news;
    }

    public void setNews(List<NewsBean> news) {
        this.news = news;
    }

    /**
     * filename is the image URL.
     */
    public static class BannerBean {

        private String filename;
        /**
         * The banner's second value is kept as text as sent, next to the image URL.
         */
        private String field_url_value;

        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public String getField_url_value() {
            return field_url_value;
        }

        public void setField_url_value(String field_url_value) {
            this.field_url_value = field_url_value;
        }
    }

    /**
     * product_configure "1" lists 月月升 first.
     */
    public static class ConfigureBean {

        /**
         * The order flag is text, so it must be compared with equals. The code here does not fix
         * what happens for any value other than "1".
         */
        private String product_configure;

        public String getProduct_configure() {
            return product_configure;
        }

        public void setProduct_configure(String product_configure) {
            this.product_configure = product_configure;
        }
    }

    public static class NoticeBean {

        /**
         * The notice carries its own nid and title, not the fuller fields of a news item.
         */
        private String nid;
        private String title;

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
    }

    /**
     * created is in seconds.
     */
    public static class NewsBean {

        private String nid;
        private String title;
        /**
         * Here the description is named field_description_value, unlike GongGoaBean's
         * field_description, so each reply keeps its own key.
         */
        private String field_description_value;
        /**
         * To turn seconds into milliseconds, multiply as a long: 1500000000 becomes 1500000000000.
         */
        private String created;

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

        public String getField_description_value() {
            return field_description_value;
        }

        public void setField_description_value(String field_description_value) {
            this.field_description_value = field_description_value;
        }

        public String getCreated() {
            return created;
        }

        public void setCreated(String created) {
            this.created = created;
        }
    }

    /**
     * 用户 block of the home page; nothing fills it.
     */
    public static class ActivityUBean {
    }

    /**
     * 专享 block of the home page; nothing fills it.
     */
    public static class ActivityMBean {
    }
}
