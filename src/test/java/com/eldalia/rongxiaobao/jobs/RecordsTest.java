package com.eldalia.rongxiaobao.jobs;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.eldalia.rongxiaobao.Driver;
import com.eldalia.rongxiaobao.activity.CustomerMsgActivity;
import com.eldalia.rongxiaobao.fragment.RecodeFragment;
import com.eldalia.rongxiaobao.fragment.RechargeGetMoneyFragment;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;

/** J21 investment records, J22 trade records, J23 recharge/withdraw records of the customer 王芳. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    private static final List<HttpUrl> sent = Collections.synchronizedList(new ArrayList<HttpUrl>());
    /** While set, every request fails as without a network. */
    private static volatile boolean offline;

    /** Signs in as 张伟 and opens 王芳 (pinned, first row) from the 客户 tab; requests are noted from here on. */
    static Driver wangfang() {
        Driver d = Driver.launch().idle().signIn("13800000001", "abc123").tap("main_user").row("lv_list", 1, false);
        sent.clear();
        offline = false;
        OkHttpUtils.initClient(OkHttpUtils.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            if (offline) {
                throw new IOException("offline");
            }
            sent.add(chain.request().url());
            return chain.proceed(chain.request());
        }).build());
        return d;
    }

    /** A parameter of the last request to a path ending so. */
    static String lastSent(String path, String param) {
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (sent.get(i).encodedPath().endsWith(path)) {
                return sent.get(i).queryParameter(param);
            }
        }
        return null;
    }

    static int count(String path) {
        int n = 0;
        for (HttpUrl u : new ArrayList<>(sent)) {
            n += u.encodedPath().endsWith(path) ? 1 : 0;
        }
        return n;
    }

    /** The text of one view in each data row of the shown pull-to-refresh list. */
    static List<String> rows(Driver d, String field) {
        ListView l = (ListView) ((ViewGroup) d.view("lv_list")).getChildAt(0);
        List<String> out = new ArrayList<>();
        for (int n = 1; n < l.getAdapter().getCount(); n++) {
            View row = l.getAdapter().getView(n, null, l);
            out.add(((TextView) row.findViewById(d.id(field))).getText().toString());
        }
        return out;
    }

    /** Taps a date field and sets the date in the picker it opens. */
    static void pick(Driver d, String field, LocalDate date) {
        d.tap(field).date(date.toString());
    }

    /** Taps the filter button; the drawer slides open. */
    static Driver drawer(Driver d) {
        return d.tap("iv_right");
    }

    /** Taps 完成; the drawer then slides shut. */
    static Driver apply(Driver d) {
        return d.tap("finish");
    }

    /** Rebuilds the top screen from its saved state, as a turn of the device does. */
    static Driver turn(Driver d) {
        d.stack.get(d.stack.size() - 1).recreate();
        return d.idle();
    }

    static void add(Driver d, Fragment f) {
        ((CustomerMsgActivity) d.top()).getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        d.idle();
    }

    static void toast(Driver d, String text) {
        ShadowToast.reset();
        d.tap("finish");
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** J21 and mend 8: the list, a tap expands a row, pull-up pages; a filter then starts at page 1. */
    @Test
    public void investmentRecordsExpandPageAndFilterFromPageOne() {
        Driver d = wangfang().tap("invest_record_ll");
        assertEquals("RecordActivity", d.top().getClass().getSimpleName());
        assertEquals(10, rows(d, "tv_leixing").size());
        assertEquals("魔投月乘12个月", rows(d, "tv_leixing").get(0));
        d.row("lv_list", 1, false);
        assertEquals("5000.00元", rows(d, "tv_tz_money").get(0));
        assertEquals(View.VISIBLE, ((View) d.view("tv_tz_money")).getVisibility());
        // the view of that expanded status-1 row, reused for an expanded status-2 row, shows its dates
        ListView l = (ListView) ((ViewGroup) d.view("lv_list")).getChildAt(0);
        View reused = l.getAdapter().getView(1, null, l);
        d.row("lv_list", 2, false);
        assertEquals(View.VISIBLE, l.getAdapter().getView(2, reused, l).findViewById(d.id("tv_date_end")).getVisibility());
        d.pull("lv_list", false);
        assertEquals(12, rows(d, "tv_date").size());
        apply(drawer(d).tap("huikuan"));
        assertEquals("1", lastSent("investment", "page"));
        assertEquals(5, rows(d, "tv_date").size());
        d.pull("lv_list", true);
        assertEquals(5, rows(d, "tv_date").size());
    }

    /** RecordActivity's checks: amount order, dates (both, in order), and the statuses sent (mend 10). */
    @Test
    public void recordFilterChecksAndStatusesSent() {
        Driver d = drawer(wangfang().tap("invest_record_ll"));
        YearMonth m = YearMonth.now();
        d.type("investsmall", "9000").type("investbig", "5000");
        toast(d, "最大金额不能小于最小金额");
        d.type("investsmall", "5000").type("investbig", "10000");
        pick(d, "datesmall", m.minusMonths(3).atDay(1));
        toast(d, "截止日期不能小于起始日期");
        pick(d, "datebig", m.minusMonths(4).atEndOfMonth());
        toast(d, "截止日期不能小于起始日期");
        assertEquals(1, count("investment"));
        pick(d, "datebig", m.minusMonths(1).atEndOfMonth());
        apply(d);
        assertEquals(m.minusMonths(3).atDay(1).toString(), lastSent("investment", "timeFrom"));
        assertEquals(Arrays.asList("魔投月取3个月", "月月升30天计划"), rows(d, "tv_leixing"));
        apply(drawer(d).tap("reset").tap("yijieshu"));
        assertEquals("3,4,7", lastSent("investment", "status"));
        assertEquals(4, rows(d, "tv_date").size());
        apply(drawer(d).tap("yijieshu").tap("buy").tap("huikuan"));
        assertEquals("1,2", lastSent("investment", "status"));
        assertEquals(6, rows(d, "tv_date").size());
    }

    /** J22 and mend 8: the list pages by pull-up; a type filter then starts at page 1. */
    @Test
    public void tradeRecordsPageAndFilterFromPageOne() {
        Driver d = wangfang().tap("trade_record_ll");
        assertEquals("TradeActivity", d.top().getClass().getSimpleName());
        assertEquals(10, rows(d, "title_tv").size());
        assertEquals("收益", rows(d, "title_tv").get(0));
        d.pull("lv_list", false);
        assertEquals(12, rows(d, "title_tv").size());
        apply(drawer(d).tap("touzi"));
        assertEquals("104", lastSent("findMoreAccountRecord", "type"));
        assertEquals(Collections.nCopies(5, "投资"), rows(d, "title_tv"));
    }

    /** TradeActivity's checks: dates (both, in order), one type across the two groups, the range sent. */
    @Test
    public void tradeFilterChecksAndTypeSent() {
        Driver d = drawer(wangfang().tap("trade_record_ll"));
        YearMonth m = YearMonth.now();
        apply(d);
        assertEquals(1, count("findMoreAccountRecord"));
        drawer(d);
        pick(d, "datesmall", m.minusMonths(2).atDay(1));
        toast(d, "截止日期不能小于起始日期");
        pick(d, "datebig", m.minusMonths(3).atEndOfMonth());
        toast(d, "截止日期不能小于起始日期");
        pick(d, "datebig", m.minusMonths(1).atEndOfMonth());
        apply(d);
        assertEquals(m.minusMonths(1).atEndOfMonth().toString(), lastSent("findMoreAccountRecord", "emonth"));
        assertEquals(Arrays.asList("网关充值", "收益", "提现", "回收本金"), rows(d, "title_tv"));
        apply(drawer(d).tap("reset").tap("buy").tap("shouyi"));
        assertEquals("105", lastSent("findMoreAccountRecord", "type"));
        assertEquals(Collections.nCopies(3, "收益"), rows(d, "title_tv"));
    }

    /** J23: RechargeGetMoneyFragment, built with the customer's screen and username, lists and pages; back from home it loads again. */
    @Test
    public void rechargeRecordsOfACustomerPage() {
        Driver d = wangfang();
        add(d, new RechargeGetMoneyFragment((CustomerMsgActivity) d.top(), "wangfang"));
        assertEquals(10, rows(d, "tv_money").size());
        assertEquals("5000.00元", rows(d, "tv_money").get(0));
        assertEquals("充值", rows(d, "tv_ways").get(0));
        d.pull("lv_list", false);
        assertEquals(12, rows(d, "tv_money").size());
        assertEquals("30000.00元", rows(d, "tv_money").get(11));
        d.pull("lv_list", true);
        assertEquals(10, rows(d, "tv_money").size());
        d.home();
        assertEquals(10, rows(d, "tv_money").size());
    }

    /** A failed first load or page ends the pull and keeps the page, so a later pull loads; a server error shows its message alone. */
    @Test
    public void failedLoadsCanBePulledAgainAndErrorsShowNoToken() {
        Driver d = wangfang();
        offline = true;
        d.tap("invest_record_ll");
        offline = false;
        d.pull("lv_list", false).pull("lv_list", true);
        assertEquals(10, rows(d, "tv_date").size());
        d.back().tap("trade_record_ll");
        offline = true;
        d.pull("lv_list", false);
        offline = false;
        d.pull("lv_list", false);
        assertEquals(12, rows(d, "title_tv").size());
        offline = true;
        add(d.back(), new RechargeGetMoneyFragment((CustomerMsgActivity) d.top(), "wangfang"));
        offline = false;
        d.pull("lv_list", false).pull("lv_list", true);
        assertEquals(10, rows(d, "tv_money").size());
        ShadowToast.reset();
        add(d, new RecodeFragment(d.top(), "nobody"));
        assertEquals("服务器错误客户不存在", ShadowToast.getTextOfLatestToast());
    }

    /** The customer's detail and both record screens are rebuilt after a turn of the device. */
    @Test
    public void screensAreRebuiltAfterATurn() {
        Driver d = turn(wangfang());
        assertEquals("wangfang", ((TextView) d.view("tv_customer_name")).getText().toString());
        turn(d.tap("invest_record_ll"));
        assertEquals(10, rows(d, "tv_date").size());
        turn(d.back().tap("trade_record_ll"));
        assertEquals(10, rows(d, "title_tv").size());
    }
}
