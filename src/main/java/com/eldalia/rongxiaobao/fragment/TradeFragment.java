/*
 * Lists one user's transaction records in a pull-to-refresh list, optionally filtered by a start
 * month, an end month and a type. onCreateView takes username from the arguments when needed,
 * builds the list in initView and loads page 1 with initData("down"). initData and select send the
 * same request, each signed over the stored account, page, page size, filters, username and token,
 * though in different orders. initData's mode decides whether a response replaces mTrade or is
 * appended to it, while select always replaces it. The filter fields are shared, so after select
 * the pulls keep querying with the chosen filters, and TradeAdapter draws mTrade rows with an icon
 * picked by transaction type.
 */
package com.eldalia.rongxiaobao.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eldalia.rongxiaobao.R;
import com.eldalia.rongxiaobao.bean.TradeBean;
import com.eldalia.rongxiaobao.common.MyApplication;
import com.eldalia.rongxiaobao.util.SignValue;
import com.eldalia.rongxiaobao.util.SpUtils;
import com.eldalia.rongxiaobao.util.UrlHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

@SuppressLint("ValidFragment")
//交易流水
public class TradeFragment extends Fragment {

    private View view;
    private PullToRefreshListView lv_list;
    private TradeAdapter recodeAdapter;
    /**
     * Pages start at 1, with 10 rows asked for per page.
     */
    private int currentPage=1;
    private int curentPageSize=10;

    /**
     * This same list object is handed to TradeAdapter, so clearing or adding to it and then
     * notifying the adapter is enough to refresh the view.
     */
    private ArrayList<TradeBean.DataBean.StrBean> mTrade;
    /**
     * The filters start as empty strings, so requests send empty filters until select sets them.
     */
    private String smonth="";
    private String emonth="";
    private String type="";
    private String username;

    public TradeFragment() {
    }

