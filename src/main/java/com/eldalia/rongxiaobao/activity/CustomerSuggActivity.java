/*
 * Lets the user edit the note for one customer, given by the username and note extras, with a live
 * character count and a save button that only works while the text is non-empty. Saving posts the
 * note with the account and a signature to the update-note endpoint, and the reply's status
 * decides between returning to login, storing the note locally and closing, or showing a failure
 * toast. onResume sends the user to gesture unlocking when a gesture password is on but not yet
 * unlocked.
 */
package com.eldalia.rongxiaobao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldalia.rongxiaobao.R;
import com.eldalia.rongxiaobao.common.CommonState;
import com.eldalia.rongxiaobao.util.GsonUtils;
import com.eldalia.rongxiaobao.util.SignValue;
import com.eldalia.rongxiaobao.util.SpUtils;
import com.eldalia.rongxiaobao.util.UrlHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

public class CustomerSuggActivity extends SuperActivity implements View.OnClickListener {

    private Button btn_save , btn_cancel;
    private String note, username;
    private EditText et_input;
    private TextView tv_number , tv_title;
    private ImageView iv_right , iv_left;
    private Boolean mMore = false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_sugg_activity);
        initUI();
    }

    private void initUI() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("备注");
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setVisibility(View.GONE);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();

            }
        });
        tv_number = (TextView) findViewById(R.id.tv_number);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_save.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
       username = bundle.getString("username");
        // note must be present in the extras, since its length is read right below; the counter
        // starts at that length, e.g. "abc" shows 3.
        note = bundle.getString("note");
        et_input = (EditText) findViewById(R.id.et_input);
        et_input.setText(note);
        tv_number.setText(""+note.length());
        // Only the empty case changes the background here; a non-empty note keeps the layout's own
        // button background until the text is edited.
        if (et_input.getText().length()==0){
            btn_save.setBackgroundResource(R.mipmap.btn_cancel_unclick);
            // This has to follow setOnClickListener, which makes the view clickable again.
            btn_save.setClickable(false);
        } else {
            btn_save.setClickable(true);
        }
        // All three callbacks rewrite the counter; beforeTextChanged shows the old length, which
        // onTextChanged and afterTextChanged replace with the new one, and those two keep the save
        // button in step with emptiness.
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                tv_number.setText(""+s.length());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_number.setText(""+s.length());
                if (s.length()==0){
                    btn_save.setBackgroundResource(R.mipmap.btn_cancel_unclick);
                    btn_save.setClickable(false);
                } else {
                    btn_save.setBackgroundResource(R.drawable.selector_save);
                    btn_save.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                tv_number.setText(""+s.length());
                if (s.length()==0){
                    btn_save.setBackgroundResource(R.mipmap.btn_cancel_unclick);
                    btn_save.setClickable(false);
                } else {
                    btn_save.setBackgroundResource(R.drawable.selector_save);
                    btn_save.setClickable(true);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel :
                finish();
                break;
            case R.id.btn_save :
                // The request is only sent here; the screen finishes when the backend has stored
                // the note, and stays open on a failure.
                initData();
                break;
            default:
                break;
        }
    }

    private void initData() {
        // The signature covers, in this order, account, note, username and token; the token is
        // signed but never sent as a parameter, and changing the order changes the signature.
        ArrayList<String> strList = new ArrayList<String>();
        strList.add(SpUtils.get(CustomerSuggActivity.this, "account", "").toString());
        strList.add(et_input.getText().toString());
        strList.add(username);
        strList.add(SpUtils.get(CustomerSuggActivity.this, "token", "").toString());
        // Account and token both come from SpUtils with an empty-string default, so a missing
        // login value is signed and sent as "".
        OkHttpUtils
                .post()
                .url(UrlHelper.UpdateNoteUrl)
                .addParams("username", username)
                .addParams("note", et_input.getText().toString())
                .addParams("account", SpUtils.get(CustomerSuggActivity.this, "account", "").toString())
                .addParams("sign", SignValue.sgin(strList))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only shows a timeout toast; the screen stays open so
                        // the user can tap save again.
                        Toast.makeText(CustomerSuggActivity.this, "网络连接超时", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("CustomerSugg",response);
                        // Status 3 shows a toast and returns to login; success saves the edited
                        // text locally under "note" + username; any other status says it failed.
                        int status = GsonUtils.Status(response);
                        if(status==3){
                            Toast.makeText(CustomerSuggActivity.this,"您已离职，不可登录融小宝",Toast.LENGTH_SHORT).show();

                            Intent intent=new Intent(CustomerSuggActivity.this, LoginItActivity.class);
                            startActivity(intent);
                            finish();
                        }else if(status==1){
                            // Saved under "note" plus the username, e.g. "note" and "u1" give
                            // "noteu1", so each customer's note has its own key.
                            SpUtils.put(CustomerSuggActivity.this,"note" + username,et_input.getText().toString());
                            finish();
                        }else {
                            Toast.makeText(CustomerSuggActivity.this,"备注保存失败",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean canOpen = (boolean) SpUtils.get(this, "is_open", false);  //判断是否开启密码
        // The same gesture-lock check as on the customer screen: type 1 is set before
        // SetGestureActivity starts with its prompt.
        if (canOpen&&!CommonState.IsUnLock){
            CommonState.GESTURE_TYPE=1;
            Intent intent=new Intent(this,SetGestureActivity.class);
            intent.putExtra("data","登录请解开手势密码");
            startActivity(intent);
        }
    }
}
