/*
 * Holds a list of product rows, each with an id, name, two term values and a locking-days count,
 * all kept as Strings through plain getters and setters.
 */
package com.eldalia.rongxiaobao.bean;

import java.util.List;

/**
 * 月月升 products
 */
public class YueyueProductTypeBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The id is text, so matching rows compares strings rather than numbers.
         */
        private String id;
        private String name;
        /**
         * Two separate term fields; a further term would need a new field, not a list entry.
         */
        private String term30;
        private String term360;
        /**
         * A count of days held as text; parse it before using it in arithmetic.
         */
        private String lockingDays;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTerm30() {
            return term30;
        }

        public void setTerm30(String term30) {
            this.term30 = term30;
        }

        public String getTerm360() {
            return term360;
        }

        public void setTerm360(String term360) {
            this.term360 = term360;
        }

        public String getLockingDays() {
            return lockingDays;
        }

        public void setLockingDays(String lockingDays) {
            this.lockingDays = lockingDays;
        }
    }
}
