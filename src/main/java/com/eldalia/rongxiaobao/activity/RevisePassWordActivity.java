/*
 * Lets the signed-in user set a new password through two masked fields. Moving focus to the second
 * field checks the first for length and format and only shows a hint. The button accepts the form
 * when the trimmed first entry is 6 to 16 characters and both entries match. The first entry is
 * then posted with the stored account and a sign value. The numeric status in the reply decides
 * the toast and the next screen: the gesture screen on success, or the login screen.
 */
package com.eldalia.rongxiaobao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eldalia.rongxiaobao.R;
import com.eldalia.rongxiaobao.bean.UpdatePassEntity;
import com.eldalia.rongxiaobao.util.GsonUtils;
import com.eldalia.rongxiaobao.util.SignValue;
import com.eldalia.rongxiaobao.util.SpUtils;
import com.eldalia.rongxiaobao.util.UrlHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

//修改密码
public class RevisePassWordActivity extends SuperActivity {

    private EditText et_pad_1;
    private EditText et_pad_2;
    private Button btn_clear;
    private TextView tv_title;
    private ImageView iv_left;
    private ImageView iv_right;
    /**
     * Holds the message parsed from a successful reply; nothing else in this class reads it.
     */
    private String res;
    private UpdatePassEntity updatePassEntity;
    private String psd1;
    private String psd2;
    /**
     * Stays false until a successful change, then is passed as the "revisepsd" extra to the
     * gesture screen.
     */
    private boolean revisepad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revisepwd);
        initUI();

    }

    private void initData() {
        // The sign input list holds, in this order, the stored account, the trimmed new password
        // and the stored token. The token only enters through the sign and is not sent as its own
        // parameter.
        ArrayList<String> strList = new ArrayList<String>();
        strList.add(SpUtils.get(RevisePassWordActivity.this, "account", "").toString());
        strList.add(et_pad_1.getText().toString().trim());
        strList.add(SpUtils.get(RevisePassWordActivity.this, "token", "").toString());
        // Posts account, trimmed password and sign. The reply arrives later in the callback, so
        // this method returns before any toast or navigation happens.
        OkHttpUtils.post()
                .url(UrlHelper.CHCNAGEPASSWORD_URL)
                .addParams("account", SpUtils.get(RevisePassWordActivity.this, "account", "").toString())
                .addParams("password", et_pad_1.getText().toString().trim())
                .addParams("sign", SignValue.sgin(strList))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("RevisePassWord", response);
                        // GsonUtils.Status pulls the numeric status from the raw reply. Only 0 to
                        // 3 are handled, and any other value leaves the screen unchanged with no
                        // message.
                        int status = GsonUtils.Status(response);
                        if (status == 0) {
                            Toast.makeText(RevisePassWordActivity.this, "请输入英文加数字格式", Toast.LENGTH_SHORT).show();
                        } else if (status == 1) {
                            Gson gson = new Gson();
                            // The full reply is parsed into UpdatePassEntity only on success, and
                            // only its message is kept.
                            updatePassEntity = gson.fromJson(response, UpdatePassEntity.class);
                            res = updatePassEntity.getMessage();
                            Toast.makeText(RevisePassWordActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
                            // After a successful change the user goes on to the gesture screen
                            // with revisepsd=true, and this screen finishes so Back does not
                            // return to it.
                            Intent intent = new Intent(RevisePassWordActivity.this, SetGestureActivity.class);
                            revisepad = true;
                            intent.putExtra("revisepsd", revisepad);
                            startActivity(intent);
                            finish();
                        } else if (status == 2) {
                            Toast.makeText(RevisePassWordActivity.this, "账号在其他设备登录，请重新登录", Toast.LENGTH_SHORT).show();
                            // Status 2 opens the login screen but does not finish this one, unlike
                            // status 3 below.
                            Intent intent = new Intent(RevisePassWordActivity.this, LoginItActivity.class);
                            startActivity(intent);
                        } else if (status == 3) {
                            Toast.makeText(RevisePassWordActivity.this, "您已离职，不可登录融小宝", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(RevisePassWordActivity.this, LoginItActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                });
    }

    private void initUI() {
        //两个密码输入时小圆点显示
        et_pad_1 = (EditText) findViewById(R.id.et_pad_1);
        et_pad_1.setTransformationMethod(PasswordTransformationMethod.getInstance());
        et_pad_2 = (EditText) findViewById(R.id.et_pad_2);
        et_pad_2.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Runs on both gaining and losing focus. psd2 is refreshed every time, but the checks run
        // only when the second field gains focus, and they look at the first field.
        et_pad_2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                 psd2 = et_pad_2.getText().toString().trim();
                if (hasFocus) {
                    psd1 = et_pad_1.getText().toString().trim();
                    // The range is inclusive on trimmed text: "12345" (5 characters) gets the
                    // length toast, while 6 to 16 characters go on to the format check.
                    if (psd1.length() >= 6 && psd1.length() <= 16) {
                        if (TextUtils.isEmpty(psd1)) {
                            Toast.makeText(RevisePassWordActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                        } else if (!StrNubText(psd1) || SrtNotNub(psd1) || SrtNotLetter(psd1)) {
                            Toast.makeText(RevisePassWordActivity.this, "请输入英文加数字格式", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(RevisePassWordActivity.this, "密码长度为6-16位", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });


        btn_clear = (Button) findViewById(R.id.btn_clear);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("修改密码");
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setVisibility(View.GONE);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //为空判断
                if (et_pad_1.getText().toString().trim().length() >= 6 && et_pad_1.getText().toString().trim().length() <= 16) {
                    if (TextUtils.isEmpty(et_pad_1.getText().toString().trim())) {
                        Toast.makeText(RevisePassWordActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(et_pad_2.getText().toString().trim())) {
                        Toast.makeText(RevisePassWordActivity.this, "请确认密码", Toast.LENGTH_SHORT).show();
                    } else if (et_pad_1.getText().toString().equals(et_pad_2.getText().toString())) {
                        initData();
                    } else {
                        Toast.makeText(RevisePassWordActivity.this, "两次密码输入不一致，请重新输入", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(RevisePassWordActivity.this, "密码长度为6-16位", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    //字母+数字
    public static boolean StrNubText(String str) {
        // Matches one or more letters, digits or underscores across the whole string, so "ab_12"
        // is true and "ab-12" is false.
        String regex = "^[a-z0-9A-Z_]+$";
        return str.matches(regex);
    }

    //纯数字
    public static boolean SrtNotNub(String str) {
        // True only when every character is a digit, e.g. "123456"; an empty string is false
        // because of the "+".
        String regex = "^[0-9]+$";
        return str.matches(regex);

    }

    //纯小写字母
    public static boolean SrtNotLetter(String str) {
        // True only for all-lowercase ASCII letters, e.g. "abcdef"; one uppercase letter or digit
        // makes it false.
        String regex = "^[a-z]+$";
        return str.matches(regex);
    }
}