    /**
     * username is held in a field, and in the arguments for a recreated fragment; select() may
     * replace it.
     */
    public TradeFragment(String name) {
        username=name;
        Bundle args = new Bundle();
        args.putString("username", name);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_trade, null);
        // Only the one-argument constructor sets the field; a recreated fragment reads the name
        // from its arguments.
        if (username == null && getArguments() != null) {
            username = getArguments().getString("username");
        }
        initView();
        initData("down");
        initListener();
        return view;
    }

    private void initView() {
        mTrade = new ArrayList<>();

        lv_list = (PullToRefreshListView) view.findViewById(R.id.lv_list);

        recodeAdapter = new TradeAdapter(mTrade);
        /*给刷新列表添加适配器*/
        lv_list.setAdapter(recodeAdapter);

        lv_list.setMode(PullToRefreshBase.Mode.BOTH);//设置都支持下拉和上拉
        //实现监听事件
        lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            //下拉
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                curentPageSize=10;
                currentPage=1;
                // Mode "down" makes the response replace the current rows.
                initData("down");
            }

            //上拉
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                curentPageSize=10;
                // Mode "up" appends the next page; if the request fails, onError lowers the page
                // again.
                currentPage++;
                initData("up");
            }
        });


    }

    /**
     * Takes smonth, emonth, type and username from the map; a missing key gives null. The values
     * stay in the fields, so later pulls use the same filters. The query starts at page 1.
     */
    public void select(Map<String,String> map){
        ArrayList<String> strList = new ArrayList<>();
          smonth = map.get("smonth");
          emonth = map.get("emonth");
          type = map.get("type");
          // username is replaced too, so later pulls query the user named in the map.
          username=map.get("username");
          // The page goes back to 1 while the page size keeps its current value.
          currentPage = 1;

        // The sign order here is account, page, page size, username, smonth, emonth, type, token;
        // initData signs username after type instead.
        strList.add(SpUtils.get(getActivity(), "account", "").toString());
        strList.add(currentPage+"");
        strList.add(curentPageSize+"");
        strList.add(username);
        strList.add(smonth);
        strList.add(emonth);
        strList.add(type);
        strList.add(SpUtils.get(getActivity(), "token", "").toString());

        OkHttpUtils.get().url(UrlHelper.TransactionRecordUrl)
                .addParams("account", SpUtils.get(getActivity(), "account", "").toString())
                .addParams("username",username)
                .addParams("smonth", smonth)
                .addParams("emonth", emonth)
                .addParams("type", type)
                .addParams("page",currentPage+"")
                .addParams("pageSize", curentPageSize + "")
                .addParams("sign", SignValue.sgin(strList)).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed query only logs, leaving the rows and the page as they were.
                        LogUtils.e( e.toString());

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e( response);
                        lv_list.onRefreshComplete();
                        Gson gson = new Gson();
                        TradeBean tradeBean = gson.fromJson(response, TradeBean.class);
                        // An empty response leaves the rows unchanged.
                        if (tradeBean == null) {
                            return;
                        }
                        // Unlike a pull-up, a filtered query always starts the list fresh.
                        mTrade.clear();
                        mTrade.addAll(tradeBean.getData().getStr());
                        if (recodeAdapter != null)
                            recodeAdapter.notifyDataSetChanged();

                    }
                });
    }

    //加载数据
    private void initData(String type) {
        // The sign order here is account, page, page size, smonth, emonth, type, username, token.
        ArrayList<String> strList = new ArrayList<>();

            strList.add(SpUtils.get(getActivity(), "account", "").toString());
            strList.add(currentPage+"");
            strList.add(curentPageSize+"");
            strList.add(smonth);
            strList.add(emonth);
            // this.type is the filter field; the parameter named type is the load mode and hides
            // it inside this method and its callbacks.
            strList.add(this.type);
            strList.add(username);
            strList.add(SpUtils.get(getActivity(), "token", "").toString());

            OkHttpUtils.get().url(UrlHelper.TransactionRecordUrl)
                    .addParams("account", SpUtils.get(getActivity(), "account", "").toString())
                .addParams("username",username)
                .addParams("smonth", smonth)
                .addParams("emonth", emonth)
                .addParams("type", this.type)
                    .addParams("page",currentPage+"")
                    .addParams("pageSize", curentPageSize + "")
                    .addParams("sign", SignValue.sgin(strList)).build()
                    .execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    LogUtils.e( e.toString());
                    // The pull ends, and a failed pull-up goes back to the page it came from.
                    lv_list.onRefreshComplete();
                    // Example: pulling up from page 2 to 3 and failing sets the page back to 2; a
                    // failed "down" load keeps page 1.
                    if (TextUtils.equals("up", type)) {
                        currentPage--;
                    }

                }

                @Override
                public void onResponse(String response, int id) {
                    LogUtils.e( response);
                    lv_list.onRefreshComplete();
                    Gson gson = new Gson();
                    // TextUtils.isEmpty also treats null as empty, so a null or empty body leaves
                    // the rows untouched.
                    if (!TextUtils.isEmpty(response)){
                        TradeBean tradeBean = gson.fromJson(response, TradeBean.class);
                        //如果是上拉加载，则不进行清空
                        if (!TextUtils.isEmpty(type)&&!TextUtils.equals("up",type)){
                            mTrade.clear();
                        }
                        mTrade.addAll(tradeBean.getData().getStr());
                        if (recodeAdapter != null)
                            recodeAdapter.notifyDataSetChanged();
                    }

                }
            });

    }

    private void initListener() {


    }


    static class ViewHolder {
        private ImageView type_iv;
        private TextView title_tv;
        private TextView money_tv;
        private TextView money_hint;
        private TextView date_hint;

        public ViewHolder(View convertView) {
            type_iv = (ImageView) convertView.findViewById(R.id.type_iv);
            title_tv = (TextView) convertView.findViewById(R.id.title_tv);
            money_tv = (TextView) convertView.findViewById(R.id.money_tv);
            money_hint = (TextView) convertView.findViewById(R.id.money_hint);
            date_hint = (TextView) convertView.findViewById(R.id.date_hint);
        }

        /**
         * Reuses the holder stored in the view's tag, or creates and stores one, so the view
         * lookups run once for each inflated row.
         */
        public static ViewHolder getHolder(View convertView) {
            ViewHolder vh = (ViewHolder) convertView.getTag();
            if (vh == null) {
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            }
            return vh;
        }
    }

    class TradeAdapter extends BaseAdapter {

        /**
         * The same list object as mTrade, as passed in initView; getCount and getItem read it here
         * while getView reads mTrade.
         */
        private List mList;

        public TradeAdapter(List mList) {
            this.mList = mList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                // Rows are inflated with the application context held by MyApplication, not the
                // fragment's activity.
                convertView = View.inflate(MyApplication.getmContext(), R.layout.trade_item, null);
            }
            ViewHolder holder = ViewHolder.getHolder(convertView);

            //给item头像设置图片
            if(TextUtils.equals(mTrade.get(position).getTrantype(),"提现")){
                // Matching uses the exact type strings from getTrantype; a type that matches none
                // of the five leaves the view's current image as it is.
                holder.type_iv.setImageResource(R.drawable.ti);
            }else if(TextUtils.equals(mTrade.get(position).getTrantype(),"网关充值")){
                holder.type_iv.setImageResource(R.drawable.wang);
            }else if(TextUtils.equals(mTrade.get(position).getTrantype(),"投资")){
                holder.type_iv.setImageResource(R.drawable.tou);
            }else if(TextUtils.equals(mTrade.get(position).getTrantype(),"收益")){
                holder.type_iv.setImageResource(R.drawable.shou);
            }else if(TextUtils.equals(mTrade.get(position).getTrantype(),"回收本金")){
                holder.type_iv.setImageResource(R.drawable.hui);
            }
            holder.title_tv.setText(mTrade.get(position).getTrantype());
            holder.money_tv.setText(mTrade.get(position).getAmount());
            holder.money_hint.setText(mTrade.get(position).getStatus());
            holder.date_hint.setText(mTrade.get(position).getDate());

            return convertView;
        }
    }
}
