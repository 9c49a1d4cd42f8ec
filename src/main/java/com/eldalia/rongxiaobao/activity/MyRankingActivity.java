/*
 * Shows the performance ranking for one year and month, passed in through intent extras, as a
 * paged pull-to-refresh list. initUI reads the extras, fills the header from them and wires the
 * list. initData then requests one page with a signed GET. Each successful reply overwrites the
 * header amount and rank and appends its ranking rows to mRanking. The inner RankingAdapter has no
 * list of its own and reads mRanking directly, so notifying it is enough to redraw.
 */
package com.eldalia.rongxiaobao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eldalia.rongxiaobao.BaseAdapter;
import com.eldalia.rongxiaobao.R;
import com.eldalia.rongxiaobao.bean.RankingBean;
import com.eldalia.rongxiaobao.util.GsonUtils;
import com.eldalia.rongxiaobao.util.SignValue;
import com.eldalia.rongxiaobao.util.SpUtils;
import com.eldalia.rongxiaobao.util.UrlHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyRankingActivity extends SuperActivity {

    private ImageView iv_left;
    private ImageView iv_right;
    private TextView tv_title;
    private TextView tv_zbje;
    private TextView tv_rank;
    private ArrayList<RankingBean.DataBean.RankingListBean> mRanking;
    private PullToRefreshListView lv_list;
    private RankingAdapter rankingAdapter;
    /**
     * The page number counts from 1. Pull-down resets it, and a pull-up raises it before its
     * request.
     */
    private int currentPage = 1;
    private int curentPageSize = 10;
    /**
     * This holds the last parsed reply. The pull-up handler checks it to decide whether to ask for
     * another page.
     */
    private RankingBean rankingBean;
    private String res;
    /**
     * Month and year come from the extras and are joined as year-month for the date parameter and
     * the sign.
     */
    private String month;
    private String zhebiao;
    private String ranking;
    private String year;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_ranking_activity);
        initUI();
        initData();
    }

    /**
     * The signed list holds account, page, page size, token and date in that order. This differs
     * from the order in which the query parameters are added.
     */
    private void initData() {
        ArrayList<String> strList = new ArrayList<>();
        strList.add(SpUtils.get(this, "account", "").toString());
        strList.add(currentPage + "");
        strList.add(curentPageSize + "");
        strList.add(SpUtils.get(MyRankingActivity.this, "token", "").toString());
        strList.add(year + "-" + month);
        OkHttpUtils
                .get()
                .url(UrlHelper.YJRankingRequsetURL)
                .addParams("account", SpUtils.get(this, "account", "").toString())
                .addParams("pageNumber", currentPage + "")
                .addParams("pageSize", curentPageSize + "")
                .addParams("sign", SignValue.sgin(strList))
                .addParams("date", year + "-" + month)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        lv_list.onRefreshComplete();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The refresh indicator is stopped first, whatever status follows.
                        lv_list.onRefreshComplete();
                        Log.e("MyRankingActivity", response);
                        int status = GsonUtils.Status(response);
                        // Status 0 only shows a toast, and the rows already shown stay.
                        if (status == 0) {
                            Toast.makeText(getApplicationContext(), "服务器错误", Toast.LENGTH_SHORT).show();
                        } else if (status == 1) {
                            Gson gson = new Gson();
                            String group = response.substring(response.indexOf("zbCount") + 6);
                            if (!group.startsWith("{")) {
                                res = response.replace("\"zbCount\":\"\"", "\"zbCount\":{}");
                            }
                            rankingBean = gson.fromJson(res, RankingBean.class);
                            // The header amount is reformatted to two decimals, so 1234.5 shows as
                            // 1234.50.
                            tv_zbje.setText(formatDouble(rankingBean.getData().getZbCount().getZhebiaoamounttotal()) + "");
                            tv_rank.setText(rankingBean.getData().getZbCount().getRanking() + "");
                            // The adapter reads the mRanking field on every call; pull-down has
                            // already emptied it. A response without a ranking list adds nothing.
                            if (rankingBean.getData().getRankingList() != null) {
                                mRanking.addAll(rankingBean.getData().getRankingList());
                            }
                            rankingAdapter.notifyDataSetChanged();
                        } else if (status == 2) {
                            // Status 2 opens the login screen but leaves this activity open under
                            // it.
                            Toast.makeText(getApplicationContext(), "账号在其他设备登录，请重新登录", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(MyRankingActivity.this, LoginItActivity.class);
                            startActivity(intent);
                        }
                    }
                });
    }

    private void initUI() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The starting intent must carry month, year, zhebiao and ranking. Without any extras,
        // getExtras returns null.
        month = bundle.getString("month");
        year = bundle.getString("year");
        zhebiao = bundle.getString("zhebiao");
        ranking = bundle.getString("ranking");

        tv_zbje = (TextView) findViewById(R.id.tv_zbje);
        // The values passed in are shown until the first successful reply replaces them.
        tv_zbje.setText(zhebiao);
        tv_rank = (TextView) findViewById(R.id.tv_rank);
        tv_rank.setText(ranking);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(month + "月份业绩排名");
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setVisibility(View.GONE);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyRankingActivity.this.finish();
            }
        });
        // This list must exist before the adapter is set, because the adapter's getCount reads it.
        mRanking = new ArrayList<>();

        lv_list = (PullToRefreshListView) findViewById(R.id.lv_list);
        rankingAdapter = new RankingAdapter();
        lv_list.setAdapter(rankingAdapter);
        lv_list.setMode(PullToRefreshBase.Mode.BOTH);
        lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Emptying the rows first makes the reloaded page 1 replace the list instead of
                // being appended to it.
                rankingAdapter.clear();
                curentPageSize = 10;
                currentPage = 1;
                initData();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Loads more only when a response came and carried a ranking list; otherwise the
                // pull ends at once. The page advances before the request.
                if (rankingBean != null && rankingBean.getData().getRankingList() != null) {
                    curentPageSize = 10;
                    currentPage++;
                    initData();
                } else {
                    lv_list.onRefreshComplete();
                }


            }
        });
    }

    /**
     * The pattern keeps at least one integer digit and has no grouping separator. For example, 0.5
     * gives 0.50 and 1234.5 gives 1234.50.
     */
    private String formatDouble(double d) {
        DecimalFormat decimalFormat = new DecimalFormat("##0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
        return decimalFormat.format(d);//format 返回的是字符串
    }

    /**
     * Reads the outer activity's mRanking on every call, so any change to that list shows after a
     * notify.
     */
    public class RankingAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mRanking.size();
        }

        @Override
        public Object getItem(int i) {
            return mRanking.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The item id is just the position.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A new row is inflated only when no recycled view is given. Its three TextViews are
            // kept in a ViewHolder stored as the view's tag, and a recycled view gets them back
            // from that tag.
            ViewHolder myViewHolder = null;
            if (view == null) {
                myViewHolder = new ViewHolder();
                view = View.inflate(MyRankingActivity.this, R.layout.ranking_item, null);
                myViewHolder.tv_ranking = (TextView) view.findViewById(R.id.tv_ranking);
                myViewHolder.tv_money = (TextView) view.findViewById(R.id.tv_money);
                myViewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                view.setTag(myViewHolder);
            } else {
                myViewHolder = (ViewHolder) view.getTag();
            }
            // Fills rank, name and amount from row i. The amount uses the same two-decimal format
            // as the header.
            myViewHolder.tv_ranking.setText(mRanking.get(i).getRanking() + "");
            myViewHolder.tv_name.setText(mRanking.get(i).getE_emp_name());
            myViewHolder.tv_money.setText(formatDouble(mRanking.get(i).getZhebiaoamounttotal()) + "");

            return view;
        }

        /**
         * Empties the shared list and redraws at once, so the list is blank while the reload is in
         * flight.
         */
        public void clear() {
            mRanking.clear();
            this.notifyDataSetChanged();
        }

        public void addAll(List<RankingBean.DataBean.RankingListBean> allRanking) {
            mRanking.addAll(allRanking);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Holds the three TextViews of one row for reuse.
     */
    public class ViewHolder {
        TextView tv_ranking;
        TextView tv_money;
        TextView tv_name;
    }
}
