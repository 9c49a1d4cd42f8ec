package com.eldalia.rongxiaobao.jobs;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.eldalia.rongxiaobao.Driver;
import com.eldalia.rongxiaobao.server.BackendServer;
import com.eldalia.rongxiaobao.util.SpUtils;
import com.eldalia.rongxiaobao.util.UrlHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J2 kick-out, J3 exit, J4 login, J5 change password, J8 logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static String top(Driver d) {
        return d.top() == null ? null : d.top().getClass().getSimpleName();
    }

    private static String stored(String key) {
        return SpUtils.getString(Driver.app(), key, "");
    }

    /** A login of the account from another device, straight to the backend. */
    private static String loginElsewhere(String account, String password) throws IOException {
        Request r = new Request.Builder().url(UrlHelper.LOGIN_URL)
                .post(new FormBody.Builder().add("account", account).add("password", password).build()).build();
        return new OkHttpClient().newCall(r).execute().body().string();
    }

    private static JsonObject employee(String account) {
        for (JsonElement e : BackendServer.data().getAsJsonArray("employees")) {
            if (e.getAsJsonObject().get("account").getAsString().equals(account)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static Driver atLogin() {
        return Driver.launch().idle().tap("main_user");
    }

    /** J2: a newer login elsewhere replaces the token; the next signed request sends the user to login. */
    @Test
    public void kickedOutWhenTheAccountLogsInElsewhere() throws IOException {
        Driver d = Driver.launch().idle().signIn("13800000001", "abc123");
        assertTrue(loginElsewhere("13800000001", "abc123").contains("success"));
        d.tap("main_user");
        assertEquals("LoginItActivity", top(d));
        assertEquals(1, d.stack.size());
        assertEquals("账号在其他设备登录，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", stored("token"));
    }

    /** J3: back twice within 2 s on MainActivity closes every screen; a slower second press does not. */
    @Test
    public void backTwiceOnMainClosesEveryScreen() throws InterruptedException {
        Driver d = atLogin();
        SpUtils.put(Driver.app(), "empcode", "E1001");
        d.tap("iv_left");
        assertEquals("MainActivity", top(d));
        assertEquals(2, d.stack.size());
        d.back();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        Thread.sleep(2200);
        d.back();
        assertEquals(2, d.stack.size());
        d.back();
        assertTrue(d.stack.isEmpty());
        assertEquals("E1001", stored("empcode"));
    }

    /** J3: on the login screen the double back also clears the stored values. */
    @Test
    public void backTwiceOnLoginClearsTheStoredValues() {
        Driver d = atLogin();
        SpUtils.put(Driver.app(), "empcode", "E1001");
        d.back().back();
        assertTrue(d.stack.isEmpty());
        assertEquals("", stored("empcode"));
    }

    /** J4: success, over TLS, stores the session and opens the gesture set-up; the eye shows and hides the password. */
    @Test
    public void loginStoresTheSessionAndOpensGestureSetup() {
        assertTrue(UrlHelper.LOGIN_URL.startsWith("https://"));
        Driver d = atLogin().type("user_name", "13800000001").type("password", "abc123");
        EditText pwd = d.view("password");
        d.tap("password_login");
        assertTrue(pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        d.tap("password_login");
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        d.tap("btn_login");
        assertEquals("SetGestureActivity", top(d));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000001", stored("account"));
        assertEquals(employee("13800000001").get("token").getAsString(), stored("token"));
        assertTrue((Boolean) SpUtils.get(Driver.app(), "is_open", false));
        assertEquals("0", stored("isUpdateCode"));
        assertEquals("E1001", stored("empcode"));
    }

    /** J4 rules: empty (or blank) fields, wrong password and an account that has left store nothing. */
    @Test
    public void loginChecksTheFieldsAndTheStatus() {
        Driver d = atLogin().type("password", "abc123").tap("btn_login");
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        d.type("user_name", "13800000001").type("password", "   ").tap("btn_login");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        d.type("password", "abc124").tap("btn_login");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        d.type("user_name", "13800000003").type("password", "abc123").tap("btn_login");
        assertEquals("您已离职，不可登录融小宝", ShadowToast.getTextOfLatestToast());
        assertEquals("LoginItActivity", top(d));
        assertEquals("", stored("token"));
    }

    /** J4 + J5: a default password must be changed; the backend takes the new one and drops the old. */
    @Test
    public void defaultPasswordIsChangedForGood() throws IOException {
        Driver d = atLogin().type("user_name", "13800000002").type("password", "123456").tap("btn_login");
        assertEquals("RevisePassWordActivity", top(d));
        d.type("et_pad_1", "abc12345").type("et_pad_2", "abc12345").tap("btn_clear");
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("SetGestureActivity", top(d));
        assertTrue(loginElsewhere("13800000002", "123456").contains("账号或密码错误"));
        assertTrue(loginElsewhere("13800000002", "abc12345").contains("success"));
    }

    /** J5 rules: length 6-16, letters with digits, both fields equal; a refused one leaves the backend as it was. */
    @Test
    public void newPasswordRules() {
        Driver d = atLogin().type("user_name", "13800000002").type("password", "123456").tap("btn_login");
        d.type("et_pad_1", "abc12").type("et_pad_2", "abc12").tap("btn_clear");
        assertEquals("密码长度为6-16位", ShadowToast.getTextOfLatestToast());
        d.type("et_pad_1", "abcdefgh123456789").tap("btn_clear");
        assertEquals("密码长度为6-16位", ShadowToast.getTextOfLatestToast());
        d.type("et_pad_1", "abc123").type("et_pad_2", "").tap("btn_clear");
        assertEquals("请确认密码", ShadowToast.getTextOfLatestToast());
        d.type("et_pad_2", "abc124").tap("btn_clear");
        assertEquals("两次密码输入不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        d.type("et_pad_1", "abcdef").view("et_pad_2").requestFocus();
        assertEquals("请输入英文加数字格式", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        d.type("et_pad_1", "654321").type("et_pad_2", "654321").tap("btn_clear");
        assertEquals("请输入英文加数字格式", ShadowToast.getTextOfLatestToast());
        assertEquals("RevisePassWordActivity", top(d));
        assertEquals("123456", employee("13800000002").get("password").getAsString());
    }

    /** J8: 设置 → 退出 ends the session at the backend, clears the stored values and opens login. */
    @Test
    public void logoutEndsTheSession() {
        Driver d = Driver.launch().idle().signIn("13800000001", "abc123");
        d.tap("main_me").tap("ll_setting").tap("btn_quit");
        assertEquals("LoginItActivity", top(d));
        assertNull(employee("13800000001").get("token"));
        assertEquals("", stored("token"));
        assertEquals("", stored("account"));
    }
}
