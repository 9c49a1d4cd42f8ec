package com.eldalia.rongxiaobao.jobs;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eldalia.rongxiaobao.Driver;
import com.eldalia.rongxiaobao.server.BackendServer;
import com.eldalia.rongxiaobao.util.SpUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.YearMonth;
import java.util.HashSet;
import java.util.Set;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InviteAchievementTest {

    private static Driver signedIn() {
        return Driver.launch().idle().signIn("13800000001", "abc123");
    }

    private static JsonObject employee(String account) {
        for (JsonElement e : BackendServer.data().getAsJsonArray("employees")) {
            if (e.getAsJsonObject().get("account").getAsString().equals(account)) {
                return e.getAsJsonObject();
            }
        }
        throw new IllegalStateException(account);
    }

    /** One more investment this month, due back this month, for each of 张伟's 12 customers. */
    private static void twelveMoreDue() {
        String m = YearMonth.now().toString();
        int id = 100;
        for (JsonElement c : BackendServer.data().getAsJsonArray("customers")) {
            if (c.getAsJsonObject().get("emp").getAsString().equals("13800000001")) {
                JsonObject i = new JsonObject();
                i.addProperty("id", id++);
                i.addProperty("username", c.getAsJsonObject().get("username").getAsString());
                i.addProperty("proName", "魔投月投12个月");
                i.addProperty("proPlan", "");
                i.addProperty("time", m + "-01 08:00:00");
                i.addProperty("amount", 1000);
                i.addProperty("annualRate", 9.6);
                i.addProperty("period", 12);
                i.addProperty("lockPeriod", 0);
                i.addProperty("status", 2);
                i.addProperty("interestTime", m + "-01");
                i.addProperty("refundTime", m + "-28");
                i.addProperty("exitTime", "");
                BackendServer.data().getAsJsonArray("investments").add(i);
            }
        }
    }

    /** The list of the pull-to-refresh view lv_list on the screen now. */
    private static ListView list(Driver d) {
        return (ListView) ((PullToRefreshListView) d.view("lv_list")).getChildAt(0);
    }

    /** The data rows' texts of one view id, the list's header row left out. */
    private static String rows(Driver d, ListView list, String id) {
        StringBuilder b = new StringBuilder();
        for (int n = 1; n < list.getAdapter().getCount(); n++) {
            b.append(((TextView) list.getAdapter().getView(n, null, list).findViewById(d.id(id))).getText()).append(';');
        }
        return b.toString();
    }

    /** J24: both pages show the code and link and share them; 去补填 opens the page, 不再提醒 ends the dialog for good. */
    @Test
    public void invitationShowsSharesAndEndsTheReminder() {
        Driver d = signedIn().tap("main_invite");
        String s = d.screen();
        assertTrue(s, s.contains("tv_invite_code: E1001") && s.contains("invatation_num: E1001"));
        assertTrue(s, s.contains("tv_invite_link: http://rxb.vendor.example/channelH5/views/register.html?code=E1001"));
        d.tap("todo_alert");
        assertEquals("WebActivity", d.top().getClass().getSimpleName());
        d.back();
        assertTrue(d.screen().contains("always_alert: 不再提醒"));
        d.tap("always_alert");
        assertFalse(d.screen().contains("不再提醒"));
        assertEquals("1", SpUtils.getString(Driver.app(), "isUpdateCode", ""));
        assertEquals("1", employee("13800000001").get("isUpdateCode").getAsString());

        d.tap("btn_invite").tap("share_linear_wechat");
        Intent wx = d.external.get(d.external.size() - 1);
        assertTrue(wx.getStringExtra(Intent.EXTRA_TEXT).endsWith("register.html?code=E1001"));
        d.tap("补填邀请码链接").tap("btn_invatation").tap("share_linear_sms");
        Intent sms = d.external.get(d.external.size() - 1);
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").endsWith("repair.html?from=app&name=张伟&code=E1001"));
    }

    /** J25 and mend 11: the month's 折标 total, rank and rows (money in 元, not only for 月月升); a tap expands a row; a reused row shows its dates; pull-up pages; a month picked and cancelled is not loaded; another month. */
    @Test
    public void myAchievementListsTheMonthExpandsRowsAndPages() {
        Driver d = signedIn();
        twelveMoreDue();
        d.tap("main_record");
        String s = d.screen();
        assertTrue(s, s.contains("tv_zbje: 57000.00") && s.contains("tv_ranking: 2"));
        ListView l = list(d);
        assertEquals(10, l.getAdapter().getCount() - 1);
        d.row("lv_list", 1, false);
        View row = l.getAdapter().getView(1, null, l);
        assertEquals("5000.00元", ((TextView) row.findViewById(d.id("tv_item_money"))).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(d.id("rl_open")).getVisibility());
        assertEquals("魔投月乘12个月", ((TextView) row.findViewById(d.id("tv_tz_leixing"))).getText().toString());
        assertEquals(View.GONE, row.findViewById(d.id("tv_date_start")).getVisibility());
        row = l.getAdapter().getView(2, row, l);
        assertEquals(View.VISIBLE, row.findViewById(d.id("tv_date_start")).getVisibility());
        d.pull("lv_list", false);
        assertEquals(17, l.getAdapter().getCount() - 1);

        YearMonth last = YearMonth.now().minusMonths(1);
        d.tap("ll_date").row("gv_gridview", last.getMonthValue() - 1, false).tap("tv_cancel").pull("lv_list", true);
        assertEquals(10, l.getAdapter().getCount() - 1);
        d.tap("ll_date");
        if (last.getYear() != YearMonth.now().getYear()) {
            d.tap("iv_left");
        }
        d.row("gv_gridview", last.getMonthValue() - 1, false).tap("tv_sure");
        assertEquals("王芳;周婷;王芳;", rows(d, l, "tv_item_name"));
        assertTrue(d.screen().contains("tv_month_top: " + last.getMonthValue() + "月"));
    }

    /** J26: 业绩排名 opens the month's ranking, ten a page, the next page on pull-up. */
    @Test
    public void rankingShowsTheMonthPaged() {
        Driver d = signedIn();
        for (int i = 0; i < 9; i++) {
            JsonObject e = employee("13800000002").deepCopy();
            e.addProperty("account", "1390000010" + i);
            e.addProperty("name", "员工" + i);
            BackendServer.data().getAsJsonArray("employees").add(e);
        }
        d.tap("main_record").tap("ll_ranking");
        assertEquals("MyRankingActivity", d.top().getClass().getSimpleName());
        String s = d.screen();
        assertTrue(s, s.contains("tv_title: " + YearMonth.now().getMonthValue() + "月份业绩排名") && s.contains("tv_rank: 2"));
        ListView l = list(d);
        assertTrue(rows(d, l, "tv_name").startsWith("赵敏;张伟;李娜;员工"));
        assertEquals(10, l.getAdapter().getCount() - 1);
        d.pull("lv_list", false);
        assertEquals("1;2;3;4;5;6;7;8;9;10;11;12;", rows(d, l, "tv_ranking"));
    }

    /** Mends 30 and 44: a pull-up after a failed first page does no harm; a failed reload shows no rows that are gone. */
    @Test
    public void rankingOutlastsAFailedPage() {
        Driver d = signedIn().tap("main_record");
        OkHttpClient ok = OkHttpUtils.getInstance().getOkHttpClient();
        OkHttpUtils.initClient(MeSettingsTest.offline(ok, "selectRanking"));
        d.tap("ll_ranking").pull("lv_list", false);
        OkHttpUtils.initClient(ok);
        ListView l = list(d.pull("lv_list", true));
        assertEquals("赵敏;张伟;李娜;", rows(d, l, "tv_name"));
        OkHttpUtils.initClient(MeSettingsTest.offline(ok, "selectRanking"));
        String s = d.pull("lv_list", true).screen();
        assertFalse(s, s.contains("赵敏"));
    }

    /** J27: 待回款 shows the month's totals and customers; a tap opens the customer's pending items. */
    @Test
    public void pendingCollectionsOpenTheCustomersItems() {
        Driver d = signedIn().tap("main_record").tap("待回款");
        assertEquals("79000.00元", ((TextView) d.view("tv_wait_my_money")).getText().toString());
        assertEquals("王芳;刘洋;杨帆;", rows(d, list(d), "tv_name"));
        d.row("lv_list", 1, false);
        assertEquals("WaitCollectDetailActivity", d.top().getClass().getSimpleName());
        assertTrue(d.screen().contains("tv_title: 王芳"));
        ListView items = d.view("lv_list");
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("月月升", ((TextView) items.getAdapter().getView(0, null, items).findViewById(d.id("tv_leixing"))).getText().toString());
    }

    /** Mends 7 and 8: 待回款 pages ten at a time without repeats, a month picked and cancelled is not loaded, and a month picked anew starts at page 1. */
    @Test
    public void pendingPagesByTenAndANewMonthStartsAtPageOne() {
        Driver d = signedIn();
        twelveMoreDue();
        d.tap("main_record").tap("待回款");
        ListView l = list(d);
        assertEquals(10, l.getAdapter().getCount() - 1);
        d.pull("lv_list", false);
        Set<String> names = new HashSet<>();
        for (String n : rows(d, l, "tv_name").split(";")) {
            assertTrue(n, names.add(n));
        }
        assertEquals(12, names.size());
        d.tap("ll_date").row("gv_gridview", YearMonth.now().minusMonths(1).getMonthValue() - 1, false).tap("tv_cancel").pull("lv_list", true);
        assertEquals(10, l.getAdapter().getCount() - 1);
        d.tap("ll_date").tap("tv_sure");
        assertEquals(10, l.getAdapter().getCount() - 1);
        assertTrue(rows(d, l, "tv_name").startsWith("王芳;刘洋;"));
    }

    /** A failed first load of both pages: pull-up leaves them as they are, pull-down loads them. */
    @Test
    public void achievementPagesAfterAFailedFirstLoad() {
        Driver d = signedIn();
        JsonObject first = BackendServer.data().getAsJsonArray("investments").get(0).getAsJsonObject();
        first.remove("status"); // the backend then fails both pages' requests
        d.tap("main_record").pull("lv_list", false);
        first.addProperty("status", 2);
        d.pull("lv_list", true);
        assertEquals(5, list(d).getAdapter().getCount() - 1);
        d.tap("待回款").pull("lv_list", false).pull("lv_list", true);
        assertEquals("王芳;刘洋;杨帆;", rows(d, list(d), "tv_name"));
    }
}
