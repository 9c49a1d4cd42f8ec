/*
 * Collects an account and password, posts them to the login endpoint and, on success, caches the
 * account, token and related flags through SpUtils before moving to the gesture or password-change
 * screen. btnLogin validates the input and stores the trimmed text in fields. initData reads those
 * fields, and its success callback also calls getEmcode, a second request that caches the invite
 * code. A separate button toggles password visibility. The back key uses a two-press exit whose
 * static flag is reset by a timer.
 */
package com.eldalia.rongxiaobao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.eldalia.rongxiaobao.R;
import com.eldalia.rongxiaobao.bean.EmpCode;
import com.eldalia.rongxiaobao.bean.LoginBackEntity;
import com.eldalia.rongxiaobao.common.AppManager;
import com.eldalia.rongxiaobao.common.CommonState;
import com.eldalia.rongxiaobao.common.MyApplication;
import com.eldalia.rongxiaobao.util.GsonUtils;
import com.eldalia.rongxiaobao.util.SpUtils;
import com.eldalia.rongxiaobao.util.UrlHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class LoginItActivity extends SuperActivity {

    private EditText userName;
    private EditText password;
    /**
     * Trimmed input from the last btnLogin call; the login and invite-code callbacks read these
     * fields later, not the EditTexts.
     */
    private String userNameText;
    private String userPassWord;
    private ImageView iv_left;
    private ImageButton mSwitchBtn;
    /**
     * OkHttpUtils singleton, held so onDestroy can cancel requests by tag.
     */
    private OkHttpUtils okHttpUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        okHttpUtils = OkHttpUtils.getInstance();
        userName = (EditText) findViewById(R.id.user_name);
        password = (EditText) findViewById(R.id.password);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        // init must run after the view lookups above, since it attaches listeners to iv_left and
        // needs password for the toggle.
        init();
    }


    // 是否显示密码标记位
    private boolean isHidden = true;


    private void init() {
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens MainActivity on top without finishing this screen.
                Intent intent = new Intent(LoginItActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });
        // 是否显示密码开关切换
        mSwitchBtn = (ImageButton) findViewById(R.id.password_login);
        mSwitchBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                /**
                 * 显示密码
                 */
                if (isHidden) {
                    // With isHidden true the first tap shows plain text, because
                    // HideReturnsTransformationMethod only hides carriage returns, and the icon
                    // swaps to the shown-state image.
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mSwitchBtn.setBackgroundResource(R.mipmap.display_password_login);
                } else {
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mSwitchBtn.setBackgroundResource(R.mipmap.hide_password_login);
                }
                // Flipped after applying, so the flag always tells the next tap what to do:
                // masked, then plain on the first tap, then masked again on the second.
                isHidden = !isHidden;
                password.postInvalidate();
                //切换后将EditText光标置于末尾
                CharSequence charSequence = password.getText();
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
            }
        });
    }

    public void btnLogin(View view) {
        // Both values are trimmed, so input of only spaces counts as empty, and a password with
        // leading or trailing spaces is sent without them.
        userNameText = userName.getText().toString().trim();
        userPassWord = password.getText().toString().trim();
        // Username is checked first, so with both fields empty only the username toast appears.
        if (userNameText.isEmpty()) {
            Toast.makeText(LoginItActivity.this, "用户名不能为空", Toast.LENGTH_SHORT).show();
        } else if (userPassWord.isEmpty()) {
            Toast.makeText(LoginItActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            initData();
        }
    }


    private void initData() {
        final ArrayList<String> strList = new ArrayList<String>();
        strList.add(userNameText);
        strList.add(userPassWord);

        // Sends account and password as form parameters; the callbacks run later and read whatever
        // userNameText holds at that time.
        OkHttpUtils.post()
                .url(UrlHelper.LOGIN_URL)
                .addParams("account", userNameText)
                .addParams("password", userPassWord)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Every request failure is logged and reported with the same toast.
                        Log.e("Login", e.toString());
                        Toast.makeText(LoginItActivity.this, "网络连接超时", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // GsonUtils.Status extracts the numeric status from the response; only 0
                        // to 3 are handled and any other value does nothing.
                        int status = GsonUtils.Status(response);
                        if (status == 0) {
                            // 账号或密码错误
                            Toast.makeText(LoginItActivity.this, "账号或密码错误", Toast.LENGTH_SHORT).show();
                        } else if (status == 1) {
                            // 登录成功
                            Gson gson = new Gson();
                            // Parsed only for status 1; getData() is read three times below, so a
                            // success response must carry a data object.
                            LoginBackEntity loginBackEntity = gson.fromJson(response, LoginBackEntity.class);
                            SpUtils.put(LoginItActivity.this, "account", userNameText);
                            getEmcode();
                            // MainActivity treats a non-empty "token" as logged in and reads
                            // "is_open" to decide whether to ask for the gesture unlock, so these
                            // keys link the two screens.
                            SpUtils.put(LoginItActivity.this, "token", loginBackEntity.getData().getSecretKey());
                            SpUtils.put(LoginItActivity.this, "is_open", true);
                            SpUtils.put(LoginItActivity.this, "isUpdateCode", loginBackEntity.getData().getIsUpdateCode());
                            // GESTURE_TYPE is shared state: 2 is set here before gesture setup,
                            // while MainActivity sets 1 before asking to unlock.
                            CommonState.GESTURE_TYPE = 2;
                            // A value of 0 opens RevisePassWordActivity and leaves this screen
                            // open; any other value opens gesture setup with isFirst true and
                            // finishes login.
                            if (loginBackEntity.getData().getIsDefaultPassword() == 0) {
                                // 需要重设密码
                                Intent intent = new Intent(LoginItActivity.this, RevisePassWordActivity.class);
                                startActivity(intent);
                            } else {
                                // 密码账号正确
                                Toast.makeText(LoginItActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(LoginItActivity.this, SetGestureActivity.class);
                                intent.putExtra("isFirst",true);
                                startActivity(intent);
                                finish();
                            }
                        } else if (status == 2) {
                            // 在另外设备登陆
                            Toast.makeText(LoginItActivity.this, "账号在其他设备登录，请重新登录", Toast.LENGTH_SHORT).show();
                            // Status 2 opens a new LoginItActivity instance on top of this one.
                            Intent intent = new Intent(LoginItActivity.this, LoginItActivity.class);
                            startActivity(intent);
                        } else if (status == 3) {
                            Toast.makeText(LoginItActivity.this, "您已离职，不可登录融小宝", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void getEmcode() {
        // 获取邀请码
        OkHttpUtils.get().url(UrlHelper.Invite)
                .addParams("account", userNameText)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e(e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e(response);
                        Gson gson = new Gson();
                        // Only responses whose text contains "success" are parsed; others are just
                        // logged.
                        if (response.contains("success")) {
                            EmpCode empCode = gson.fromJson(response, EmpCode.class);
                            // 缓存到本地
                            SpUtils.put(MyApplication.getmContext(), "empcode", empCode.getData().getEmpCode());
                        }
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending OkHttpUtils requests whose tag is this activity.
        okHttpUtils.cancelTag(this);
    }

    /**
     * Static, so the two-press window is shared by every instance of this activity but kept
     * separate from MainActivity's flag.
     */
    private static Boolean isExit = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the back key triggers the exit logic; false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click(); //调用双击退出函数
        }
        return false;
    }

    private void exitBy2Click() {

        // Example: back at 0 s sets the flag and shows the toast; back at 1.5 s exits; back at 2.5
        // s finds the flag cleared by the timer and starts over.
        if (!isExit) {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            // Each first press creates its own Timer, and its task clears the flag on the timer's
            // thread after 2000 ms.
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 2秒后取消退出标记
        } else {
            finish();
            // Unlike MainActivity's exit, SpUtils.clear runs here before AppManager closes the
            // app.
            SpUtils.clear(getApplicationContext());
            AppManager.getAppManager().AppExit(this);
            // 退出程序
        }
    }
}
