/*
 * Shows one product's detail from intent extras, prepares the share content and charts the
 * product's rate series fetched from the server. initData fills the title, rate and term texts
 * from extras that may be missing. It also builds the share link from the product id and a stored
 * empcode value, and it starts the POST request only when a product id exists. A reply whose
 * status is 3 sends the user to the login screen and closes this activity. Any other reply is
 * turned into an array for StatscsView. The share button dims the window and opens a pop window.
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
import com.eldalia.rongxiaobao.bean.ZhuZhuangTuBean;
import com.eldalia.rongxiaobao.common.MyApplication;
import com.eldalia.rongxiaobao.util.GsonUtils;
import com.eldalia.rongxiaobao.util.SpUtils;
import com.eldalia.rongxiaobao.util.UrlHelper;
import com.eldalia.rongxiaobao.widget.StatscsView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class YueyueDetailActivity extends MyBaseActivity {


    private TextView yueyuedetailitemrate;
    private TextView yueyuedetailitemterm;
    private TextView yueyuedetailterm;
    private Button yueyuedetailshare;
    /**
     * Extras read in initData. Each may be null, and each text view is set only when its extra is
     * non-empty.
     */
    private String name;
    private String rate;
    private String term;
    private String productId;
    private StatscsView statcsview;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_yueyue_detail;
    }

    @Override
    protected void initView() {
        yueyuedetailitemrate = (TextView) findViewById(R.id.yueyuedetail_item_rate);
        yueyuedetailitemterm = (TextView) findViewById(R.id.yueyuedetail_item_term);
        yueyuedetailterm = (TextView) findViewById(R.id.yueyuedetail_term);
        yueyuedetailshare = (Button) findViewById(R.id.yueyue_detail_share);
        statcsview = (StatscsView) findViewById(R.id.statcsview);
        iv_right.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        yueyuedetailshare.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        iv_right.setVisibility(View.GONE);
        name = getIntent().getStringExtra("name");
        rate = getIntent().getStringExtra("rate");
        term = getIntent().getStringExtra("term");
        productId = getIntent().getStringExtra("productId");
        // The share image, title, text and link are all set here, before any share click can
        // happen.
        image = new UMImage(MyApplication.getmContext(), BitmapFactory.decodeResource(getResources(), R.drawable.share_one));
        share_titile = "这么赚钱,有点意思";
        share_content = "赚到停不下来,近百万人的赚钱秘密就在这里!";
        // The link appends the product id and the saved empcode, with an empty string given to
        // SpUtils as the fallback.
        confirm_code = UrlHelper.SHARE_YUEYUE + "?id=" + productId + "&code=" +
                SpUtils.getString(MyApplication.getmContext(), "empcode", "");
        if (!TextUtils.isEmpty(name)) {
            tv_title.setText(name);
        }
        if (!TextUtils.isEmpty(rate)) {
            yueyuedetailitemrate.setText(rate);
        }
        if (!TextUtils.isEmpty(term)) {
            // The term extra is used as a number of days in both texts.
            yueyuedetailitemterm.setText(term + "天");
            yueyuedetailterm.setText("产品期限为12个月，锁定期为" + term + "天，锁定期结束之后可灵活退出。");
        }
        // Without a product id there is no rate series to ask for.
        if (!TextUtils.isEmpty(productId)) {
            getZhuZhuangTuData();
        }
    }

    /**
     * Posts the product id to the monthRoseDetail URL. The callback runs later, after initData has
     * returned.
     */
    private void getZhuZhuangTuData() {
        OkHttpUtils
                .post()
                .url(UrlHelper.monthRoseDetail)
                .addParams("id", productId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e(response);
                        // A status of 3 from GsonUtils ends the visit: a toast is shown, the login
                        // screen is started and this activity finishes without parsing the reply.
                        if (GsonUtils.Status(response) == 3) {
                            Toast.makeText(YueyueDetailActivity.this, "您已离职，不可登录融小宝", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(YueyueDetailActivity.this, LoginItActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            //json数据解析
                            Gson gson = new Gson();
                            // Only the data part of the reply is parsed into ZhuZhuangTuBean.
                            ZhuZhuangTuBean zhuZhuangTuBean = gson.fromJson(GsonUtils.getData(response), ZhuZhuangTuBean.class);
                            // A reply without data or rate list (an error reply) draws nothing.
                            if (zhuZhuangTuBean != null && zhuZhuangTuBean.getData() != null
                                    && zhuZhuangTuBean.getData().getRate() != null) {
                                // The rate list is copied into a Double array, which is the type
                                // updateLastData takes.
                                Double[] amount = zhuZhuangTuBean.getData().getRate().toArray(new Double[0]);
                                statcsview.updateLastData(amount);
                            }
                        }
                    }
                });
    }

    /**
     * Handles only the share button. It sets the window alpha to 0.6 through backgroundAlpha, then
     * passes showPopWindow a freshly inflated copy of this activity's own layout.
     */
    @Override
    protected void otherClick(View v) {
        switch (v.getId()){
            case R.id.yueyue_detail_share:
                backgroundAlpha(0.6f);
                showPopWindow(View.inflate(MyApplication.getmContext(), getLayoutId(),null));
                break;
            default:
                break;
        }
    }
}
