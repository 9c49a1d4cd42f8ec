/*
 * Shows one plan's details (rate, term and expected profit on ten thousand), all passed in as
 * intent string extras, and prepares a share link built from them. initView finds the labels,
 * initData fills them and sets the inherited share fields, and initListener registers the share
 * button. When no profit is passed in but a term is, yueTouProfit asks the server and fills the
 * profit line when the reply arrives. otherClick reacts to the share button by dimming the window
 * and opening a popup.
 */
package com.eldalia.rongxiaobao.activity.two_term;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.umeng.socialize.media.UMImage;
import com.eldalia.rongxiaobao.R;
import com.eldalia.rongxiaobao.activity.LoginItActivity;
import com.eldalia.rongxiaobao.bean.YueTouProfit;
import com.eldalia.rongxiaobao.common.MyApplication;
import com.eldalia.rongxiaobao.util.GsonUtils;
import com.eldalia.rongxiaobao.util.SpUtils;
import com.eldalia.rongxiaobao.util.UrlHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class MotouDetailActivity extends MyBaseActivity {
    private TextView moutoudetailitemrate;
    private TextView moutoudetailitemterm;
    private TextView moutoudetailiteminterest;
    /**
     * Raw intent extras, and any of them may be null. Every label write below is guarded by
     * TextUtils.isEmpty, so a missing value leaves the layout's own text in place.
     */
    private String name;
    private String rate;
    private String term;
    private String profit;
    private TextView moutdetailterm;
    private TextView termrate;
    private Button motoudetailshare;

    @Override
    protected void initListener() {
        // Registers the activity itself as the listener; otherClick handles the share button's id.
        motoudetailshare.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        iv_right.setVisibility(View.GONE);
        name = getIntent().getStringExtra("name");
        rate = getIntent().getStringExtra("rate");
        term = getIntent().getStringExtra("term");
        profit = getIntent().getStringExtra("profit");
        /**
         * 分享
         */
        image = new UMImage(MyApplication.getmContext(), BitmapFactory.decodeResource(getResources(), R.drawable.share_one));
        share_titile = "这么赚钱,有点意思";
        share_content = "赚到停不下来,近百万人的赚钱秘密就在这里!";
        // The share link appends rate, term, the stored empcode (empty if none saved), name and
        // profit as query parameters. For example, rate 9% and term 12 put
        // incomeRate=9%&endMonth=12 into the link.
        confirm_code = UrlHelper.SHARE_YUETOU + "?incomeRate=" + rate + "&endMonth=" + term + "&code=" + SpUtils.getString(MyApplication.getmContext(), "empcode", "") + "&proName=" + name + "&profit=" + profit;
        if (!TextUtils.isEmpty(name))
            tv_title.setText(name);
        if (!TextUtils.isEmpty(rate)) {
            moutoudetailitemrate.setText(rate);
            termrate.setText("年化出借回报率" + rate + "。");
        }
        if (!TextUtils.isEmpty(term)) {
            // Term is a count of months: term 12 shows 12个月 here and 投资期限为12个月 in the sentence
            // line.
            moutoudetailitemterm.setText(term + "个月");
            moutdetailterm.setText("投资期限为" + term + "个月");
        }
        if (!TextUtils.isEmpty(profit)) {
            // Shows the passed profit as given, as yuan earned on 10,000 yuan; profit 800 reads
            // 投资一万元,预计收益800元.
            moutoudetailiteminterest.setText("投资一万元,预计收益" + profit + "元");
        } else if (!TextUtils.isEmpty(term)) {
            // With no profit passed in, it is requested from the server for an amount of 10000,
            // the sum the label quotes, over the term; without a term the line keeps its layout text.
            yueTouProfit();
        }
    }

    private void yueTouProfit() {
        // Posts productId 1, amount 10000 and investMonth set to term. onError does nothing, so a
        // failed request leaves the profit line as the layout had it.
        OkHttpUtils.post()
                .url(UrlHelper.ytMoney)
                .addParams("productId", "1")
                .addParams("amount", "10000")
                .addParams("investMonth", term)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e(response);

                        // Status 3 marks, per the toast, a user who has left the company. The
                        // screen then opens LoginItActivity and closes itself.
                        if (GsonUtils.Status(response) == 3) {
                            Toast.makeText(MotouDetailActivity.this, "您已离职，不可登录融小宝", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(MotouDetailActivity.this, LoginItActivity.class);
                            MotouDetailActivity.this.startActivity(intent);
                            MotouDetailActivity.this.finish();
                        } else {
                            // Any other status is parsed as YueTouProfit, and its data profit, if
                            // any (an error reply has none), is shown.
                            Gson gson = new Gson();
                            YueTouProfit yueTouProfit = gson.fromJson(GsonUtils.getData(response), YueTouProfit.class);
                            if (yueTouProfit.getData() != null && yueTouProfit.getData().getProfit() != null) {
                                moutoudetailiteminterest.setText("投资一万元,预计收益" + yueTouProfit.getData().getProfit() + "元");
                            }

                        }
                    }
                });
    }

    @Override
    protected void initView() {
        moutoudetailitemrate = (TextView) findViewById(R.id.moutoudetail_item_rate);
        moutoudetailitemterm = (TextView) findViewById(R.id.moutoudetail_item_term);
        moutoudetailiteminterest = (TextView) findViewById(R.id.moutoudetail_item_interest);
        moutdetailterm = (TextView) findViewById(R.id.moutdetail_term);
        termrate = (TextView) findViewById(R.id.term_rate);
        motoudetailshare = (Button) findViewById(R.id.motou_detail_share);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_motou_detail;
    }

    @Override
    protected void otherClick(View v) {
        switch (v.getId()) {
            case R.id.motou_detail_share:
                // Dims the window to alpha 0.6 before the popup opens. Both helpers are inherited,
                // and the popup gets a fresh inflation of this screen's layout.
                backgroundAlpha(0.6f);
                showPopWindow(View.inflate(MyApplication.getmContext(), getLayoutId(), null));
                break;
        }
    }
}
