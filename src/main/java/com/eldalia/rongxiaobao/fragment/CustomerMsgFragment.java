/*
 * Shows one customer's details, balances and a free-text note for the logged-in account, filled by
 * two signed GET requests keyed by the stored account and the customer's username. onCreateView
 * inflates the layout and binds the views in initUI, then starts initData for the profile and
 * initDataForNote for the note. onResume starts the note request again whenever the screen
 * returns. Both callbacks branch on the same status code: 0 shows an error toast, 1 fills the
 * views, 2 shows a re-login toast and opens LoginItActivity, and any other value changes nothing.
 * initData also records isTop, readable through getIsTop(), before calling the host activity's
 * switchStar().
 */
package com.eldalia.rongxiaobao.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eldalia.rongxiaobao.R;
import com.eldalia.rongxiaobao.activity.CustomerMsgActivity;
import com.eldalia.rongxiaobao.activity.CustomerSuggActivity;
import com.eldalia.rongxiaobao.activity.LoginItActivity;
import com.eldalia.rongxiaobao.bean.CustomerMsgBean;
import com.eldalia.rongxiaobao.bean.NoteBean;
import com.eldalia.rongxiaobao.util.GsonUtils;
import com.eldalia.rongxiaobao.util.SignValue;
import com.eldalia.rongxiaobao.util.SpUtils;
import com.eldalia.rongxiaobao.util.UrlHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;

import okhttp3.Call;

/**
 * The system recreates fragments through the no-argument constructor, so mContext stays null
 * unless the two-argument constructor was used; username comes back from the arguments.
 */
@SuppressLint("ValidFragment")
public class CustomerMsgFragment extends Fragment {

    private TextView tv_customer_name;
    private TextView tv_customer_bir;
    private TextView tv_invest_new;
    private TextView tv_join_date;
    private TextView tv_realname_date;
    private View view;
    private CustomerMsgActivity mContext;
    private String username;
    private TextView tv_daishou_money;
    private TextView tv_my_daishou_money;
    private TextView tv_sum_money;
    private TextView tv_sum_zhebiao_money;
    private TextView tv_zh_money;
    private TextView tv_zt_money;
    /**
     * Holds the last parsed profile response and is replaced on each status-1 answer from
     * initData.
     */
    private CustomerMsgBean customerMsgBean;
    /**
     * Null until the profile request succeeds with status 1, so getIsTop() returns null before
     * then.
     */
    private String isTop;
    private TextView tv_remarks;
    private ImageView iv_remark;
    private TextView cunguan_money;
    private TextView tv_time2;
    private TextView tv_time3;
    private TextView tv_time4;

    public String getIsTop() {
        return isTop;
    }

