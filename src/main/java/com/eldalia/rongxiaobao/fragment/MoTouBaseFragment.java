/*
 * Lists investment products of one type in a vertical RecyclerView, loaded by moTouProduct(type)
 * from a POST to the product list endpoint. initView creates the RecyclerView and the product
 * list; initData then wraps that same list in an adapter, so a load only has to refill the list
 * and notify the adapter. Each row's share button fills the inherited share fields (image,
 * share_titile, share_content, confirm_code), dims the window and opens a share popup. Tapping a
 * row opens a detail screen; that listener is attached in initListener, which moTouProduct calls
 * again after every successful load.
 */
package com.eldalia.rongxiaobao.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.socialize.media.UMImage;
import com.eldalia.rongxiaobao.R;
import com.eldalia.rongxiaobao.activity.LoginItActivity;
import com.eldalia.rongxiaobao.activity.two_term.MotouDetailActivity;
import com.eldalia.rongxiaobao.adapter.CommonAdapter;
import com.eldalia.rongxiaobao.adapter.ViewHolder;
import com.eldalia.rongxiaobao.bean.MoTouProductTypeBean;
import com.eldalia.rongxiaobao.common.MyApplication;
import com.eldalia.rongxiaobao.util.GsonUtils;
import com.eldalia.rongxiaobao.util.SpUtils;
import com.eldalia.rongxiaobao.util.UrlHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public abstract class MoTouBaseFragment extends BaseFragment {

    private RecyclerView recv;
    private MoTouProductTypeBean moTouProductTypeBean;
    /**
     * The adapter holds this exact list instance, so it must be refilled in place and never
     * replaced.
     */
    private List<MoTouProductTypeBean.DataBean> moTouProductTypeList;
    private CommonAdapter<MoTouProductTypeBean.DataBean> commonAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_motou;
    }

    @Override
    protected void initView(View view) {
       // The list has to exist before initData, which hands it to the adapter.
       recv = (RecyclerView) view.findViewById(R.id.rcv);
        moTouProductTypeList = new ArrayList<MoTouProductTypeBean.DataBean>();
        moTouProductTypeList.clear();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setReverseLayout(false);
        recv.setLayoutManager(linearLayoutManager);
        recv.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected void initData() {

        // The adapter renders from moTouProductTypeList directly; clear plus addAll in
        // moTouProduct, followed by notifyDataSetChanged, is how new data reaches the screen.
        commonAdapter = new CommonAdapter<MoTouProductTypeBean.DataBean>(MyApplication.getmContext(), moTouProductTypeList, R.layout.moutou_item) {

            @Override
            public void convert(RecyclerView.ViewHolder holder, final int position) {
                ViewHolder myholder = (ViewHolder) holder;
                // Only the first row shows the moute_item_huo marker; the else branch resets it on
                // rows that reuse a view which once held row 0.
                if(position==0){
                    myholder.setVisible(R.id.moute_item_huo, true);
                }else {
                    myholder.setVisible(R.id.moute_item_huo, false);
                }
                myholder.setText(R.id.motou_protype, moTouProductTypeList.get(position).getProductName());
                // Color.parseColor reads #a0000000 as ARGB, so the text is black at alpha 0xa0,
                // about 63% opaque.
                myholder.setTextColor(R.id.motou_protype,Color.parseColor("#a0000000"));

                myholder.setText(R.id.moutou_item_rate, moTouProductTypeList.get(position).getIncomeRate());

                // The month count gets a unit suffix, so endMonth 12 shows as "12个月".
                myholder.setText(R.id.motou_item_term, moTouProductTypeList.get(position).getEndMonth()+ "个月");
                myholder.setTextColor(R.id.motou_item_term,Color.parseColor("#a0000000"));

                // position is captured per bind, and the list entry at that index is read when the
                // click happens.
                myholder.setOnClickListener(R.id.moutou_item_share, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initShareContentTou(moTouProductTypeList.get(position));
                        backgroundAlpha(0.6f);
                        // A fresh, unattached copy of this fragment's layout is passed to
                        // showPopWindow.
                        View view = View.inflate(MyApplication.getmContext(), getLayoutId(), null);
                        showPopWindow(view);
                    }
                });

            }
        };
        recv.setAdapter(commonAdapter);
    }

    @Override
    protected void initListener() {
        // Nothing is registered until initData has created the adapter; moTouProduct calls this
        // method again after each successful load.
        if (commonAdapter!=null){
            commonAdapter.setOnItemClickLitener(new CommonAdapter.OnItemClickLitener() {

                Intent intent;
                @Override
                public void onItemClick(View view, final int position) {

                    // Name, rate, term and profit of the tapped row are passed as extras under
                    // these keys.
                    intent=new Intent(MyApplication.getmContext(), MotouDetailActivity.class);
                    intent.putExtra("name",moTouProductTypeList.get(position).getProductName());
                    intent.putExtra("rate",moTouProductTypeList.get(position).getIncomeRate());
                    intent.putExtra("term",moTouProductTypeList.get(position).getEndMonth());
                    intent.putExtra("profit",moTouProductTypeList.get(position).getProfit());

                    startActivity(intent);

                }
                @Override
                public void onItemLongClick(View view, int position) {
                }
            });
        }
    }

    /**
     * 初始化网络资源
     */
    protected void moTouProduct(String type) {
        // Only the type parameter is sent, with no account or signature.
        OkHttpUtils.post().url(UrlHelper.magicPlanList)
                .addParams("type", type)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e(response);
                // Status 3 ends the session: toast, open login, finish the host activity, and skip
                // parsing.
                if(GsonUtils.Status(response)==3){
                    Toast.makeText(getActivity(),"您已离职，不可登录融小宝",Toast.LENGTH_SHORT).show();
                    //跳转界面
                    Intent intent = new Intent(getActivity(), LoginItActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                    return;
                }
                try {
                    Gson gson = new Gson();
                    // Gson also yields null for an empty string, which the check below covers.
                    moTouProductTypeBean = gson.fromJson(response, MoTouProductTypeBean.class);
                    // Gson returns null for an empty response, and that leaves the current list
                    // untouched, as does an answer without a data list. Malformed JSON is caught
                    // below and also leaves the list unchanged.
                    if (moTouProductTypeBean != null && moTouProductTypeBean.getData() != null) {
                        moTouProductTypeList.clear();
                        moTouProductTypeList.addAll(moTouProductTypeBean.getData());
                        commonAdapter.notifyDataSetChanged();
                        initListener();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //各个项目的分享
    private void initShareContentTou( MoTouProductTypeBean.DataBean databean) {
        // A new bitmap is decoded on every share click, and the shared title and text are
        // overwritten for all later shares.
        image = new UMImage(MyApplication.getmContext(), BitmapFactory.decodeResource(getResources(), R.drawable.share_one));

        share_titile = "这么赚钱,有点意思";
        share_content = "赚到停不下来,近百万人的赚钱秘籍就在这里!";

        // The link carries the row's fields and the stored employee code ("" if absent): rate
        // "8%", 12 months, code "A12", name "P", profit "100" give SHARE_YUETOU +
        // "?incomeRate=8%&endMonth=12&code=A12&proName=P&profit=100", with the values inserted
        // unencoded.
        confirm_code = UrlHelper.SHARE_YUETOU + "?incomeRate=" + databean.getIncomeRate() + "&endMonth=" +databean.getEndMonth()+ "&code=" + SpUtils.getString(MyApplication.getmContext(), "empcode", "") +"&proName=" +databean.getProductName()+"&profit="+ databean.getProfit();
    }
}
