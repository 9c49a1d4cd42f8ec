/*
 * Holds a ranking result as data, a DataBean that pairs one ZbCountBean summary with a list of
 * RankingListBean rows. Each row carries a ranking, a name and a total, and the summary carries a
 * ranking and a total without a name.
 */
package com.eldalia.rongxiaobao.bean;

import java.util.List;

/**
 * 业绩排名
 */
public class RankingBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The single summary beside the list; null until setZbCount runs.
         */
        private ZbCountBean zbCount;
        /**
         * Null until set; the rows keep whatever order the setter received, and nothing here sorts
         * them by ranking.
         */
        private List<RankingListBean> rankingList;

        public ZbCountBean getZbCount() {
            return zbCount;
        }

        public void setZbCount(ZbCountBean zbCount) {
            this.zbCount = zbCount;
        }

        public List<RankingListBean> getRankingList() {
            return rankingList;
        }

        public void setRankingList(List<RankingListBean> rankingList) {
            this.rankingList = rankingList;
        }

        public static class ZbCountBean {

            /**
             * Ranking is text while the total is a double, so ordering by ranking needs parsing
             * first; a string compare would put "10" before "2".
             */
            private String ranking;
            private double zhebiaoamounttotal;

            public String getRanking() {
                return ranking;
            }

            public void setRanking(String ranking) {
                this.ranking = ranking;
            }

            public double getZhebiaoamounttotal() {
                return zhebiaoamounttotal;
            }

            public void setZhebiaoamounttotal(double zhebiaoamounttotal) {
                this.zhebiaoamounttotal = zhebiaoamounttotal;
            }
        }

        public static class RankingListBean {

            private String ranking;
            private String e_emp_name;
            /**
             * A double defaults to 0.0 when never set, which looks the same as a real zero total.
             */
            private double zhebiaoamounttotal;

            public String getRanking() {
                return ranking;
            }

            public void setRanking(String ranking) {
                this.ranking = ranking;
            }

            public String getE_emp_name() {
                return e_emp_name;
            }

            public void setE_emp_name(String e_emp_name) {
                this.e_emp_name = e_emp_name;
            }

            public double getZhebiaoamounttotal() {
                return zhebiaoamounttotal;
            }

            public void setZhebiaoamounttotal(double zhebiaoamounttotal) {
                this.zhebiaoamounttotal = zhebiaoamounttotal;
            }
        }
    }
}
