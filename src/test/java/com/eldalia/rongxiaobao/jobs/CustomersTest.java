/*
 * Robolectric tests drive the app through a Driver, signed in as account 13800000001, across the
 * customer list, search with its saved history, the customer detail screen and the note editor.
 * Each test starts from customers(), then checks both what the screens show and what the
 * in-process BackendServer now holds, read back through backend(). Row texts come from
 * RecordsTest.rows, while results() and history() read every adapter item rather than only the
 * laid-out children. Pinning and note saves change the backend's data, and later assertions in the
 * same test rely on those changes.
 */
package com.eldalia.rongxiaobao.jobs;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.eldalia.rongxiaobao.Driver;
import com.eldalia.rongxiaobao.server.BackendServer;
import com.google.gson.JsonElement;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.eldalia.rongxiaobao.jobs.RecordsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17 customer list, J18 search, J19 customer detail, J20 note, as 张伟 (12 customers) sees them. */
@RunWith(RobolectricTestRunner.class)
public class CustomersTest {

    /**
     * Launches the app, waits for idle, signs in and taps the main_user tab, so each test begins
     * on the customer list's first page.
     */
    static Driver customers() {
        return Driver.launch().idle().signIn("13800000001", "abc123").tap("main_user");
    }

    /**
     * Casts whatever view the id names to TextView, so an id of another view type fails with a
     * ClassCastException.
     */
    static String text(Driver d, String id) {
        return ((TextView) d.view(id)).getText().toString();
    }

    /** A customer's field as the backend holds it. */
    static String backend(String username, String field) {
        // Linear scan of the backend's customers array that returns the first match; an unknown
        // username gives null, and a record without the field makes getAsString fail on the null
        // Gson returns.
        for (JsonElement c : BackendServer.data().getAsJsonArray("customers")) {
            if (c.getAsJsonObject().get("username").getAsString().equals(username)) {
                return c.getAsJsonObject().get(field).getAsString();
            }
        }
        return null;
    }

    /** Taps the star beside a customer's name in the list. */
    static void star(Driver d, String name) {
        // The view under lv_list is treated as a wrapper whose first child is the ListView.
        ListView l = (ListView) ((ViewGroup) d.view("lv_list")).getChildAt(0);
        // Adapter positions run one ahead of the rows list, so the first name is at position 1; a
        // missing name gives indexOf -1 and clicks position 0 instead.
        int n = rows(d, "tv_name").indexOf(name) + 1;
        // A fresh row view is built from the adapter so rows not laid out can be reached; the
        // click goes to that row's tv_name, then idle lets the request and reload finish.
        l.getAdapter().getView(n, null, l).findViewById(d.id("tv_name")).performClick();
        d.idle();
    }

    /** J17: month / all, sort by amount both ways, pull-up and pull-down, the star pins and unpins, tap → detail. */
    @Test
    public void customerListTabsSortPagingAndPins() {
        Driver d = customers();
        // 3 customers this month and 12 in all; a page holds 10, so pull-up adds the last 2 and
        // pull-down reloads back to 10.
        assertEquals("3", text(d, "tv_number_month"));
        assertEquals("12", text(d, "tv_number_all"));
        assertEquals(10, rows(d, "tv_name").size());
        d.pull("lv_list", false);
        assertEquals(12, rows(d, "tv_name").size());
        d.pull("lv_list", true);
        assertEquals(10, rows(d, "tv_name").size());
        d.tap("left_ll");
        assertEquals(Arrays.asList("王芳", "陈静", "刘洋"), rows(d, "tv_name"));
        // The first tap on investmoney sorts ascending (a 0 on top), the second descending.
        d.tap("right_ll").tap("investmoney");
        assertEquals("0", rows(d, "tv_money").get(0));
        d.tap("investmoney");
        assertEquals(Arrays.asList("王芳", "刘洋", "杨帆"), rows(d, "tv_name").subList(0, 3));
        assertEquals(Arrays.asList("189000", "48000", "25000"), rows(d, "tv_money").subList(0, 3));
        star(d, "陈静");
        // The second tap on 王芳 leaves her isTop at 0, while 陈静 is pinned with 1.
        star(d, "王芳");
        assertEquals("1", backend("chenjing", "isTop"));
        assertEquals("0", backend("wangfang", "isTop"));
        d.tap("right_ll");
        assertEquals("陈静", rows(d, "tv_name").get(0));
        // Position 1 is the first customer row, here the pinned 陈静.
        d.row("lv_list", 1, false);
        assertEquals("CustomerMsgActivity", d.top().getClass().getSimpleName());
        assertEquals("陈静", text(d, "tv_name"));
    }

