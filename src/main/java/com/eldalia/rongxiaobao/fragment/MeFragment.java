/*
 * Shows the employee's profile. Each resume signs and sends a GET with the stored account, then
 * reads the status from the answer and either fills four text views, shows a toast or opens the
 * login screen. The two rows open the reminder and settings screens, and the settings row also
 * finishes the host activity.
 */
package com.eldalia.rongxiaobao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.eldalia.rongxiaobao.R;
import com.eldalia.rongxiaobao.activity.LoginItActivity;
import com.eldalia.rongxiaobao.activity.MeMsgActivity;
import com.eldalia.rongxiaobao.activity.SettingActivity;
import com.eldalia.rongxiaobao.util.GsonUtils;
import com.eldalia.rongxiaobao.util.SignValue;
import com.eldalia.rongxiaobao.util.SpUtils;
import com.eldalia.rongxiaobao.util.UrlHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 我的: the employee's name, account and figures from MINE_URL, and the rows 我的提醒 and 设置.
 */
public class MeFragment extends Fragment implements View.OnClickListener {
    private View view;
    private TextView tv_title;
    private ImageView iv_left, iv_right;
    private TextView tv_name, tv_account, tv_customer_num, tv_remind_num;
    private LinearLayout ll_remind, ll_setting;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_ attributes are not applied.
        view = inflater.inflate(R.layout.me_fragment, null);
        initUI();
        return view;
    }

    private void initUI() {
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("我的");
        iv_left = (ImageView) view.findViewById(R.id.iv_left);
        iv_right = (ImageView) view.findViewById(R.id.iv_right);
        iv_left.setVisibility(View.GONE);
        iv_right.setVisibility(View.GONE);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_account = (TextView) view.findViewById(R.id.tv_account);
        tv_customer_num = (TextView) view.findViewById(R.id.tv_customer_num);
        tv_remind_num = (TextView) view.findViewById(R.id.tv_remind_num);
        ll_remind = (LinearLayout) view.findViewById(R.id.ll_remind);
        ll_setting = (LinearLayout) view.findViewById(R.id.ll_setting);
        // This fragment is the single click listener for both rows; onClick tells them apart by
        // view id.
        ll_remind.setOnClickListener(this);
        ll_setting.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so the figures follow what 我的提醒 changed.
        http();
    }

    /**
     * The sign covers account and token, in that order. The token is sent only through the sign.
     */
    private void http() {
        ArrayList<String> list = new ArrayList<>();
        // Indexes 0 and 1 fix the order the sign is built from. Both default to "" when nothing is
        // stored, and the request is still sent.
        list.add(0, (String) SpUtils.get(getActivity(), "account", ""));
        list.add(1, (String) SpUtils.get(getActivity(), "token", ""));
        // Runs asynchronously; each resume issues a new request without cancelling an earlier one,
        // so answers can arrive in any order.
        OkHttpUtils.get()
                .url(UrlHelper.MINE_URL)
                .addParams("sign", SignValue.sgin(list))
                .addParams("account", (String) SpUtils.get(getActivity(), "account", ""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The error toast is skipped when the fragment is no longer attached,
                        // since there is no activity to show it on.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "网络连接超时", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("MeFragment", response);
                        // The answer may come after the user left this tab.
                        if (getActivity() == null) {
                            return;
                        }
                        // Status values other than 0 to 3 fall through the switch and leave the
                        // view unchanged.
                        switch (GsonUtils.Status(response)) {
                            case 0:
                                Toast.makeText(getActivity(), "服务器繁忙~", Toast.LENGTH_SHORT).show();
                                break;
                            case 1:
                                // The answer is parsed again from GsonUtils.getData and the inner
                                // data object is taken; a missing data key gives null, which get
                                // turns into blanks.
                                JsonObject data = new JsonParser().parse(GsonUtils.getData(response)).getAsJsonObject().getAsJsonObject("data");
                                // For example {"empName":"A","customerNum":5} shows "A" and "5",
                                // while account and remindNum show blank.
                                tv_name.setText(get(data, "empName"));
                                tv_account.setText(get(data, "account"));
                                tv_customer_num.setText(get(data, "customerNum"));
                                tv_remind_num.setText(get(data, "remindNum"));
                                break;
                            case 2:
                                Toast.makeText(getActivity(), "账号在其他设备登录，请重新登录", Toast.LENGTH_SHORT).show();
                                // Opens login but leaves the host activity running, unlike case 3.
                                startActivity(new Intent(getActivity(), LoginItActivity.class));
                                break;
                            case 3:
                                Toast.makeText(getActivity(), "您已离职，不可登录融小宝", Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(getActivity(), LoginItActivity.class));
                                // The host is finished so that back does not return to it after
                                // the login screen opens.
                                getActivity().finish();
                                break;
                        }
                    }
                });
    }

    /**
     * A missing or null field shows as "".
     */
    private String get(JsonObject data, String key) {
        // A null data object is treated like a missing key.
        JsonElement el = data == null ? null : data.get(key);
        // getAsString works only on primitives; an object or array value here would throw.
        return el == null || el.isJsonNull() ? "" : el.getAsString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_remind://我的提醒
                startActivity(new Intent(getActivity(), MeMsgActivity.class));
                break;
            case R.id.ll_setting://设置
                // SettingActivity starts MainActivity again on its way back (Current_Index 4).
                startActivity(new Intent(getActivity(), SettingActivity.class));
                // The host activity is finished right after the start, so this fragment is
                // destroyed with it.
                getActivity().finish();
                break;
        }
    }
}
