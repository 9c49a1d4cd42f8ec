/*
 * Feedback form. A text watcher keeps the submit button's look and clickability in step with
 * whether the trimmed text is empty, updates a count out of 160, and saves the current text under
 * the "opinion" preference on every edit. Submitting re-reads "opinion", "account" and "token"
 * from preferences, signs them with SignValue.sgin, and posts account, opinion and the signature
 * to the feedback URL. The status number in the response chooses between a success toast and
 * finishing, a server-error toast, or a return to LoginItActivity. Back, from either the arrow or
 * the system key, reopens SettingActivity.
 */
package com.eldalia.rongxiaobao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldalia.rongxiaobao.R;
import com.eldalia.rongxiaobao.util.GsonUtils;
import com.eldalia.rongxiaobao.util.SignValue;
import com.eldalia.rongxiaobao.util.SpUtils;
import com.eldalia.rongxiaobao.util.UrlHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 意见反馈
 */
public class SuggestActivity extends SuperActivity {

    private TextView title_tv; //标题
    private ImageView left_iv; //左边图片
    private TextView suggest_content_tv; //提出建议
    private TextView suggest_content_nmb_tv;//字数
    private Button suggest_btn; //提交

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest);
        init();
    }

    private void init() {
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("意见反馈");

        left_iv = (ImageView) findViewById(R.id.left_iv);
        left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts SettingActivity and finishes, the same exit as onBackPressed, so this
                // form is not kept on the back stack.
                startActivity(new Intent(SuggestActivity.this, SettingActivity.class));
                finish();
            }
        });
        suggest_content_tv = (TextView) findViewById(R.id.suggest_content_tv);
        suggest_content_nmb_tv = (TextView) findViewById(R.id.suggest_content_nmb_tv);
        suggest_btn = (Button) findViewById(R.id.suggest_btn);
        suggest_content_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Whitespace-only text counts as empty: "   " trims to "", which greys out and
                // disables the button.
                if (TextUtils.isEmpty(suggest_content_tv.getText().toString().trim())) {
                    suggest_btn.setBackgroundResource(R.mipmap.selector_btn_long_grey);
                    suggest_btn.setClickable(false);
                } else {
                    suggest_btn.setBackgroundResource(R.drawable.selector_btn_long);
                    suggest_btn.setClickable(true);
                }
                // At 160 characters or more, the counter is not updated here and a toast shows on
                // each change. afterTextChanged still writes the counter, so typing the 160th
                // character shows both the toast and "160/160".
                if (suggest_content_tv.getText().length() < 160) {
                    suggest_content_nmb_tv.setText(suggest_content_tv.length() + "/160");
                } else {
                    Toast.makeText(SuggestActivity.this, "最多可输入160汉字哦~", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                suggest_content_nmb_tv.setText(suggest_content_tv.length() + "/160");
                // The submit handler sends this preference, not the view's text, so this write on
                // every edit is what keeps the sent opinion equal to what is on screen.
                SpUtils.put(getApplicationContext(), "opinion", suggest_content_tv.getText().toString());
            }
        });
        suggest_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only more than 160 is refused; exactly 160 characters passes on to the empty
                // check below.
                if (suggest_content_tv.getText().length() > 160) {
                    Toast.makeText(SuggestActivity.this, "最多可输入160汉字哦~", Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.isEmpty(suggest_content_tv.getText().toString().trim())) {
                        // Reaching here with blank text only disables the button again; no request
                        // is sent.
                        suggest_btn.setClickable(false);
                    } else {
                        suggest_btn.setClickable(true);
                        // The signature covers opinion, account and token in that order, while
                        // only account and opinion are sent as parameters. Changing either the
                        // order or the values changes the computed sign.
                        ArrayList<String> list = new ArrayList<String>();
                        list.add(0, (String) SpUtils.get(SuggestActivity.this, "opinion", ""));
                        list.add(1, (String) SpUtils.get(SuggestActivity.this, "account", ""));
                        list.add(2, (String) SpUtils.get(SuggestActivity.this, "token", ""));
                        OkHttpUtils

                                .post()

                                .addParams("account", (String) SpUtils.get(SuggestActivity.this, "account", ""))
                                .addParams("opinion", (String) SpUtils.get(SuggestActivity.this, "opinion", ""))
                                .addParams("sign", SignValue.sgin(list))
                                .url(UrlHelper.IDEAFEEDBACK_URL)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {

                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        Log.e("account", (String) SpUtils.get(SuggestActivity.this, "account", ""));
                                        Log.e("SuggestActivity", response);
                                        Log.e("opotion", (String) SpUtils.get(SuggestActivity.this, "opinion", ""));
                                        // Status 1 is success, 0 a server error, 2 a login on
                                        // another phone, 3 a user who has left; any other value
                                        // falls through the switch with no feedback.
                                        int Status = GsonUtils.Status(response);
                                        switch (Status) {
                                            case 1://成功
                                                Toast.makeText(SuggestActivity.this, "提交成功~", Toast.LENGTH_SHORT).show();
                                                finish();
                                                break;
                                            case 0://服务器出错
                                                Toast.makeText(SuggestActivity.this, "服务器异常，请稍后再次提交", Toast.LENGTH_SHORT).show();
                                                break;
                                            // Statuses 2 and 3 both open LoginItActivity and close
                                            // the form; they differ only in the toast text.
                                            case 2://账号在其他手机登录
                                                Toast.makeText(SuggestActivity.this, "账号在其他手机登录", Toast.LENGTH_SHORT).show();
                                                Intent intent2 = new Intent(SuggestActivity.this, LoginItActivity.class);
                                                startActivity(intent2);
                                                finish();
                                                break;
                                            case 3://已经离职，不可登录
                                                Toast.makeText(SuggestActivity.this, "您已离职，不可登录融小宝", Toast.LENGTH_SHORT).show();
                                                Intent intent = new Intent(SuggestActivity.this, LoginItActivity.class);
                                                startActivity(intent);
                                                finish();
                                                break;
                                        }
                                    }
                                });
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes the form; SettingActivity is then started explicitly,
        // the same exit the arrow takes.
        super.onBackPressed();
        startActivity(new Intent(this, SettingActivity.class));
        finish();
    }
}
