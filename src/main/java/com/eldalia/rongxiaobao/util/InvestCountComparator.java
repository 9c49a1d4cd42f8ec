/*
 * Orders customer list entries by investment count, ascending or descending as chosen at
 * construction.
 */
package com.eldalia.rongxiaobao.util;

import com.eldalia.rongxiaobao.bean.CustomerBean;

import java.util.Comparator;

public class InvestCountComparator implements Comparator<CustomerBean.DataBean.ListBean>{

    /**
     * <p/>
     * 升序 >(大于)为升序   <(小于)为降序
     */
    boolean isAsc;

    public InvestCountComparator(boolean isAsc) {
        this.isAsc = isAsc;
    }

    @Override
    public int compare(CustomerBean.DataBean.ListBean lhs, CustomerBean.DataBean.ListBean rhs) {
        // Counts are strings parsed on every comparison, so a blank or non-numeric one throws
        // NumberFormatException during the sort. For example, counts 3 and 5 give -2 ascending and
        // 2 descending.
        int x = Integer.parseInt(lhs.getInvestCount());
        int y = Integer.parseInt(rhs.getInvestCount());
        if (isAsc) {
            return (x != y) ? (x - y) : 0;
        } else {
            return (x != y) ? (y - x) : 0;
        }
    }
}
