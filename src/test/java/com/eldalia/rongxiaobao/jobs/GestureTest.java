package com.eldalia.rongxiaobao.jobs;

import android.view.View;
import android.widget.TextView;

import com.eldalia.rongxiaobao.Driver;
import com.eldalia.rongxiaobao.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J6 gesture lock and J7 gesture settings. */
@RunWith(RobolectricTestRunner.class)
public class GestureTest {

    private static String top(Driver d) {
        return d.top().getClass().getSimpleName();
    }

    private static String text(Driver d, String id) {
        return ((TextView) d.view(id)).getText().toString();
    }

    private static boolean isOpen() {
        return (Boolean) SpUtils.get(Driver.app(), "is_open", false);
    }

    /** Logs in and sets the gesture 0124 (the set-up that follows login). */
    private static Driver signedInWithLock() {
        Driver d = Driver.launch().idle().tap("main_user").type("user_name", "13800000001")
                .type("password", "abc123").tap("btn_login");
        return d.gesture("gv", "0124").gesture("gv", "0124");
    }

    /** J6: set the lock after login; back from the background, 业绩 and a customer's screen ask for it. */
    @Test
    public void lockIsSetThenAskedForOnCustomerScreens() {
        Driver d = signedInWithLock();
        assertEquals("MainActivity", top(d));
        assertEquals("0124", SpUtils.getString(Driver.app(), "gesture_pwd", ""));
        d.tap("main_info").home();
        assertEquals("MainActivity", top(d));
        d.tap("main_record");
        assertEquals("SetGestureActivity", top(d));
        assertEquals("请滑动输入密码", text(d, "pwd_content"));
        d.gesture("gv", "0124");
        assertEquals("MainActivity", top(d));
        d.tap("main_user").row("lv_list", 1, false);
        assertEquals("CustomerMsgActivity", top(d));
        d.home();
        assertEquals("SetGestureActivity", top(d));
        d.gesture("gv", "0125");
        assertEquals("手势密码错误，还可以输入4次", text(d, "pwd_content"));
        d.gesture("gv", "0124");
        assertEquals("CustomerMsgActivity", top(d));
    }

    /** J6 rules: at least 4 points, and the second drawing must match the first. */
    @Test
    public void setupNeedsFourPointsAndTheSamePatternTwice() {
        Driver d = Driver.launch().idle().tap("main_user").type("user_name", "13800000001")
                .type("password", "abc123").tap("btn_login");
        d.gesture("gv", "012");
        assertEquals("绘制手势密码，至少连接4个点", text(d, "pwd_content"));
        assertEquals("绘制解锁图案", text(d, "tv_draw_shoushi"));
        d.gesture("gv", "0124");
        assertEquals("再次绘制解锁图案", text(d, "tv_draw_shoushi"));
        d.gesture("gv", "0125");
        assertEquals("两次手势密码不一致", text(d, "pwd_content"));
        assertEquals("绘制解锁图案", text(d, "tv_draw_shoushi"));
        d.gesture("gv", "3478").gesture("gv", "3478");
        assertEquals("MainActivity", top(d));
        assertEquals("3478", SpUtils.getString(Driver.app(), "gesture_pwd", ""));
    }

    /** J6 rule: the fifth wrong pattern clears the stored values and opens login. */
    @Test
    public void fiveWrongPatternsLogOut() {
        Driver d = signedInWithLock().tap("main_info").home().tap("main_user");
        assertEquals("SetGestureActivity", top(d));
        for (int i = 1; i <= 4; i++) {
            d.gesture("gv", "8765");
            assertEquals("手势密码错误，还可以输入" + (5 - i) + "次", text(d, "pwd_content"));
        }
        d.gesture("gv", "8765");
        assertEquals("LoginItActivity", top(d));
        assertEquals("", SpUtils.getString(Driver.app(), "token", ""));
        assertEquals("", SpUtils.getString(Driver.app(), "gesture_pwd", ""));
    }

    /** J6 modify (from J7's 修改): the old pattern first, then the new one twice (kept only then); then 忘记 clears and opens login. */
    @Test
    public void modifyThenForget() {
        Driver d = signedInWithLock().tap("main_me").tap("ll_setting");
        assertEquals("已设置", text(d, "tv_is_set"));
        d.tap("ll_gpwd").tap("shoushi_fix_rl");
        assertEquals("请输入原手势密码", text(d, "pwd_content"));
        d.gesture("gv", "0125");
        assertEquals("原手势密码不正确", text(d, "pwd_content"));
        d.gesture("gv", "0124");
        assertEquals("请输入新手势密码", text(d, "pwd_content"));
        d.gesture("gv", "2468");
        assertEquals("0124", SpUtils.getString(Driver.app(), "gesture_pwd", ""));
        d.gesture("gv", "2468");
        assertEquals("ShouShiActivity", top(d));
        assertEquals("2468", SpUtils.getString(Driver.app(), "gesture_pwd", ""));
        d.tap("shoushi_froget_rl").tap("tv_btn_ok");
        assertEquals("LoginItActivity", top(d));
        assertEquals("", SpUtils.getString(Driver.app(), "token", ""));
    }

    /** J7: after a skipped set-up the switch is off; on sets a gesture, off asks for it first; neither changes the lock before the gesture. */
    @Test
    public void switchOnAndOff() {
        Driver d = Driver.launch().idle().signIn("13800000001", "abc123");
        assertFalse(isOpen());
        d.tap("main_me").tap("ll_setting").tap("ll_gpwd");
        assertEquals(View.GONE, d.top().findViewById(d.id("shoushi_fix_rl")).getVisibility());
        d.tap("icon_gpwd");
        assertEquals("SetGestureActivity", top(d));
        assertFalse(isOpen());
        d.gesture("gv", "1357").gesture("gv", "1357");
        assertEquals("ShouShiActivity", top(d));
        assertTrue(isOpen());
        assertEquals(View.VISIBLE, d.top().findViewById(d.id("shoushi_fix_rl")).getVisibility());
        d.tap("icon_gpwd");
        assertEquals("SetGestureActivity", top(d));
        assertTrue(isOpen());
        d.gesture("gv", "1357");
        assertEquals("ShouShiActivity", top(d));
        assertFalse(isOpen());
        assertEquals(View.GONE, d.top().findViewById(d.id("shoushi_froget_rl")).getVisibility());
    }
}
