/*
 * Wraps transaction rows two levels deep: data holds a DataBean whose str list holds StrBean rows
 * with a type, amount, status and date.
 */
package com.eldalia.rongxiaobao.bean;

import java.util.List;

/**
 * 交易记录. str holds the rows.
 */
public class TradeBean {

    /**
     * Reaching a row takes getData().getStr().get(i), and either of the first two steps returns
     * null when unset.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<StrBean> str;

        public List<StrBean> getStr() {
            return str;
        }

        public void setStr(List<StrBean> str) {
            this.str = str;
        }

        public static class StrBean {

            /**
             * trantype is a free String; nothing here enforces a set of allowed values.
             */
            private String trantype;
            /**
             * Stored as text, unlike RechargeGMBean's double amount, so sums need parsing first.
             */
            private String amount;
            private String status;
            private String date;

            public String getTrantype() {
                return trantype;
            }

            public void setTrantype(String trantype) {
                this.trantype = trantype;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }
        }
    }
}
