/*
 * Shows one of two product lists in a vertical RecyclerView, picked by the "type" intent extra:
 * "motou" or "yueyue". initData sets the title and goes through requetData to one of two POST
 * requests. Each response is parsed with Gson into its bean, appended to the matching list, and
 * wrapped in a new CommonAdapter that binds name, rate and term into the shared moutou_item
 * layout. initListener attaches item clicks only when the adapter is non-null, so each response
 * handler calls it right after creating the adapter. A response status of 3 shows a toast and
 * sends the user to LoginItActivity instead of showing the list.
 */
package com.eldalia.rongxiaobao.activity.two_term;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.umeng.socialize.media.UMImage;
import com.eldalia.rongxiaobao.R;
import com.eldalia.rongxiaobao.activity.LoginItActivity;
import com.eldalia.rongxiaobao.adapter.CommonAdapter;
import com.eldalia.rongxiaobao.adapter.ViewHolder;
import com.eldalia.rongxiaobao.bean.MoTouProductTypeBean;
import com.eldalia.rongxiaobao.bean.YueyueProductTypeBean;
import com.eldalia.rongxiaobao.common.MyApplication;
import com.eldalia.rongxiaobao.util.GsonUtils;
import com.eldalia.rongxiaobao.util.SpUtils;
import com.eldalia.rongxiaobao.util.UrlHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 魔投计划
 */
