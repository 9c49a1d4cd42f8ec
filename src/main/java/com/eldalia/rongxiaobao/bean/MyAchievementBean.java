/*
 * Holds a paged result: message and status strings, page and pagesize kept as strings, and a
 * DataBean that pairs one ZbCountBean summary with a list of PfmListBean rows. Every class here
 * only stores values through getters and setters, with no parsing, checks or derived values. Unset
 * object fields stay null, while unset int and double fields read as 0, so a missing number cannot
 * be told apart from a real zero.
 */
package com.eldalia.rongxiaobao.bean;

import java.util.List;

/**
 * 我的--项目成绩
 */

public class MyAchievementBean {

    private String message;
    private String status;
    private DataBean data;
    /**
     * Kept as a string, so any paging arithmetic must parse it first, and a non-numeric value
     * fails there rather than here.
     */
    private String page;
    private String pagesize;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPagesize() {
        return pagesize;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    /**
     * Payload body; either member may be null if it was never set, so callers should check before
     * dereferencing.
     */
    public static class DataBean {

        /**
         * A single summary object, unlike pfmList, which holds one entry per row.
         */
        private ZbCountBean zbCount;
        private List<PfmListBean> pfmList;

        public ZbCountBean getZbCount() {
            return zbCount;
        }

        public void setZbCount(ZbCountBean zbCount) {
            this.zbCount = zbCount;
        }

        public List<PfmListBean> getPfmList() {
            return pfmList;
        }

        public void setPfmList(List<PfmListBean> pfmList) {
            this.pfmList = pfmList;
        }


        public static class ZbCountBean {

            /**
             * Plain int with no range enforced; an unset value reads as 0.
             */
            private int ranking;
            /**
             * Stored as double, so sums of such amounts carry binary rounding; for example 0.1 +
             * 0.2 evaluates to 0.30000000000000004, and display code has to round.
             */
            private double zhebiaoamounttotal;
            private String e_emp_code;
            private String e_emp_name;

            public double getZhebiaoamounttotal() {
                return zhebiaoamounttotal;
            }

            public void setZhebiaoamounttotal(double zhebiaoamounttotal) {
                this.zhebiaoamounttotal = zhebiaoamounttotal;
            }

            public String getE_emp_name() {
                return e_emp_name;
            }

            public void setE_emp_name(String e_emp_name) {
                this.e_emp_name = e_emp_name;
            }

            public String getE_emp_code() {
                return e_emp_code;
            }

            public void setE_emp_code(String e_emp_code) {
                this.e_emp_code = e_emp_code;
            }

            public int getRanking() {
                return ranking;
            }

            public void setRanking(int ranking) {
                this.ranking = ranking;
            }
        }

        /**
         * One row of the list; it holds values only, with no relation enforced between fields such
         * as i_amount and i_zhebiao_amount.
         */
        public static class PfmListBean {

            private int i_inv_id;
            private String i_cus_name;
            /**
             * A double with no scale stated here, so whether 5.5 or 0.055 is stored is fixed by
             * whatever fills the bean, not by this class.
             */
            private double i_annual_rate;
            private int i_current_day;
            /**
             * Time values in this row are plain strings and are never parsed here, so ordering
             * them as strings is only correct if they share one fixed-width format.
             */
            private String expire_time;
            private double i_zhebiao_amount;
            private double i_amount;
            private String i_emp_code;
            /**
             * Plain int with no constants defined for it here; 0 is also what an unset value reads
             * as.
             */
            private int i_status;
            private String i_pro_name;
            private String i_pro_plan;
            private String i_update_time;
            private String bearing_time;
            /**
             * i_period, i_lock_period and i_current_month are independent ints; nothing here keeps
             * one within another, such as i_current_month ≤ i_period.
             */
            private int i_period;
            private int i_lock_period;
            private int i_current_month;
            private String i_time;

            public int getI_inv_id() {
                return i_inv_id;
            }

            public void setI_inv_id(int i_inv_id) {
                this.i_inv_id = i_inv_id;
            }

            public String getI_cus_name() {
                return i_cus_name;
            }

            public void setI_cus_name(String i_cus_name) {
                this.i_cus_name = i_cus_name;
            }

            public double getI_annual_rate() {
                return i_annual_rate;
            }

            public void setI_annual_rate(double i_annual_rate) {
                this.i_annual_rate = i_annual_rate;
            }

            public int getI_current_day() {
                return i_current_day;
            }

            public void setI_current_day(int i_current_day) {
                this.i_current_day = i_current_day;
            }

            public String getExpire_time() {
                return expire_time;
            }

            public void setExpire_time(String expire_time) {
                this.expire_time = expire_time;
            }

            public double getI_zhebiao_amount() {
                return i_zhebiao_amount;
            }

            public void setI_zhebiao_amount(double i_zhebiao_amount) {
                this.i_zhebiao_amount = i_zhebiao_amount;
            }

            public double getI_amount() {
                return i_amount;
            }

            public void setI_amount(double i_amount) {
                this.i_amount = i_amount;
            }

            public String getI_emp_code() {
                return i_emp_code;
            }

            public void setI_emp_code(String i_emp_code) {
                this.i_emp_code = i_emp_code;
            }

            public int getI_status() {
                return i_status;
            }

            public void setI_status(int i_status) {
                this.i_status = i_status;
            }

            public String getI_pro_name() {
                return i_pro_name;
            }

            public void setI_pro_name(String i_pro_name) {
                this.i_pro_name = i_pro_name;
            }

            public String getI_pro_plan() {
                return i_pro_plan;
            }

            public void setI_pro_plan(String i_pro_plan) {
                this.i_pro_plan = i_pro_plan;
            }

            public String getI_update_time() {
                return i_update_time;
            }

            public void setI_update_time(String i_update_time) {
                this.i_update_time = i_update_time;
            }

            public String getBearing_time() {
                return bearing_time;
            }

            public void setBearing_time(String bearing_time) {
                this.bearing_time = bearing_time;
            }

            public int getI_period() {
                return i_period;
            }

            public void setI_period(int i_period) {
                this.i_period = i_period;
            }

            public int getI_lock_period() {
                return i_lock_period;
            }

            public void setI_lock_period(int i_lock_period) {
                this.i_lock_period = i_lock_period;
            }

            public int getI_current_month() {
                return i_current_month;
            }

            public void setI_current_month(int i_current_month) {
                this.i_current_month = i_current_month;
            }

            public String getI_time() {
                return i_time;
            }

            public void setI_time(String i_time) {
                this.i_time = i_time;
            }
        }
    }
}