    /** A new sort or a pin reloads the list from its first page, also after a pull-up. */
    @Test
    public void sortAndPinAfterPagingReloadFromFirstPage() {
        // Pulling up first makes 12 rows shown, so the 10 after sorting prove a reload from page
        // one.
        Driver d = customers().pull("lv_list", false);
        d.tap("investmoney").tap("investmoney");
        assertEquals(10, rows(d, "tv_name").size());
        assertEquals("王芳", rows(d, "tv_name").get(0));
        d.pull("lv_list", false);
        // Pinning after a second pull-up also drops the list back to 10 rows.
        star(d, "胡军");
        assertEquals("1", backend("hujun", "isTop"));
        assertEquals(10, rows(d, "tv_name").size());
    }

    /** J18: by name or by username; a result opens the customer's detail. */
    @Test
    public void searchByNameOrUsernameOpensDetail() {
        Driver d = customers().tap("iv_right");
        // "王" matches by name and "liuyang" by username; each gives a single result.
        d.type("et_input", "王").tap("tv_serach");
        assertEquals(Collections.singletonList("王芳"), results(d));
        d.type("et_input", "liuyang").tap("tv_serach");
        assertEquals(Collections.singletonList("刘洋"), results(d));
        // The search list is read from position 0, with no offset as on lv_list.
        d.row("lv_list_search", 0, false);
        assertEquals("CustomerMsgActivity", d.top().getClass().getSimpleName());
        assertEquals("刘洋", text(d, "tv_name"));
        assertEquals("liuyang", text(d, "tv_customer_name"));
    }

