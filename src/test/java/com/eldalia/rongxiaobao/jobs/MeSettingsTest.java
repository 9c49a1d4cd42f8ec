/*
 * Robolectric tests that drive the signed-in 我的 tab, its reminder list, the settings screen, the
 * version check, the update download and the feedback form through the shared Driver. Each test
 * checks both the rendered screen text and the in-memory backend record from BackendServer.data().
 * Network failures are simulated by swapping the process-wide OkHttpUtils client for one built by
 * offline() and then restoring the saved client. Because that client is global, each test must
 * restore it before the next step that needs a working request. Later pulls then show whether the
 * screen recovered from the failure.
 */
package com.eldalia.rongxiaobao.jobs;

import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.eldalia.rongxiaobao.Driver;
import com.eldalia.rongxiaobao.R;
import com.eldalia.rongxiaobao.server.BackendServer;
import com.eldalia.rongxiaobao.util.UrlHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeSettingsTest {

    /**
     * Signs in as account 13800000001 and leaves the Driver on SettingActivity, so callers can tap
     * settings rows directly.
     */
    private static Driver settings() {
        return Driver.launch().idle().signIn("13800000001", "abc123").tap("main_me").tap("ll_setting");
    }

    private static String top(Driver d) {
        return d.top().getClass().getSimpleName();
    }

    private static JsonObject version() {
        return BackendServer.data().getAsJsonObject("version");
    }

    /** The app's client, but offline for the paths that hold this part. */
    static OkHttpClient offline(OkHttpClient ok, String path) {
        // Builds a new client from ok's builder, leaving ok itself usable for restoring. The added
        // interceptor throws IOException for any request whose encoded path contains the given
        // substring and lets every other request proceed unchanged. For example, "selectRemind"
        // fails only the reminder list requests.
        return ok.newBuilder().addInterceptor(c -> {
            if (c.request().url().encodedPath().contains(path)) {
                throw new IOException("offline");
            }
            return c.proceed(c.request());
        }).build();
    }

    private static int icon(Driver d, ListView l, int n) {
        // Asks the adapter for a fresh row view at position n with no view to reuse, so the icon
        // reflects the current data rather than a recycled row.
        ImageView iv = l.getAdapter().getView(n, null, l).findViewById(R.id.item_msg_iv);
        // Returns the resource id the ImageView's drawable was created from, which lets tests
        // compare the icon against R.mipmap ids.
        return shadowOf(iv.getDrawable()).getCreatedFromResId();
    }

    /** J28: the user's name and figures from the backend; 我的提醒 and 设置 open. */
    @Test
    public void meShowsTheFiguresAndOpensRemindersAndSettings() {
        Driver d = Driver.launch().idle().signIn("13800000001", "abc123").tap("main_me");
        String s = d.screen();
        assertTrue(s, s.contains("tv_name: 张伟") && s.contains("tv_account: 13800000001"));
        assertTrue(s, s.contains("tv_customer_num: 12") && s.contains("tv_remind_num: 3"));
        d.tap("ll_remind");
        assertEquals("MeMsgActivity", top(d));
        d.back().tap("ll_setting");
        assertEquals("SettingActivity", top(d));
    }

    /** J29 and mend 3: ten reminders a page; a long press deletes one at the backend; 全部已读 marks all read there and shows msg_read. */
    @Test
    public void remindersPageDeleteAndAllRead() {
        Driver d = Driver.launch().idle().signIn("13800000001", "abc123").tap("main_me").tap("ll_remind");
        ListView l = (ListView) ((PullToRefreshListView) d.view("me_msg_lv")).getChildAt(0);
        // The pull-to-refresh list puts a header at adapter position 0, so the count minus one is
        // the number of data rows. Ten rows means exactly one page has loaded.
        assertEquals(10, l.getAdapter().getCount() - 1);
        assertEquals(R.mipmap.msg_not_read, icon(d, l, 1));
        d.pull("me_msg_lv", false);
        // A pull-up adds the second page, which holds the remaining 2 of this account's 12
        // reminders.
        assertEquals(12, l.getAdapter().getCount() - 1);
        // Long-presses the first data row and confirms. The loop below then checks that the
        // backend no longer holds a reminder with m_id 4.
        d.row("me_msg_lv", 1, true).tap("确定");
        assertEquals(11, l.getAdapter().getCount() - 1);
        JsonArray reminders = BackendServer.data().getAsJsonArray("reminders");
        for (JsonElement r : reminders) {
            assertFalse(r.getAsJsonObject().get("m_id").getAsInt() == 4);
        }
        // right_tv is the 全部已读 action. After it, every one of the account's 11 remaining reminders
        // must carry m_is_read "0" in the backend.
        d.tap("right_tv");
        int mine = 0;
        for (JsonElement r : reminders) {
            if (r.getAsJsonObject().get("account").getAsString().equals("13800000001")) {
                mine++;
                assertEquals("0", r.getAsJsonObject().get("m_is_read").getAsString());
            }
        }
        assertEquals(11, mine);
        // Positions 1 to 11 cover every data row, skipping the header, and each must now show the
        // msg_read icon.
        for (int n = 1; n <= 11; n++) {
            assertEquals(R.mipmap.msg_read, icon(d, l, n));
        }
    }

    /** Mends 28, 43, 56: after a failed page 全部已读 works, the next pull asks for the same page, a long press still deletes. */
    @Test
    public void remindersOutlastAFailedPage() {
        Driver d = Driver.launch().idle().signIn("13800000001", "abc123").tap("main_me");
        OkHttpClient ok = OkHttpUtils.getInstance().getOkHttpClient();
        // Reminder requests fail while the list opens and 全部已读 is tapped, yet the toast must still
        // appear.
        OkHttpUtils.initClient(offline(ok, "selectRemind"));
        d.tap("ll_remind").tap("right_tv");
        assertEquals("全部已读", ShadowToast.getTextOfLatestToast());
        OkHttpUtils.initClient(ok);
        ListView l = (ListView) ((PullToRefreshListView) d.pull("me_msg_lv", true).view("me_msg_lv")).getChildAt(0);
        OkHttpUtils.initClient(offline(ok, "selectRemind"));
        // A failed pull-up followed by a working one must give 10 + 2 = 12 rows. That holds only
        // if the failed pull did not advance the page number, since otherwise page 2 would be
        // skipped.
        d.pull("me_msg_lv", false);
        OkHttpUtils.initClient(ok);
        d.pull("me_msg_lv", false);
        assertEquals(12, l.getAdapter().getCount() - 1);
        OkHttpUtils.initClient(offline(ok, "selectRemind"));
        // A reload that fails must not break the later long-press delete, which still takes the
        // count from 12 to 11.
        d.pull("me_msg_lv", true);
        OkHttpUtils.initClient(ok);
        d.row("me_msg_lv", 1, true).tap("确定");
        assertEquals(11, l.getAdapter().getCount() - 1);
    }

    /** J30: gesture status, version, 手势密码, the hotline call and 关于我们. */
    @Test
    public void settingsShowStatusAndOpenTheirScreens() {
        Driver d = settings();
        String s = d.screen();
        assertTrue(s, s.contains("tv_is_set: 未设置") && s.contains("tv_version: 1.0.0"));
        d.tap("ll_gpwd");
        assertEquals("ShouShiActivity", top(d));
        // Confirming the hotline dialog must produce an ACTION_CALL intent, which the Driver
        // records in external.
        d.back().tap("ll_hotline").tap("btn_ok");
        Intent call = d.external.get(d.external.size() - 1);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-555-0100", call.getDataString());
        d.tap("ll_about");
        assertEquals("AboutActivity", top(d));
        assertTrue(d.screen().contains("tv_version: 版本号：1.0.0"));
        assertEquals(UrlHelper.ABOUT_ZICHAN, shadowOf((WebView) d.view("web_view")).getLastLoadedUrl());
    }

    /** J30 and mend 2: versions compare part by part as numbers; no update, optional and forced dialogs; a forced update fetches the configured package. */
    @Test
    public void updateDialogsFollowTheVersionRecord() {
        Driver d = settings().tap("ll_update");
        assertTrue(d.screen().contains("btn_cancel: 稍后再说"));
        d.tap("btn_cancel");
        assertFalse(d.screen().contains("立即更新"));

        // An equal version gives 已是最新版本. ll_button closes that dialog before the next check.
        version().addProperty("v_update_version", "1.0.0");
        d.tap("ll_update");
        assertTrue(d.screen().contains("已是最新版本"));
        d.tap("ll_button");
        version().addProperty("v_update_version", "1.0.0.1");
        assertTrue(d.tap("ll_update").screen().contains("btn_ok: 立即更新"));
        d.tap("btn_cancel");

        // With 1.9.0 installed, 1.8.12 is older and 1.10.0 is newer. This only works if parts
        // compare as numbers (10 > 9); a plain string comparison would rank "1.10.0" below
        // "1.9.0".
        shadowOf(Driver.app().getPackageManager()).getInternalMutablePackageInfo(Driver.app().getPackageName()).versionName = "1.9.0";
        version().addProperty("v_update_version", "1.8.12");
        assertTrue(d.tap("ll_update").screen().contains("已是最新版本"));
        d.tap("ll_button");
        version().addProperty("v_update_version", "1.10.0");
        // v_update_ways "1" marks a forced update. The dialog then drops 稍后再说 and cannot be
        // cancelled.
        version().addProperty("v_update_ways", "1");
        String s = d.tap("ll_update").screen();
        assertTrue(s, s.contains("btn_ok: 立即更新") && !s.contains("稍后再说"));
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        List<String> sent = new ArrayList<>();
        // Wraps the current client so every request URL is recorded, letting the test check that
        // the first request after 立即更新 is the configured package URL.
        OkHttpUtils.initClient(OkHttpUtils.getInstance().getOkHttpClient().newBuilder().addInterceptor(c -> {
            sent.add(c.request().url().toString());
            return c.proceed(c.request());
        }).build());
        d.tap("btn_ok");
        assertEquals(UrlHelper.APK_DOWNLOAD, sent.get(0));
    }

    /** J30: 立即更新 downloads with progress and refuses to install a file not signed like the app. */
    @Test
    public void downloadShowsProgressAndRefusesAFileNotSignedLikeTheApp() {
        Driver d = settings().tap("ll_update").tap("btn_ok");
        ProgressBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.pb_download);
        // Progress ends at 100 and the dialog closes once the 64 KiB file is written as updata.apk
        // in external storage.
        assertEquals(100, bar.getProgress());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(64 * 1024, new File(Environment.getExternalStorageDirectory(), "updata.apk").length());
        assertEquals("安装失败！", ShadowToast.getTextOfLatestToast());
        // Because the package is refused, no install intent is recorded.
        assertTrue(d.external.isEmpty());
    }

    /** J31: counter, button state, and the backend stores the opinion. */
    @Test
    public void feedbackCountsAndIsStored() {
        // Two spaces leave the button unclickable, so whitespace-only text counts as empty.
        Driver d = settings().tap("ll_advice").type("suggest_content_tv", "  ");
        assertFalse(d.view("suggest_btn").isClickable());
        d.type("suggest_content_tv", "希望增加导出功能");
        // Eight characters typed show the counter as 8/160.
        assertTrue(d.screen().contains("suggest_content_nmb_tv: 8/160"));
        assertTrue(d.view("suggest_btn").isClickable());
        d.tap("suggest_btn");
        assertEquals("提交成功~", ShadowToast.getTextOfLatestToast());
        assertEquals("SettingActivity", top(d));
        JsonObject f = BackendServer.data().getAsJsonArray("feedback").get(0).getAsJsonObject();
        assertEquals("希望增加导出功能", f.get("opinion").getAsString());
        assertEquals("13800000001", f.get("account").getAsString());
    }

    /** SuggestActivity's limit: more than 160 characters are refused, 160 are sent. */
    @Test
    public void feedbackRefusesMoreThan160() {
        // Replaces the 160 NUL characters of a fresh array with 好. The text typed next is
        // therefore one character over the limit.
        String t = new String(new char[160]).replace('\0', '好');
        Driver d = settings().tap("ll_advice").type("suggest_content_tv", t + "好");
        // Clears earlier toasts so the asserted text comes only from this tap.
        ShadowToast.reset();
        d.tap("suggest_btn");
        assertEquals("最多可输入160汉字哦~", ShadowToast.getTextOfLatestToast());
        assertEquals(0, BackendServer.data().getAsJsonArray("feedback").size());
        // Exactly 160 characters are accepted and stored unchanged as the opinion.
        d.type("suggest_content_tv", t).tap("suggest_btn");
        assertEquals("提交成功~", ShadowToast.getTextOfLatestToast());
        assertEquals(t, BackendServer.data().getAsJsonArray("feedback").get(0).getAsJsonObject().get("opinion").getAsString());
    }
}
