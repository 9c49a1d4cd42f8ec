/*
 * Detail list of pending repayments for one customer and date. initUI reads userName, date and
 * custemName from the Intent extras, titles the screen with the name, and attaches an adapter to
 * an empty list. initData then requests page 1 with a page size of 1000 and a signature. The
 * fastjson-parsed response replaces mCountList, and notifyDataSetChanged redraws the rows from it.
 * WaitDetailAdapter renders each record, picking one of two sets of date rows by whether the
 * product name contains "月月升", and formatDouble writes amounts and rates with two decimals.
 */
package com.eldalia.rongxiaobao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.eldalia.rongxiaobao.BaseAdapter;
import com.eldalia.rongxiaobao.R;
import com.eldalia.rongxiaobao.bean.WaitDetailBean;
import com.eldalia.rongxiaobao.util.SignValue;
import com.eldalia.rongxiaobao.util.SpUtils;
import com.eldalia.rongxiaobao.util.UrlHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 待回款详情
 */
public class WaitCollectDetailActivity extends SuperActivity {
    private ImageView iv_left;
    private ImageView iv_right;
    private TextView tv_title;
    private ListView lv_list;
    private WaitDetailAdapter waitDetailAdapter;
    /**
     * Backs the adapter, which reads this field on every call, so replacing the whole list in
     * onResponse is enough for the next redraw. It starts empty, so getCount returns 0 until the
     * response arrives.
     */
    private List<WaitDetailBean.DataBean> mCountList;
    private String userName;
    private String date;
    private String custemName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.waitcollectdetail_activity);
        // initUI must run first: it reads the extras that initData sends and creates the adapter
        // that initData's callback notifies.
        initUI();
        initData();
    }



    private void initData() {
        // The sign is computed over userName, date, token, page "1", size "1000" and account, in
        // this order. The request carries the same values except token, so any change to the
        // parameters needs this list changed to match.
        ArrayList<String> strList = new ArrayList<String>();
        strList.add(userName);
        strList.add(date);
        strList.add(SpUtils.get(this, "token", "").toString());
        strList.add("1");
        strList.add("1000");
        strList.add(SpUtils.get(this, "account", "").toString());
        OkHttpUtils
                .get()

                .url(UrlHelper.WaitTraceDetailRequestURL)
                .addParams("account", SpUtils.get(this, "account", "").toString())
                .addParams("date", date)
                .addParams("userName", userName)
                .addParams("pageNumber", "1")
                .addParams("pageSize", "1000")
                .addParams("sign", SignValue.sgin(strList))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("DetailActivity", response);
                        WaitDetailBean waitDetailBean = JSONObject.parseObject(response, WaitDetailBean.class);
                        mCountList = waitDetailBean.getData();
                        waitDetailAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void initUI() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The launching screen supplies these three strings. userName and date go into the
        // request, and custemName goes only into the title.
        userName = bundle.getString("userName");
        date = bundle.getString("date");
        custemName = bundle.getString("custemName");

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(custemName);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setVisibility(View.GONE);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        lv_list = (ListView) findViewById(R.id.lv_list);
        mCountList = new ArrayList<>();
        waitDetailAdapter = new WaitDetailAdapter();
        lv_list.setAdapter(waitDetailAdapter);
    }


    //WaitDetailListView的适配器
    public class WaitDetailAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mCountList.size();
        }

        @Override
        public Object getItem(int position) {
            return mCountList.get(position);
        }

        @Override
        public long getItemId(int postion) {
            // Row ids are simply positions; the records have no stable ids.
            return postion;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            // ViewHolder reuse: the views are looked up once per inflated row and cached in its
            // tag, so recycled rows skip findViewById.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(WaitCollectDetailActivity.this, R.layout.waitcollect_act_item, null);
                viewHolder.tv_leixing = (TextView) convertView.findViewById(R.id.tv_leixing);
                viewHolder.tv_tz_money = (TextView) convertView.findViewById(R.id.tv_tz_money);
                viewHolder.tv_tz_time = (TextView) convertView.findViewById(R.id.tv_tz_time);
                viewHolder.tv_lv_year = (TextView) convertView.findViewById(R.id.tv_lv_year);
                viewHolder.tv_jx_date = (TextView) convertView.findViewById(R.id.tv_jx_date);
                viewHolder.tv_tz_date = (TextView) convertView.findViewById(R.id.tv_tz_date);
                viewHolder.tv_end_date = (TextView) convertView.findViewById(R.id.tv_end_date);
                viewHolder.tz_ds_benjin = (TextView) convertView.findViewById(R.id.tz_ds_benjin);
                viewHolder.tz_ds_shouyi = (TextView) convertView.findViewById(R.id.tz_ds_shouyi);

                viewHolder.rl_yc_1 = (RelativeLayout) convertView.findViewById(R.id.rl_yc_1);
                viewHolder.rl_yc_2 = (RelativeLayout) convertView.findViewById(R.id.rl_yc_2);
                viewHolder.rl_yc_3 = (RelativeLayout) convertView.findViewById(R.id.rl_yc_3);

                viewHolder.rl_yys_1 = (RelativeLayout) convertView.findViewById(R.id.rl_yys_1);
                viewHolder.rl_yys_2 = (RelativeLayout) convertView.findViewById(R.id.rl_yys_2);
                viewHolder.rl_yys_3 = (RelativeLayout) convertView.findViewById(R.id.rl_yys_3);
                viewHolder.tv_tz_yys_date = (TextView) convertView.findViewById(R.id.tv_tz_yys_date);
                viewHolder.tv_jx_yys_date = (TextView) convertView.findViewById(R.id.tv_jx_yys_date);
                viewHolder.tv_tc_yys_date = (TextView) convertView.findViewById(R.id.tv_tc_yys_date);
                viewHolder.tv_tz_date_yys = (TextView) convertView.findViewById(R.id.tv_tz_date_yys);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.tv_leixing.setText(mCountList.get(position).getI_pro_name());
            viewHolder.tv_tz_money.setText(formatDouble(mCountList.get(position).getI_amount()) + "元");
            // For 月月升 products, this month text is overwritten below with the lock period in days.
            viewHolder.tv_tz_time.setText(mCountList.get(position).getI_period() + "个月");
            viewHolder.tv_lv_year.setText(formatDouble(mCountList.get(position).getI_annual_rate()) + "%");

            viewHolder.tz_ds_benjin.setText(formatDouble(mCountList.get(position).getI_amount()) + "元");
            viewHolder.tz_ds_shouyi.setText(formatDouble(mCountList.get(position).getI_prospective_earnings()) + "元");
            // Rows are recycled, so both branches set the visibility of all six groups and the
            // label text. Without that, a row reused from the other product type would keep the
            // wrong rows shown; for example, a recycled row showing rl_yc_* is switched to
            // rl_yys_* here.
            if (mCountList.get(position).getI_pro_name().contains("月月升")) {
                viewHolder.rl_yc_1.setVisibility(View.GONE);
                viewHolder.rl_yc_3.setVisibility(View.GONE);
                viewHolder.rl_yc_2.setVisibility(View.GONE);

                viewHolder.rl_yys_1.setVisibility(View.VISIBLE);
                viewHolder.rl_yys_2.setVisibility(View.VISIBLE);
                viewHolder.rl_yys_3.setVisibility(View.VISIBLE);
                viewHolder.tv_tz_date_yys.setText("锁定期限");
                viewHolder.tv_tz_time.setText(mCountList.get(position).getI_lock_period() + "天");

                viewHolder.tv_tz_yys_date.setText(mCountList.get(position).getI_time());
                viewHolder.tv_jx_yys_date.setText(mCountList.get(position).getBearing_time());
                viewHolder.tv_tc_yys_date.setText(mCountList.get(position).getI_exit_time());
            } else {
                viewHolder.rl_yc_1.setVisibility(View.VISIBLE);
                viewHolder.rl_yc_3.setVisibility(View.VISIBLE);
                viewHolder.rl_yc_2.setVisibility(View.VISIBLE);

                viewHolder.rl_yys_1.setVisibility(View.GONE);
                viewHolder.rl_yys_2.setVisibility(View.GONE);
                viewHolder.rl_yys_3.setVisibility(View.GONE);
                viewHolder.tv_tz_date_yys.setText("投资期限");
                // Only the rl_yc_* date fields are filled here; the rl_yys_* fields may keep text
                // from an earlier record, but they stay hidden.
                viewHolder.tv_jx_date.setText(mCountList.get(position).getBearing_time());
                viewHolder.tv_tz_date.setText(mCountList.get(position).getI_time());
                viewHolder.tv_end_date.setText(mCountList.get(position).getExpire_time());
            }


            return convertView;
        }
    }

    /**
     * Holds the views of one inflated row and is stored as that row's tag.
     */
    public class ViewHolder {
        /**
         * 类型
         */
        TextView tv_leixing;
        /**
         * 投资金额
         */
        TextView tv_tz_money;
        /**
         * 投资期限
         */
        TextView tv_tz_time;
        /**
         * 利率
         */
        TextView tv_lv_year;
        /**
         * 计息日期
         */
        TextView tv_jx_date;
        /**
         * 投资日期
         */
        TextView tv_tz_date;
        /**
         * 到期日期
         */
        TextView tv_end_date;
        /**
         * Principal, filled with the invested amount again; tz_ds_shouyi shows the prospective
         * earnings.
         */
        TextView tz_ds_benjin;
        TextView tz_ds_shouyi;

        /**
         * Shown for products without 月月升 in the name, and hidden for those with it.
         */
        RelativeLayout rl_yc_1;
        RelativeLayout rl_yc_2;
        RelativeLayout rl_yc_3;


        /**
         * The opposite group, shown only for 月月升 products.
         */
        RelativeLayout rl_yys_1;
        RelativeLayout rl_yys_2;
        RelativeLayout rl_yys_3;
        /**
         * 投资日期
         */
        TextView tv_tz_yys_date;
        /**
         * 计息日期
         */
        TextView tv_jx_yys_date;
        /**
         * Shows the exit time for 月月升 products.
         */
        TextView tv_tc_yys_date;
        /**
         * Label text, switched between 锁定期限 and 投资期限 by product type.
         */
        TextView tv_tz_date_yys;
    }

    /**
     * double类型保留两位小数
     */
    private String formatDouble(double actual_interest) {
        // The pattern ##0.00 gives two decimals and at least one integer digit, with no grouping.
        // For example, 1234.5 gives "1234.50" and 0.5 gives "0.50". 0.125 gives "0.12", because
        // DecimalFormat rounds half-even by default. The decimal separator follows the default
        // locale.
        DecimalFormat decimalFormat = new DecimalFormat("##0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
        String p = decimalFormat.format(actual_interest);//format 返回的是字符串
        return p;
    }
}