    private static List<String> results(Driver d) {
        ListView l = d.view("lv_list_search");
        List<String> out = new ArrayList<>();
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            // Builds each item's view to read tv_name_item, covering every result, not just the
            // visible ones.
            out.add(((TextView) l.getAdapter().getView(i, null, l).findViewById(d.id("tv_name_item"))).getText().toString());
        }
        return out;
    }

    /** Mend 9: the history keeps the last 10 searches without repeats; clearing empties its file for good. */
    @Test
    public void searchHistoryKeepsLastTenAndClears() {
        Driver d = customers().tap("iv_right");
        // Searches k0 to k11 then k5 again: k0 and k1 fall out, and the repeated k5 keeps its
        // place rather than being added twice.
        for (int i = 0; i < 12; i++) {
            search(d, "k" + i);
        }
        search(d, "k5");
        // Leaving and reopening the search screen makes it load the history afresh.
        d.back().tap("iv_right");
        assertEquals(Arrays.asList("k2", "k3", "k4", "k5", "k6", "k7", "k8", "k9", "k10", "k11"), history(d));
        d.tap("btn_clear").tap("btn_bottom");
        assertEquals(Collections.emptyList(), history(d));
        // The history file is a SharedPreferences file named after the account.
        assertTrue(Driver.app().getSharedPreferences("13800000001", 0).getAll().isEmpty());
        search(d, "x");
        search(d, "y");
        d.back().tap("iv_right");
        assertEquals(Arrays.asList("x", "y"), history(d));
    }

    private static void search(Driver d, String text) {
        ((TextView) d.view("et_input")).setText(text);
        d.view("tv_serach").performClick();
    }

    private static List<String> history(Driver d) {
        // Reads lv_list from the top screen, where the search screen's history list has that id.
        ListView l = d.top().findViewById(d.id("lv_list"));
        List<String> out = new ArrayList<>();
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            out.add((String) l.getAdapter().getItem(i));
        }
        return out;
    }

    /** J19: the figures, note and tab; the phone row asks for the permission (once if denied), confirms, calls; the three links. */
    @Test
    public void customerDetailFiguresCallAndLinks() {
        Driver d = customers().row("lv_list", 1, false);
        assertEquals("王芳", text(d, "tv_name"));
        // Amounts are shown with two decimals and 元.
        assertEquals("189000.00元", text(d, "tv_sum_money"));
        assertEquals("139000.00元", text(d, "tv_daishou_money"));
        assertEquals("偏好月投，季度末有资金到账", text(d, "tv_remarks"));
        assertEquals("基本信息", "" + ((TabLayout) d.view("mtablayout")).getTabAt(0).getText());
        d.tap("ll_1");
        Intent ask = d.external.get(d.external.size() - 1);
        assertTrue(ask.toString().contains("REQUEST_PERMISSIONS"));
        // Counts the external intents so the denied result can be shown to start no second
        // request.
        int asked = d.external.size();
        // Request code 1 and CALL_PHONE are passed as the permission callback would pass them.
        d.top().onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(asked, d.idle().external.size());
        shadowOf(Driver.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        d.tap("ll_1");
        // With the permission granted, the phone row opens a confirm dialog holding the number.
        assertEquals("13900000001", text(d, "tv_dialog_content"));
        d.tap("tv_btn_ok");
        Intent call = d.external.get(d.external.size() - 1);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());
        d.tap("invest_record_ll");
        assertEquals("RecordActivity", d.top().getClass().getSimpleName());
        d.back().tap("trade_record_ll");
        assertEquals("TradeActivity", d.top().getClass().getSimpleName());
        d.back().tap("iv_remark");
        assertEquals("CustomerSuggActivity", d.top().getClass().getSimpleName());
        assertEquals("偏好月投，季度末有资金到账", text(d, "et_input"));
    }

    /** J20 and mend 12: counter and save button; the backend keeps the note, the detail shows it, offline too, for that customer only; a failed save stays. */
    @Test
    public void noteIsSavedAndShown() {
        Driver d = customers().row("lv_list", 1, false).tap("iv_remark");
        // The editor opens with the stored 13-character note, and the counter follows the text
        // length.
        assertEquals("13", text(d, "tv_number"));
        d.type("et_input", "");
        assertEquals("0", text(d, "tv_number"));
        assertFalse(d.view("btn_save").isClickable());
        d.type("et_input", "每月初联系");
        assertEquals("5", text(d, "tv_number"));
        assertTrue(d.view("btn_save").isClickable());
        d.tap("btn_save");
        assertEquals("CustomerMsgActivity", d.top().getClass().getSimpleName());
        assertEquals("每月初联系", backend("wangfang", "note"));
        d.back().row("lv_list", 1, false);
        assertEquals("每月初联系", text(d, "tv_remarks"));
        // Wraps the shared OkHttpUtils client so calls whose path has /note/ go unanswered, via
        // MeSettingsTest.offline.
        OkHttpUtils.initClient(MeSettingsTest.offline(OkHttpUtils.getInstance().getOkHttpClient(), "/note/"));
        d.back().row("lv_list", 1, false);
        assertEquals("每月初联系", text(d, "tv_remarks"));
        // another customer's detail, its note/find unanswered, does not show this one's note
        d.back().row("lv_list", 2, false);
        // Position 2 is the second customer, whose detail must not carry 王芳's note.
        assertEquals("", text(d, "tv_remarks"));
        // a save that fails keeps the editor open
        d.tap("iv_remark").type("et_input", "下周回访").tap("btn_save");
        assertEquals("CustomerSuggActivity", d.top().getClass().getSimpleName());
    }
}