    /**
     * Keeps username both in the field and in the arguments bundle, so a copy rebuilt through the
     * no-argument constructor can still find it.
     */
    public CustomerMsgFragment(CustomerMsgActivity context, String username) {
        this.mContext = context;
        this.username = username;
        Bundle args = new Bundle();
        args.putString("username", username);
        setArguments(args);
    }
    public CustomerMsgFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.customer_massage_fragment, null);
        // Must run before initUI and the two requests, because the note preference key and both
        // queries are built from username.
        if (username == null && getArguments() != null) {
            username = getArguments().getString("username");
        }
        initUI();
        initData();//加载基本信息数据
        initDataForNote();//加载备注信息数据
        return view;
    }

    /**
     * Called from onCreateView and from onResume, so each return to the screen replaces the shown
     * note with the server's copy.
     */
    private void initDataForNote() {
        // The sign covers account, username and token in that order; only account, username and
        // sign go out as parameters, so the token is sent only inside the sign.
        final ArrayList<String> strList = new ArrayList<>();
        strList.add(SpUtils.get(getActivity(), "account", "").toString());
        strList.add(username);
        strList.add(SpUtils.get(getActivity(), "token", "").toString());
        OkHttpUtils.get()
                .url(UrlHelper.GET_NOTE)
                .addParams("username", username)
                .addParams("account", SpUtils.get(getActivity(), "account", "").toString())
                .addParams("sign", SignValue.sgin(strList))
                .build()
                .execute(new StringCallback() {//获取客户备注信息
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The answer can arrive after the fragment is detached; without this check
                        // the toast would get a null context.
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(),"网络连接超时",Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        if (getActivity() == null) {
                            return;
                        }
                        Log.e("CustomerSugg--------1", response);
                        // The numeric status picks the branch, and only status 1 parses the body
                        // into a bean.
                        int status = GsonUtils.Status(response);
                        if (status == 0) {
                            // Shows the server message.
                            Toast.makeText(getActivity().getApplicationContext(), "服务器错误" + GsonUtils.msg(response), Toast.LENGTH_SHORT).show();
                        } else if (status == 1) {
                            Gson gson = new Gson();
                            NoteBean noteBean = gson.fromJson(response,NoteBean.class);
                            // Replaces the text preset from this customer's "note" preference in initUI().
                            tv_remarks.setText(noteBean.getData().getNote());
                        } else if (status == 2) {
                            Toast.makeText(getActivity().getApplicationContext(), "账号在其他设备登录，请重新登录", Toast.LENGTH_SHORT).show();
                            // The login screen opens over this one without finishing it.
                            Intent intent = new Intent(getActivity(), LoginItActivity.class);
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * Loads the profile from ClientDetailUrl, signed the same way as initDataForNote.
     */
    private void initData() {
        final ArrayList<String> strList = new ArrayList<>();
        strList.add(SpUtils.get(getActivity(), "account", "").toString());
        strList.add(username);
        strList.add(SpUtils.get(getActivity(), "token", "").toString());

        OkHttpUtils.get()
                .url(UrlHelper.ClientDetailUrl)
                .addParams("account", SpUtils.get(getActivity(), "account", "").toString())
                .addParams("username", username)
                .addParams("sign", SignValue.sgin(strList))
                .build()
                .execute(new StringCallback() {//获取客户基本信息
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("CustomerMsgFragment", "出错了");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Returns early once the fragment is detached, since the toast, the
                        // activity cast and startActivity below all need an attached activity.
                        if (getActivity() == null) {
                            return;
                        }
                        Log.e("CustomerMsgFragment", response);
                        int status = GsonUtils.Status(response);
                        if (status == 0) {
                            Toast.makeText(getActivity().getApplicationContext(), "服务器错误", Toast.LENGTH_SHORT).show();
                        } else if (status == 1) {
                            Gson gson = new Gson();
                            customerMsgBean = gson.fromJson(response, CustomerMsgBean.class);
                                // isTop is set before switchStar() so the activity sees the new
                                // value; the cast needs the host to be a CustomerMsgActivity, or
                                // it throws ClassCastException.
                                isTop = customerMsgBean.getData().getIsTop();
                                ((CustomerMsgActivity) getActivity()).switchStar();
                            tv_customer_bir.setText(customerMsgBean.getData().getBirthday());
                            tv_invest_new.setText(customerMsgBean.getData().getLatelyMmount());
                            tv_join_date.setText(customerMsgBean.getData().getRegisterTime());
                            tv_realname_date.setText(customerMsgBean.getData().getRealnameTime());
                            // Principal, investment total, zhebiao total and zcj balance are
                            // appended as returned, while profit, balance and transfer money go
                            // through formatDouble for exactly two decimals.
                            tv_daishou_money.setText(customerMsgBean.getData().getPendingPrincipal() + "元");
                            tv_my_daishou_money.setText(formatDouble(customerMsgBean.getData().getPendingProfit()) + "元");
                            tv_sum_money.setText(customerMsgBean.getData().getInvestmentsTotal() + "元");
                            tv_sum_zhebiao_money.setText(customerMsgBean.getData().getZhebiaoAmountTotal() + "元");
                            tv_zh_money.setText(formatDouble(customerMsgBean.getData().getBalance()) + "元");
                            tv_zt_money.setText(formatDouble(customerMsgBean.getData().getTranMoney()) + "元");
                            // The name label shows the username passed in, not a field from the
                            // response.
                            tv_customer_name.setText(username);
                            cunguan_money.setText(customerMsgBean.getData().getZcjbalance()+"元");
                        } else if (status == 2) {
                            Toast.makeText(getActivity().getApplicationContext(), "账号在其他设备登录，请重新登录", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getActivity(), LoginItActivity.class);
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * Binds every view the callbacks write to, so it has to run before initData and
     * initDataForNote are started.
     */
    private void initUI() {
        tv_customer_name = (TextView) view.findViewById(R.id.tv_customer_name);
        cunguan_money = (TextView) view.findViewById(R.id.cunguan_money);
        tv_zh_money = (TextView) view.findViewById(R.id.tv_zh_money);
        tv_zt_money = (TextView) view.findViewById(R.id.tv_zt_money);
        tv_customer_bir = (TextView) view.findViewById(R.id.tv_customer_bir);
        tv_invest_new = (TextView) view.findViewById(R.id.tv_invest_new);
        tv_join_date = (TextView) view.findViewById(R.id.tv_join_date);
        tv_realname_date = (TextView) view.findViewById(R.id.tv_realname_date);
        tv_remarks = (TextView) view.findViewById(R.id.tv_remarks);
        iv_remark = (ImageView) view.findViewById(R.id.iv_remark);
        // Opens the note editor with this customer's username and the note text shown at that
        // moment. That text is the stored preference, or the server's note once it has arrived.
        iv_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),CustomerSuggActivity.class);
                intent.putExtra("username",username);
                intent.putExtra("note",tv_remarks.getText());
                startActivity(intent);
            }
        });
        tv_daishou_money = (TextView) view.findViewById(R.id.tv_daishou_money);
        tv_my_daishou_money = (TextView) view.findViewById(R.id.tv_my_daishou_money);
        tv_realname_date = (TextView) view.findViewById(R.id.tv_realname_date);
        tv_sum_money = (TextView) view.findViewById(R.id.tv_sum_money);
        tv_sum_zhebiao_money = (TextView) view.findViewById(R.id.tv_sum_zhebiao_money);
        // Placeholder until initDataForNote() returns. It comes from this customer's "note" + username
        // preference, or is empty if that is unset.
        tv_remarks.setText(SpUtils.get(getActivity().getApplicationContext(), "note" + username, "").toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first display this runs right after onCreateView, so the note is requested a second
        // time. Later calls reload it each time the screen comes back, for example from
        // CustomerSuggActivity.
        initDataForNote();
    }

    /**
     * Rounds to two decimals, with no grouping and at least one integer digit: 1234.5 gives
     * "1234.50", 0.7 gives "0.70" and 3.456 gives "3.46".
     */
    private String formatDouble(double d){
        DecimalFormat decimalFormat = new DecimalFormat("##0.00");
        return decimalFormat.format(d);
    }
}
