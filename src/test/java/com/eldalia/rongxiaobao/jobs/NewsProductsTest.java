package com.eldalia.rongxiaobao.jobs;

import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldalia.rongxiaobao.Driver;
import com.eldalia.rongxiaobao.R;
import com.eldalia.rongxiaobao.activity.two_term.MotouDetailActivity;
import com.eldalia.rongxiaobao.activity.two_term.ProductMoutouAndYueyue;
import com.eldalia.rongxiaobao.activity.two_term.YueyueDetailActivity;
import com.eldalia.rongxiaobao.fragment.YongHuFragment;
import com.eldalia.rongxiaobao.fragment.ZhuanXiangFragment;
import com.eldalia.rongxiaobao.server.BackendServer;
import com.eldalia.rongxiaobao.util.UrlHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9-J16 and J32: the 资讯 tab, news, web pages, products, their details and the share popup. */
@RunWith(RobolectricTestRunner.class)
public class NewsProductsTest {

    /** J9: banners with images and dots that advance every 2 s, the notice, four news, the product rows. */
    @Test
    public void homeShowsBannersNoticeNewsAndProducts() {
        Driver d = Driver.launch().idle();
        String s = d.screen();
        assertTrue(s, s.contains("tv_zx_title: 融小宝新版本发布"));
        assertTrue(s, s.contains("tv_dt_title_1: 夏季客户答谢会") && s.contains("tv_dt_title_4: 风险提示宣传周"));
        assertTrue(s, s.contains("tv_dt_date_1: " + new SimpleDateFormat("yyyy-MM-dd").format(new Date(1749052800000L))));
        Gallery g = d.view("main_gallery");
        LinearLayout dots = d.view("main_lin");
        assertEquals(3, g.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertNotNull(((ImageView) g.getSelectedView().findViewById(R.id.gallery_iv)).getDrawable());
        int from = g.getSelectedItemPosition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        int next = (from + 1) % 3;
        assertEquals(next, g.getSelectedItemPosition());
        assertEquals(R.mipmap.circle_white, shadowOf(dots.getChildAt(next).getBackground()).getCreatedFromResId());
        assertEquals("魔投计划", rowTitles(d.view("rcv"), R.id.tv_pro).get(0));
    }

    /** J9: product_configure "1" lists 月月升 first, and a tap goes by the title, not the place. */
    @Test
    public void productConfigureOneListsYueyueFirst() {
        Driver d = Driver.launch().idle();
        BackendServer.data().addProperty("product_configure", "1");
        d.tap("main_info");
        assertEquals("[月月升, 魔投计划]", rowTitles(d.view("rcv"), R.id.tv_pro).toString());
        tapRow(d, "月月升");
        assertEquals("ProductMoutouAndYueyue", d.top().getClass().getSimpleName());
    }

    /** J9, J11: each part of the home page opens its screen; a page without share data has no share button. */
    @Test
    public void homeTapsOpenTheirScreens() {
        Driver d = Driver.launch().idle();
        d.row("main_gallery", 1, false);
        assertEquals("http://www.vendor.example/act/321.html", loaded(d));
        assertFalse(d.top().findViewById(R.id.iv_right).isShown());
        d.back().tap("tv_zx_title");
        assertEquals(UrlHelper.DetailUrlCMS + "?nid=112", loaded(d));
        d.back().tap("rl_dongtai2");
        assertEquals(UrlHelper.DetailUrlCMS + "?nid=211", loaded(d));
        d.back().tap("more_info");
        assertEquals(0, ((ViewPager) d.view("zi_xun_info_viewpage")).getCurrentItem());
        d.back().tap("rl_dongtai");
        assertEquals(1, ((ViewPager) d.view("zi_xun_info_viewpage")).getCurrentItem());
        d.back().tap("info_ll_motou");
        assertEquals("MoTouActivity", d.top().getClass().getSimpleName());
        d.back().tap("info_ll_yueyue");
        assertEquals("ProductMoutouAndYueyue", d.top().getClass().getSimpleName());
    }

    /** J10, J11 and mend 8.4 (GongGao): notices page by pull-up, reload by pull-down, and open titled and shareable. */
    @Test
    public void noticesPageAndOpenInWebPage() {
        Driver d = Driver.launch().idle().tap("more_info");
        assertEquals(11, list(d).getCount());
        d.pull("zhuan_xiang_lv", false);
        assertEquals(13, list(d).getCount());
        d.row("zhuan_xiang_lv", 12, false);
        assertEquals("关于春节期间服务安排的公告", ((TextView) d.view("tv_title")).getText().toString());
        assertEquals(UrlHelper.DetailUrlCMS + "?nid=101", loaded(d));
        d.tap("iv_right").tap("share_linear_wechat");
        assertEquals("关于春节期间服务安排的公告\n春节期间客服与提现安排 " + UrlHelper.DetailUrlCMS + "?nid=101",
                d.external.get(0).getStringExtra(Intent.EXTRA_TEXT));
        d.back().back();
        d.pull("zhuan_xiang_lv", true);
        assertEquals(11, list(d).getCount());
    }

    /** J10 and mends 17, 35, 47, 57: after a failed first page a pull-up loads it; a failed pull-up ends and keeps its page. */
    @Test
    public void failedListLoadsEndThePullAndKeepThePage() {
        Driver d = Driver.launch().idle();
        JsonElement notices = BackendServer.data().remove("notices"), news = BackendServer.data().remove("news");
        d.tap("more_info");
        BackendServer.data().add("notices", notices);
        BackendServer.data().add("news", news);
        for (String key : new String[]{"notices", "news"}) {
            d.pull("zhuan_xiang_lv", false);
            assertEquals(11, list(d).getCount());
            failedPullUp(d, key);
            d.pull("zhuan_xiang_lv", false);
            assertEquals(13, list(d).getCount());
            ((ViewPager) d.view("zi_xun_info_viewpage")).setCurrentItem(1);
            d.idle();
        }
    }

    /** J10: 示例动态 lists the news and opens one in the web page. */
    @Test
    public void newsPageOpensItem() {
        Driver d = Driver.launch().idle().tap("rl_dongtai");
        ViewPager vp = d.view("zi_xun_info_viewpage");
        ListView news = (ListView) ((PullToRefreshListView) page(vp, 1).findViewById(R.id.zhuan_xiang_lv)).getChildAt(0);
        assertEquals(11, news.getCount());
        news.performItemClick(null, 1, 1);
        d.idle();
        assertEquals("夏季客户答谢会", ((TextView) d.view("tv_title")).getText().toString());
        assertEquals(UrlHelper.DetailUrlCMS + "?nid=212", loaded(d));
    }

    /** J12 and mend 8.1: the tabs 月乘, 月取, 月投 list types 1, 3, 2; a page reloads on resume; a row opens its detail. */
    @Test
    public void moTouTabsListTheirTypes() {
        Driver d = Driver.launch().idle().tap("info_ll_motou");
        TabLayout tabs = d.view("mtablayout");
        ViewPager vp = d.view("vp_viewpager");
        String[] names = {"魔投月乘12个月", "魔投月取3个月", "魔投月投12个月"};
        for (int i = 2; i >= 0; i--) {
            tabs.getTabAt(i).select();
            d.idle();
            assertEquals("月乘月取月投".substring(2 * i, 2 * i + 2), tabs.getTabAt(i).getText().toString());
            assertEquals(names[i], rowTitles(page(vp, i), R.id.motou_protype).get(0));
        }
        motou(0).addProperty("productName", "魔投月乘12个月A");
        tapRow(d, "魔投月乘24个月");
        assertEquals("MotouDetailActivity", d.top().getClass().getSimpleName());
        d.back();
        assertEquals("魔投月乘12个月A", rowTitles(page(vp, 0), R.id.motou_protype).get(0));
    }

    /** J12, J16 (BaseFragment): a row's share button shares that product's link. */
    @Test
    public void moTouRowShares() {
        Driver d = Driver.launch().idle().tap("info_ll_motou");
        d.view("moutou_item_share").performClick();
        d.idle().tap("share_linear_wechat");
        assertEquals("这么赚钱,有点意思\n赚到停不下来,近百万人的赚钱秘籍就在这里! " + UrlHelper.SHARE_YUETOU
                        + "?incomeRate=10.2&endMonth=12&code=&proName=魔投月乘12个月&profit=1020.00",
                d.external.get(0).getStringExtra(Intent.EXTRA_TEXT));
    }

    /** J13: the 月月升 list (rate range, lock days) opens its detail and shares; the 魔投 list too. */
    @Test
    public void productListsOpenDetailAndShare() {
        Driver d = Driver.launch().idle().tap("info_ll_yueyue");
        String s = d.screen();
        assertTrue(s, s.contains("moutou_item_rate: 6.5%~7.6%") && s.contains("motou_item_term: 90天"));
        d.view("moutou_item_share").performClick();
        d.idle().tap("share_linear_sina");
        assertTrue(d.external.get(0).getStringExtra(Intent.EXTRA_TEXT).endsWith(UrlHelper.SHARE_YUEYUE + "?id=1&code="));
        tapRow(d.back(), "月月升90天计划");
        assertEquals("YueyueDetailActivity", d.top().getClass().getSimpleName());
        d.open(new Intent(Driver.app(), ProductMoutouAndYueyue.class).putExtra("type", "motou"));
        d.idle();
        assertEquals(6, ((RecyclerView) d.view("recv")).getAdapter().getItemCount());
        assertTrue(d.screen().contains("moutou_item_rate: 9.6%"));
        tapRow(d, "魔投月取3个月");
        assertEquals("投资一万元,预计收益220.00元", ((TextView) d.view("moutoudetail_item_interest")).getText().toString());
    }

    /** J14: rate, term and profit from the intent; without a profit the backend (https) gives it for 10000. */
    @Test
    public void motouDetailAsksForMissingProfit() {
        Driver d = Driver.launch().idle().tap("info_ll_motou");
        ((TabLayout) d.view("mtablayout")).getTabAt(2).select();
        d.idle();
        tapRow(d, "魔投月投12个月");
        String s = d.screen();
        assertTrue(s, s.contains("moutoudetail_item_rate: 9.6") && s.contains("moutoudetail_item_term: 12个月")
                && s.contains("moutoudetail_item_interest: 投资一万元,预计收益960.00元"));
        d.back();
        tapRow(d, "魔投月投6个月");
        assertEquals("投资一万元,预计收益460.00元", ((TextView) d.view("moutoudetail_item_interest")).getText().toString());
    }

    /** Mends 15 and 32: details without a term or product id, or answered with an error, keep their texts and stay open. */
    @Test
    public void detailsOutlastMissingExtrasAndErrorReplies() {
        Driver d = Driver.launch().idle();
        String interest = ((TextView) d.open(new Intent(Driver.app(), MotouDetailActivity.class)).findViewById(R.id.moutoudetail_item_interest)).getText().toString();
        d.idle().open(new Intent(Driver.app(), MotouDetailActivity.class).putExtra("term", "7"));
        assertEquals(interest, ((TextView) d.idle().view("moutoudetail_item_interest")).getText().toString());
        d.open(new Intent(Driver.app(), YueyueDetailActivity.class));
        d.idle().open(new Intent(Driver.app(), YueyueDetailActivity.class).putExtra("productId", "99"));
        assertEquals("YueyueDetailActivity", d.idle().top().getClass().getSimpleName());
    }

    /** J15: rate and lock days, the rate series drawn by StatscsView; share. */
    @Test
    public void yueyueDetailDrawsRates() {
        Driver d = Driver.launch().idle().tap("info_ll_yueyue");
        tapRow(d, "月月升30天计划");
        String s = d.screen();
        assertTrue(s, s.contains("tv_title: 月月升30天计划") && s.contains("yueyuedetail_item_rate: 6.0%~7.2%")
                && s.contains("yueyuedetail_term: 产品期限为12个月，锁定期为30天，锁定期结束之后可灵活退出。"));
        final List<String> drawn = new ArrayList<>();
        View chart = d.view("statcsview");
        chart.draw(new Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        assertTrue(drawn.toString(), drawn.contains("6.0") && drawn.contains("6.5") && drawn.contains("7.2"));
        d.tap("yueyue_detail_share").tap("share_linear_qq");
        assertTrue(d.external.get(0).getStringExtra(Intent.EXTRA_TEXT).endsWith(UrlHelper.SHARE_YUEYUE + "?id=1&code="));
    }

    /** J16: from a screen's share popup, each target hands the title, text, image and link on. */
    @Test
    public void shareTargetsHandEverythingOn() {
        Driver d = Driver.launch().idle().tap("info_ll_motou");
        tapRow(d, "魔投月乘24个月");
        d.tap("motou_detail_share");
        for (String t : new String[]{"wechat", "wechat_circle", "sina", "qq", "qq_zone", "sms"}) {
            d.tap("share_linear_" + t);
        }
        String link = UrlHelper.SHARE_YUETOU + "?incomeRate=10.8&endMonth=24&code=&proName=魔投月乘24个月&profit=2160.00";
        assertEquals(6, d.external.size());
        for (int i = 0; i < 6; i++) {
            Intent in = d.external.get(i);
            String text = in.getStringExtra(i == 5 ? "sms_body" : Intent.EXTRA_TEXT);
            assertTrue(text, text.contains("赚到停不下来,近百万人的赚钱秘密就在这里!") && text.endsWith(link));
            assertTrue(text, i == 1 ? "这么赚钱,有点意思".equals(in.getStringExtra(Intent.EXTRA_SUBJECT)) : text.startsWith("这么赚钱,有点意思\n"));
            assertEquals(i < 5, in.getParcelableExtra("image") != null);
        }
    }

    /** J16 (LinkFragment): the invitation's share popup hands the repair link with name and code to each target. */
    @Test
    public void invitationLinkShares() {
        Driver d = Driver.launch().idle().signIn("13800000004", "qwe789").tap("main_invite");
        ((TabLayout) d.view("mtablayout")).getTabAt(1).select();
        d.idle().tap("btn_invatation");
        for (String t : new String[]{"wechat", "wechat_circle", "sina", "qq", "qq_zone", "sms"}) {
            d.tap("share_linear_" + t);
        }
        assertEquals(6, d.external.size());
        for (int i = 0; i < 6; i++) {
            Intent in = d.external.get(i);
            String text = in.getStringExtra(i == 5 ? "sms_body" : Intent.EXTRA_TEXT);
            assertTrue(text, text.contains("填完码,可以享受专属服务哦!") && text.endsWith("repair.html?from=app&name=赵敏&code=E1004"));
            assertEquals(i < 5, in.getParcelableExtra("image") != null);
        }
    }

    /** J32 and mends 8.4, 8.6, 74 (ZhuanXiang): the manager activities page by pull-up, a failed one keeping its page; a row opens with its own share data and picture. */
    @Test
    public void managerActivitiesPageAndShareTheRightRow() {
        Driver d = host(new ZhuanXiangFragment());
        assertEquals(11, list(d).getCount());
        assertTrue(d.screen().contains("tv1: 2025-01-01～2025-01-31"));
        final boolean[] told = {false};
        list(d).getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        failedPullUp(d, "activities");
        d.pull("zhuan_xiang_lv", false);
        // the list is told at once (a late image load would measure it anew and hide a missed notice)
        assertTrue(told[0]);
        assertEquals(12, list(d).getCount());
        d.row("zhuan_xiang_lv", 1, false);
        assertEquals("新年开门红，业绩翻倍奖", d.top().getIntent().getStringExtra("share_content"));
        assertTrue(d.view("iv_right").isShown());
        d.tap("iv_right").tap("share_linear_qq_zone");
        assertEquals("理财师开门红\n新年开门红，业绩翻倍奖 http://www.vendor.example/act/301.html",
                d.external.get(0).getStringExtra(Intent.EXTRA_TEXT));
        // the item's own picture (the stand-in's 320x160 PNG), not share_one
        Bitmap shared = d.external.get(0).getParcelableExtra("image");
        assertEquals(320 + "x" + 160, shared.getWidth() + "x" + shared.getHeight());
        d.back().back().row("zhuan_xiang_lv", 11, false);
        assertEquals("年度业绩总决赛", d.top().getIntent().getStringExtra("share_content"));
    }

    /** J32 and mends 8.4, 8.5, 8.6, 72 (YongHu): the user activities count every page, a failed pull-up keeping its page, and a row opens with its own data. */
    @Test
    public void userActivitiesCountEveryPage() {
        Driver d = Driver.launch().idle();
        JsonArray acts = BackendServer.data().getAsJsonArray("activities");
        for (int i = 0; i < 9; i++) {
            JsonObject a = acts.get(11).getAsJsonObject().deepCopy();
            a.addProperty("nid", "33" + i);
            a.addProperty("field_slogan", "加推" + i);
            acts.add(a);
        }
        host(d, new YongHuFragment());
        assertEquals(11, list(d).getCount());
        failedPullUp(d, "activities");
        d.pull("zhuan_xiang_lv", false);
        assertEquals(13, list(d).getCount());
        d.row("zhuan_xiang_lv", 1, false);
        assertEquals("新客首投加息1%", d.top().getIntent().getStringExtra("share_content"));
        d.back().row("zhuan_xiang_lv", 12, false);
        assertEquals("加推8", d.top().getIntent().getStringExtra("share_content"));
    }

    private static Driver host(Fragment f) {
        return host(Driver.launch().idle(), f);
    }

    private static Driver host(Driver d, Fragment f) {
        d.idle();
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        d.stack.add(c);
        return d.idle();
    }

    /** A pull-up while the backend can't serve this list (its data gone), which then comes back. */
    private static void failedPullUp(Driver d, String key) {
        JsonElement rows = BackendServer.data().remove(key);
        d.pull("zhuan_xiang_lv", false);
        BackendServer.data().add(key, rows);
    }

    private static JsonObject motou(int i) {
        for (JsonElement e : BackendServer.data().getAsJsonArray("motou")) {
            if (e.getAsJsonObject().get("type").getAsString().equals("1") && i-- == 0) {
                return e.getAsJsonObject();
            }
        }
        throw new IllegalStateException();
    }

    private static ListView list(Driver d) {
        return (ListView) ((PullToRefreshListView) d.view("zhuan_xiang_lv")).getChildAt(0);
    }

    private static String loaded(Driver d) {
        return shadowOf((WebView) d.view("web_view")).getLastLoadedUrl();
    }

    private static View page(ViewPager vp, int i) {
        return ((FragmentStatePagerAdapter) vp.getAdapter()).getItem(i).getView();
    }

    /** The texts of the views with this id (0: of every text view), in order, under root. */
    private static List<String> rowTitles(View root, int id) {
        List<String> out = new ArrayList<>();
        if (root instanceof TextView && (id == 0 || root.getId() == id)) {
            out.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(rowTitles(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }

    /** Taps the shown RecyclerView row that holds this text, in the newest window that has one. */
    private static void tapRow(Driver d, String text) {
        List<View> roots = Driver.roots();
        View row = null;
        for (int i = roots.size() - 1; row == null; i--) {
            row = rowWith(roots.get(i), text);
        }
        row.performClick();
        d.idle();
    }

    private static View rowWith(View v, String text) {
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View c = ((ViewGroup) v).getChildAt(i);
            View found = v instanceof RecyclerView && c.isShown() && rowTitles(c, 0).contains(text) ? c : rowWith(c, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
