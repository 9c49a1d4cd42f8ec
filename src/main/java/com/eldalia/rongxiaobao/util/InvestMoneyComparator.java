/*
 * Orders customer list entries by total amount, ascending or descending as set at construction,
 * after rounding each amount to a whole number.
 */
package com.eldalia.rongxiaobao.util;

import com.eldalia.rongxiaobao.bean.CustomerBean;

import java.text.DecimalFormat;
import java.util.Comparator;

public class InvestMoneyComparator implements Comparator<CustomerBean.DataBean.ListBean>{

    /**
     * <p/>
     * 升序 >(大于)为升序   <(小于)为降序
     */
    boolean isAsc;

    public InvestMoneyComparator(boolean isAsc) {
        this.isAsc = isAsc;
    }

    @Override
    public int compare(CustomerBean.DataBean.ListBean lhs, CustomerBean.DataBean.ListBean rhs) {
        long x = formatMoney(lhs.getAmountCount());
        long y = formatMoney(rhs.getAmountCount());
        if (isAsc) {
            return (x != y) ? (int) (x - y) : 0;
        } else {
            return (x != y) ? (int) (y - x) : 0;
        }
    }

    /**
     * DecimalFormat "#0" drops the fraction with half-even rounding. Thus 10.2 and 10.4 both
     * become 10 and compare equal, while 2.5 becomes 2 and 3.5 becomes 4.
     */
    private long formatMoney(double x) {
        DecimalFormat decimalFormat = new DecimalFormat("#0");
        return Long.parseLong(decimalFormat.format(x));
    }
}
