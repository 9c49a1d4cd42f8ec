/*
 * Shows one user's recharge and withdrawal records in a pull-to-refresh list that fetches pages
 * from the server. onCreateView inflates the layout, takes username from the arguments when the
 * field is empty, builds the list and adapter in initView, then requests page 1 with initData.
 * Each request is signed over username, the stored account and token, the page and the page size,
 * and each parsed page is appended to mList, which MyAdapter reads directly. Pulling down starts
 * again from an empty list at page 1, pulling up asks for the next page, and onResume clears the
 * rows and reloads page 1 once a page has arrived.
 */
package com.eldalia.rongxiaobao.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eldalia.rongxiaobao.BaseAdapter;
import com.eldalia.rongxiaobao.R;
import com.eldalia.rongxiaobao.activity.CustomerMsgActivity;
import com.eldalia.rongxiaobao.bean.RechargeGMBean;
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
 * 充值提现 公用
 *
 */

@SuppressLint("ValidFragment")
public class RechargeGetMoneyFragment extends Fragment {

    private View view;
    private PullToRefreshListView lv_list;
    private MyAdapter myAdapter;
    /**
     * Rows shown by MyAdapter; pages are appended here. Pull-down swaps in a new empty list, which
     * the adapter still sees because it reads this field on every call.
     */
    private List<RechargeGMBean.DataBean> mList = new ArrayList<>();
    /**
     * Rows of the most recently parsed response; null until a response parses, and
     * onPullUpToRefresh and onResume use null to mean that nothing has loaded yet.
     */
    private List<RechargeGMBean.DataBean> data;
    private int curentPageSize = 10;
    /**
     * Page numbers start at 1; pull-up raises this and a failed request lowers it again.
     */
    private int currentPage = 1;
    private CustomerMsgActivity mContext;
    private String username;

    public RechargeGetMoneyFragment() {
    }

    /**
     * mContext is kept only in a field, so the no-argument constructor leaves it null; username
     * is also put in the arguments, which the system restores.
     */
    public RechargeGetMoneyFragment(CustomerMsgActivity customerMsgActivity, String name) {
        mContext = customerMsgActivity;
        username = name;
        Bundle args = new Bundle();
        args.putString("username", name);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_recharge_getmoney, null);
        // Only the two-argument constructor sets the field, so a fragment recreated through the
        // no-argument constructor reads the name back from its arguments.
        if (username == null && getArguments() != null) {
            username = getArguments().getString("username");
        }
        initView();
        initData();
        return view;
    }

    private void initData() {
        // The sign is computed over username, account, token, page and page size in that order;
        // the token is signed but not sent as a parameter of its own.
        ArrayList<String> strList = new ArrayList<>();

        strList.add(username);
        strList.add(SpUtils.get(getActivity(), "account", "").toString());
        strList.add(SpUtils.get(getActivity(), "token", "").toString());
        strList.add(currentPage + "");
        strList.add(curentPageSize + "");

        OkHttpUtils.get().url(UrlHelper.RechargeUrl)
                .addParams("username", username)
                .addParams("account", SpUtils.get(getActivity(), "account", "").toString())
                .addParams("page", currentPage + "")
                .addParams("pageSize", curentPageSize + "")
                .addParams("sign", SignValue.sgin(strList)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("Recharge", e.toString());
                // Stops the pull indicator on failure too, so the list can be pulled again, and a
                // failed pull-up goes back to its page.
                lv_list.onRefreshComplete();
                // Example: a pull-up moves page 1 to 2, the request fails and the page drops back
                // to 1, so the next pull-up asks for page 2 again; the guard keeps a failed page-1
                // load from going to 0.
                if (currentPage > 1) {
                    currentPage--;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    lv_list.onRefreshComplete();
                    // A parse failure, or a null data list handed to addAll, throws into the catch
                    // below, so the rows stay as they were while the indicator has already
                    // stopped.
                    RechargeGMBean rechargeGMBean = JSONObject.parseObject(response, RechargeGMBean.class);
                    data = rechargeGMBean.getData();
                    // Appends rather than replaces, so pages pile up in order; pull-down and
                    // onResume empty the list first.
                    mList.addAll(data);
                    myAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.e("Recharge", response);
            }
        });
    }

    private void initView() {

        lv_list = (PullToRefreshListView) view.findViewById(R.id.lv_list);

        myAdapter = new MyAdapter();

        /*给刷新列表添加适配器*/
        lv_list.setAdapter(myAdapter);

        lv_list.setMode(PullToRefreshBase.Mode.BOTH);//设置都支持下拉和上拉
        //实现监听事件
        lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            //下拉
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A new empty list is shown before the reload, so the old rows vanish straight
                // away.
                mList = new ArrayList<>();
                myAdapter.notifyDataSetChanged();
                curentPageSize = 10;
                currentPage = 1;
                initData();
            }

            //上拉
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //返回的数据，证明有数据
                if (data != null) {
                    // data is non-null only after some response parsed, so pull-up does not ask
                    // for page 2 before page 1 has loaded.
                    curentPageSize = 10;
                    currentPage++;
                    initData();
                } else {
                    // Without this the pull-up indicator would keep spinning, because no request
                    // is sent.
                    lv_list.onRefreshComplete();
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Empties the list every time the fragment resumes. After a page has loaded, the first
        // page is loaded again; the first resume follows onCreateView's own load.
        mList.clear();
        myAdapter.notifyDataSetChanged();
        if (data != null) {
            // Example: after pulling up to page 3, resuming clears the rows and shows only page 1,
            // because later pages are added again only by pulling up.
            currentPage = 1;
            initData();
        }
    }

    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(getActivity(), R.layout.item_recharge_getmoney, null);
                holder.tv_ways = (TextView) view.findViewById(R.id.tv_ways);
                holder.tv_date = (TextView) view.findViewById(R.id.tv_date);
                holder.tv_money = (TextView) view.findViewById(R.id.tv_money);
                holder.tv_success = (TextView) view.findViewById(R.id.tv_success);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.tv_ways.setText(mList.get(i).getType());
            holder.tv_date.setText(mList.get(i).getDate());
            // The amount gets two decimals and the yuan sign appended, e.g. 12.5 shows as 12.50元.
            holder.tv_money.setText(formatDouble(mList.get(i).getAmount())+"元");
            holder.tv_success.setText(mList.get(i).getStatus());
            return view;
        }
    }

    /**
     * Kept in each row's tag, so recycled rows skip the findViewById calls.
     */
    public static class ViewHolder {
        TextView tv_ways, tv_date, tv_money, tv_success;
    }

    private String formatDouble(double d) {
        // The pattern always gives two decimals and at least one integer digit: 5 gives 5.00,
        // 0.125 gives 0.12 under the default half-even rounding.
        DecimalFormat df = new DecimalFormat("##0.00");
        return df.format(d);
    }
}