public class ProductMoutouAndYueyue extends MyBaseActivity {
    private RecyclerView recv;
    /**
     * Holds "motou" or "yueyue" from the launching intent; it selects the request, the row binding
     * and the detail screen opened on click.
     */
    private String type;
    /**
     * The adapter and onItemClick both index this list by the same position, so the list handed to
     * the adapter must be the one read on click.
     */
    private List<MoTouProductTypeBean.DataBean> moTouProductTypeList;
    private List<YueyueProductTypeBean.DataBean> yueyueProductTypeList;
    private MoTouProductTypeBean moTouProductTypeBean;
    private YueyueProductTypeBean yueyueProductTypeBean;
    /**
     * Stays null until a list response arrives and builds it; initListener relies on that null
     * check.
     */
    private CommonAdapter commonAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_moutou_and_yueyue;
    }

    @Override
    protected void initView() {
        iv_right.setVisibility(View.GONE);
        recv = (RecyclerView) findViewById(R.id.recv);
        moTouProductTypeList = new ArrayList<>();
        moTouProductTypeList.clear();
        yueyueProductTypeList = new ArrayList<>();
        yueyueProductTypeList.clear();
        //给RecyclerView设置布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setReverseLayout(false);
        recv.setLayoutManager(linearLayoutManager);
        recv.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected void initListener() {
        if (commonAdapter != null) {
            commonAdapter.setOnItemClickLitener(new CommonAdapter.OnItemClickLitener() {
                Intent intent;

                @Override
                public void onItemClick(View view, int position) {
                    // Any type other than "motou" falls to the yueyue branch; initData only starts
                    // a load for these two values.
                    if (TextUtils.equals(type, "motou")) {
                        intent = new Intent(MyApplication.getmContext(), MotouDetailActivity.class);

                        intent.putExtra("name", moTouProductTypeList.get(position).getProductName());
                        intent.putExtra("rate", moTouProductTypeList.get(position).getIncomeRate());
                        intent.putExtra("term", moTouProductTypeList.get(position).getEndMonth());
                        intent.putExtra("profit", moTouProductTypeList.get(position).getProfit());
                        startActivity(intent);
                    } else {
                        intent = new Intent(MyApplication.getmContext(), YueyueDetailActivity.class);
                        intent.putExtra("name", yueyueProductTypeList.get(position).getName());
                        // The rate extra is the same range string shown in the row, e.g. term30 of
                        // 5 and term360 of 8 gives "5%~8%".
                        intent.putExtra("rate", yueyueProductTypeList.get(position).getTerm30() + "%" + "~" + yueyueProductTypeList.get(position).getTerm360() + "%");
                        // The term extra is the raw locking-day value, without the "天" suffix the
                        // row adds.
                        intent.putExtra("term", yueyueProductTypeList.get(position).getLockingDays());
                        intent.putExtra("productId", yueyueProductTypeList.get(position).getId());
                        startActivity(intent);
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
        }
    }

    @Override
    protected void initData() {
        // Only "motou" or "yueyue" start a load; a missing or other value leaves the title unset
        // and the list empty.
        type = getIntent().getStringExtra("type");
        moTouProductTypeList = new ArrayList<>();
        if (!TextUtils.isEmpty(type) && TextUtils.equals(type, "motou")) {
            tv_title.setText("魔投计划");
            requetData(type);
        } else if (!TextUtils.isEmpty(type) && TextUtils.equals(type, "yueyue")) {
            tv_title.setText("月月升");
            requetData(type);
        }
    }

    private void requetData(String type) {
        if (TextUtils.equals(type, "motou")) {
            moTouProduct();
        } else {
            yueYueProduct();
        }
    }

    /**
     * Posts to monthRoseList with no parameters; onError only logs, so on failure no adapter is
     * made and the list stays empty.
     */
    private void yueYueProduct() {
        OkHttpUtils
                .post()
                .url(UrlHelper.monthRoseList)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e(e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e(response);
                        // Status 3 leaves the list unfilled, opens the login screen and finishes
                        // this activity.
                        if (GsonUtils.Status(response) == 3) {
                            Toast.makeText(ProductMoutouAndYueyue.this, "您已离职，不可登录融小宝", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(ProductMoutouAndYueyue.this, LoginItActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Gson gson = new Gson();
                            yueyueProductTypeBean = gson.fromJson(response, YueyueProductTypeBean.class);
                            // Appends the parsed data; nothing here clears entries from an earlier
                            // response.
                            yueyueProductTypeList.addAll(yueyueProductTypeBean.getData());
                            commonAdapter = new CommonAdapter<YueyueProductTypeBean.DataBean>(MyApplication.getmContext(), yueyueProductTypeList, R.layout.moutou_item) {

                                @Override
                                public void convert(RecyclerView.ViewHolder holder, final int position) {
                                    ViewHolder myholder = (ViewHolder) holder;
                                    // Only the first row shows the moute_item_huo view; the else
                                    // branch hides it again because row views are recycled.
                                    if (position == 0) {
                                        myholder.setVisible(R.id.moute_item_huo, true);
                                    } else {
                                        myholder.setVisible(R.id.moute_item_huo, false);
                                    }
                                    myholder.setText(R.id.motou_protype, yueyueProductTypeList.get(position).getName());
                                    // #a0000000 is black with alpha 0xa0, about 63% opacity.
                                    myholder.setTextColor(R.id.motou_protype, Color.parseColor("#a0000000"));
                                    myholder.setText(R.id.moutou_item_rate, yueyueProductTypeList.get(position).getTerm30() + "%" + "~" + yueyueProductTypeList.get(position).getTerm360() + "%");
                                    // Locking days get the "天" (days) suffix here, e.g. 30 shows
                                    // as "30天".
                                    myholder.setText(R.id.motou_item_term, yueyueProductTypeList.get(position).getLockingDays() + "天");
                                    myholder.setTextColor(R.id.motou_item_term, Color.parseColor("#a0000000"));
                                    myholder.setOnClickListener(R.id.moutou_item_share, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Fills the inherited share fields for this row before
                                            // dimming the window to 0.6 and opening the pop-up,
                                            // which is passed a fresh inflation of this screen's
                                            // layout.
                                            initShareContentYue(yueyueProductTypeList.get(position));

                                            backgroundAlpha(0.6f);
                                            showPopWindow(View.inflate(MyApplication.getmContext(), getLayoutId(), null));
                                        }
                                    });
                                }
                            };
                            recv.setAdapter(commonAdapter);
                            // Called here because the adapter now exists; before this point
                            // initListener attached nothing.
                            initListener();
                        }
                    }
                });
    }

    /**
     * Sets the inherited share image, title, text and confirm_code link. The link appends the
     * product id and the stored "empcode" (empty if none is stored), e.g. id 12 and code "E01"
     * give SHARE_YUEYUE + "?id=12&code=E01".
     */
    private void initShareContentYue(YueyueProductTypeBean.DataBean dataBean) {
        image = new UMImage(MyApplication.getmContext(), BitmapFactory.decodeResource(getResources(), R.drawable.share_one));
        share_titile = "这么赚钱,有点意思";
        share_content = "赚到停不下来,近百万人的赚钱秘密就在这里!";
        confirm_code = UrlHelper.SHARE_YUEYUE + "?id=" + dataBean.getId() + "&code="
                + SpUtils.getString(MyApplication.getmContext(), "empcode", "");
    }

    /**
     * Same flow as yueYueProduct but posts to magicPlanList, parses MoTouProductTypeBean and binds
     * a single rate and a month term.
     */
    private void moTouProduct() {
        OkHttpUtils
                .post()
                .url(UrlHelper.magicPlanList)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e(e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e(response);
                        // Same status-3 handling as the yueyue list: toast, login screen, finish.
                        if (GsonUtils.Status(response) == 3) {
                            Toast.makeText(ProductMoutouAndYueyue.this, "您已离职，不可登录融小宝", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(ProductMoutouAndYueyue.this, LoginItActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Gson gson = new Gson();
                            moTouProductTypeBean = gson.fromJson(response, MoTouProductTypeBean.class);
                            moTouProductTypeList.addAll(moTouProductTypeBean.getData());
                            commonAdapter = new CommonAdapter<MoTouProductTypeBean.DataBean>(MyApplication.getmContext(), moTouProductTypeList, R.layout.moutou_item) {

                                @Override
                                public void convert(RecyclerView.ViewHolder holder, final int position) {
                                    ViewHolder myholder = (ViewHolder) holder;
                                    if (position == 0) {
                                        myholder.setVisible(R.id.moute_item_huo, true);
                                    } else {
                                        myholder.setVisible(R.id.moute_item_huo, false);
                                    }
                                    myholder.setText(R.id.motou_protype, moTouProductTypeList.get(position).getProductName());
                                    myholder.setTextColor(R.id.motou_protype, Color.parseColor("#a0000000"));
                                    // A single income rate with a "%" suffix, e.g. 6 shows as
                                    // "6%", unlike the yueyue range.
                                    myholder.setText(R.id.moutou_item_rate, moTouProductTypeList.get(position).getIncomeRate() + "%");
                                    // The end month gets the "个月" (months) suffix, e.g. 3 shows as
                                    // "3个月".
                                    myholder.setText(R.id.motou_item_term, moTouProductTypeList.get(position).getEndMonth() + "个月");
                                    myholder.setTextColor(R.id.motou_item_term, Color.parseColor("#a0000000"));
                                    myholder.setOnClickListener(R.id.moutou_item_share, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Share fields are built from this row's bean before
                                            // the pop-up opens, as in the yueyue binding.
                                            initShareContentTou(moTouProductTypeList.get(position));

                                            backgroundAlpha(0.6f);
                                            showPopWindow(View.inflate(MyApplication.getmContext(), getLayoutId(), null));
                                        }
                                    });
                                }
                            };
                            recv.setAdapter(commonAdapter);

                            //事件监听
                            initListener();

                        }
                    }
                });
    }

    /**
     * Builds the share link from SHARE_YUETOU with incomeRate, endMonth, the stored "empcode",
     * proName and profit, joined as raw query values in that order; image and title match the
     * yueyue share.
     */
    private void initShareContentTou(MoTouProductTypeBean.DataBean databean) {
        image = new UMImage(MyApplication.getmContext(), BitmapFactory.decodeResource(getResources(), R.drawable.share_one));
        share_titile = "这么赚钱,有点意思";
        share_content = "赚到停不下来,近百万人的赚钱秘籍就在这里!";
        confirm_code = UrlHelper.SHARE_YUETOU + "?incomeRate=" + databean.getIncomeRate() + "&endMonth=" +
                databean.getEndMonth() + "&code=" + SpUtils.getString(MyApplication.getmContext(), "empcode", "") +
                "&proName=" + databean.getProductName() + "&profit=" + databean.getProfit();
    }

    /**
     * No other clicks are handled on this screen.
     */
    @Override
    protected void otherClick(View v) {

    }
}
