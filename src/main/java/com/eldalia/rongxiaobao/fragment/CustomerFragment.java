/*
 * Shows the signed-in user's customers for the current month in a paged list, with two invitation
 * counters and two tabs. The list can be sorted by count or by amount, and a row can be pinned or
 * unpinned. Every load goes through initData, which builds a signed GET from shared fields (page,
 * page size, date, type, sort, order) and appends the returned rows to mCustomList, the list the
 * adapter reads. Actions that start over (tab switch, sort tap, pull-down, pin toggle) set the
 * page to 1 and empty the list, while pull-up advances the page so new rows append. Pin and unpin
 * send a signed POST and then reload through initData, and status codes in each response drive
 * toasts or a return to the login screen.
 */
package com.eldalia.rongxiaobao.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eldalia.rongxiaobao.BaseAdapter;
import com.eldalia.rongxiaobao.R;
import com.eldalia.rongxiaobao.activity.CustomerMsgActivity;
import com.eldalia.rongxiaobao.activity.LoginItActivity;
import com.eldalia.rongxiaobao.activity.SearchActivity;
import com.eldalia.rongxiaobao.bean.CustomerBean;
import com.eldalia.rongxiaobao.util.GsonUtils;
import com.eldalia.rongxiaobao.util.SignValue;
import com.eldalia.rongxiaobao.util.SpUtils;
import com.eldalia.rongxiaobao.util.UrlHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;

/**
 * Lint's ValidFragment check is silenced for this class, which declares no constructor of its own,
 * so the default one is used.
 */
@SuppressLint("ValidFragment")
public class CustomerFragment extends Fragment implements View.OnClickListener {

    private View view;
    /*标题*/
    private TextView tv_title;
    private ImageView iv_left;
    private ImageView iv_right;
    /*内容*/
    private TextView tv_number_month;
    private TextView tv_number_all;
    private PullToRefreshListView lv_list;
    private TextView investmount;
    private TextView investmoney;

    private LinearLayout left_ll;
    private View left_line;
    private LinearLayout right_ll;
    private View right_line;

    /**
     * Rows shown by MyAdapter, which reads this field on every call. Both replacing the list (as
     * pull-down does) and clearing it take effect after notifyDataSetChanged, and initData only
     * ever appends to it.
     */
    private ArrayList<CustomerBean.DataBean.ListBean> mCustomList;
    private CustomerBean customerBean;
    private MyAdapter myAdapter;
    /**
     * One holder shared by all rows; getView reassigns it on each call before use, so it only
     * holds the row currently being bound.
     */
    private ViewHolder viewHolder;
    /**
     * username and cusname are overwritten by getView with each row it binds, and the search
     * button passes whatever they last held.
     */
    private String username;
    private String cusname;
    /**
     * 1-based page number sent to the server; pull-up raises it, a failed request lowers it back,
     * and every fresh load sets it to 1.
     */
    private int currentPage = 1;
    private int curentPageSize = 10;
    private boolean unlock = false;
    /**
     * Sort direction flag, toggled by each sort tap and shared by both sort columns; swithType
     * does not reset it.
     */
    boolean isAsc = false;

    private String currentDate = "";
    private String res;
    private int type = 0;//本月1，其他0
    private String order = "";//正序asc或者倒序desc
    private String sort = "";//金额amountCount，数量investCount


    /**
     * 当前Fragment渲染视图View
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent leaves the layout's root attributes untied to a container.
        // initUI must run before initData because the response callback writes into the views,
        // list and adapter that initUI creates.
        view = inflater.inflate(R.layout.customer_fragment, null);
        initUI();
        initData();
        return view;
    }

    private void initData() {
        // The date is recomputed on every load, so a list left open across a month boundary asks
        // for the new month on its next refresh.
        currentDate = getDate();
        // Signature values are added in a fixed order: account, token, page, page size, date,
        // type, sort, order. The token goes into the signature only and is never sent, while the
        // others match the query parameters one for one.
        ArrayList<String> strList = new ArrayList<>();
        strList.add(SpUtils.get(getActivity(), "account", "").toString());
        strList.add(SpUtils.get(getActivity(), "token", "").toString());
        strList.add(currentPage + "");
        strList.add(curentPageSize + "");
        strList.add(currentDate);
        strList.add(type + "");
        strList.add(sort);
        strList.add(order);
        OkHttpUtils
                .get()
                .url(UrlHelper.ClientListUrl)
                .addParams("account", SpUtils.get(getActivity(), "account", "").toString())
                .addParams("sign", SignValue.sgin(strList))
                .addParams("page", currentPage + "")
                .addParams("pageSize", curentPageSize + "")
                .addParams("date", currentDate)
                .addParams("type", type + "")
                .addParams("sort", sort)
                .addParams("order", order)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The callback can arrive after the fragment has left its activity;
                        // returning here avoids building a toast with a null context.
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), "网络连接超时", Toast.LENGTH_SHORT).show();
                        // Stops the pull-to-refresh indicator so the list can be pulled again
                        // after a failure, and a failed pull-up goes back to its page.
                        lv_list.onRefreshComplete();
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (getActivity() == null) {
                            return;
                        }
                        lv_list.onRefreshComplete();
                        Log.e("gsc", "hhhhh" + response);
                        Log.e("dasb", id + "");
                        // Status 0 shows the server's message, 1 loads data and 2 opens the login
                        // screen; any other value does nothing beyond stopping the refresh
                        // indicator.
                        int status = GsonUtils.Status(response);
                        if (status == 0) {
                            Toast.makeText(getActivity().getApplicationContext(), "服务器错误" + GsonUtils.msg(response), Toast.LENGTH_SHORT).show();
                        } else if (status == 1) {
                            //成功逻辑
                            Gson gson = new Gson();
                            // An empty or absent data field skips parsing, so the counters and the
                            // list stay as they were.
                            if (!TextUtils.isEmpty(JSON.parseObject(response).getString("data"))) {
                                customerBean = gson.fromJson(response, CustomerBean.class);
                                tv_number_all.setText(customerBean.getData().getInvitedTotalCustom() + "");
                                tv_number_month.setText(customerBean.getData().getMonthInviteCustomer() + "");

                                if (customerBean.getData().getList() != null) {
                                    // Rows are appended rather than replacing earlier ones, which
                                    // is how pull-up pages accumulate and why every fresh load
                                    // empties mCustomList before calling initData.
                                    mCustomList.addAll(customerBean.getData().getList());
                                    LogUtils.e(mCustomList);
                                    myAdapter.notifyDataSetChanged();
                                }
                            }
                        } else if (status == 2) {
                            Toast.makeText(getActivity().getApplicationContext(), "账号在其他设备登录，请重新登录", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getActivity(), LoginItActivity.class);
                            startActivity(intent);
                        }

                    }
                });
    }

    private void initUI() {
        tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText("客户");
        iv_left = view.findViewById(R.id.iv_left);
        // The left icon is hidden in this screen's title bar, and the right icon opens search.
        iv_left.setVisibility(View.GONE);
        iv_right = view.findViewById(R.id.iv_right);
        iv_right.setOnClickListener(this);
        tv_number_month = view.findViewById(R.id.tv_number_month);
        investmount = view.findViewById(R.id.investmount);
        investmoney = view.findViewById(R.id.investmoney);
        investmount.setOnClickListener(this);
        investmoney.setOnClickListener(this);
        left_line = view.findViewById(R.id.left_line);
        right_line = view.findViewById(R.id.right_line);
        left_ll = view.findViewById(R.id.left_ll);
        right_ll = view.findViewById(R.id.right_ll);
        left_ll.setOnClickListener(this);
        right_ll.setOnClickListener(this);
        tv_number_all = view.findViewById(R.id.tv_number_all);

        lv_list = view.findViewById(R.id.lv_list);
        mCustomList = new ArrayList<>();
        myAdapter = new MyAdapter();
        lv_list.setAdapter(myAdapter);

        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                Log.e("position", position + "");
                // The pull-to-refresh list places its own header row above the data, so tapped
                // positions are one ahead of mCustomList indexes. The first customer arrives as
                // position 1 and is read from index 0.
                String name = mCustomList.get(position - 1).getCusName();
                String phone = mCustomList.get(position - 1).getMobile();
                Intent intent = new Intent(getActivity(), CustomerMsgActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("phone", phone);
                intent.putExtra("username", mCustomList.get(position - 1).getUsername());
                intent.putExtra("isTop", mCustomList.get(position - 1).getIsTop());
                Log.e("username1_frg", username);
                startActivity(intent);
            }
        });
        lv_list.setMode(PullToRefreshBase.Mode.BOTH);//上拉和下拉的交互效果
        //上下拉刷新的监听
        lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A new list replaces the old one, and the adapter sees it because it reads the
                // field on every call.
                mCustomList = new ArrayList<>();
                myAdapter.notifyDataSetChanged();
                curentPageSize = 10;
                currentPage = 1;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page advances only when the last parsed response carried a list; otherwise
                // the same page number is requested again. Before any data has loaded,
                // customerBean is null, so page 1 is simply re-requested.
                if (customerBean != null && customerBean.getData().getList() != null) {
                    curentPageSize = 10;
                    currentPage++;
                }
                initData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_right:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("username", username);
                intent.putExtra("cusname", cusname);
                startActivity(intent);
                break;
            case R.id.left_ll:
                // benyue selects the type 1 tab, and an empty string selects the type 0 tab.
                swithType("benyue");
                break;
            case R.id.right_ll:
                swithType("");
                break;
            case R.id.investmount:
                sortDealt("mount");
                break;
            case R.id.investmoney:
                sortDealt("money");
                break;
        }
    }


    private void swithType(String tab) {
        // The underline marks the active tab. Either tab clears sort and order, so the new tab
        // loads unsorted from page 1 while isAsc keeps its last value.
        if (TextUtils.equals(tab, "benyue")) {
            left_line.setVisibility(View.VISIBLE);
            right_line.setVisibility(View.INVISIBLE);
            type = 1;
        } else {
            left_line.setVisibility(View.INVISIBLE);
            right_line.setVisibility(View.VISIBLE);
            type = 0;
        }
        sort = "";
        order = "";
        currentPage = 1;
        curentPageSize = 10;
        mCustomList.clear();
        myAdapter.notifyDataSetChanged();
        initData();
    }

    private void sortDealt(String field) {
        // isAsc starts false, so the first tap sets it true and asks for asc with the star_down
        // icon; the second tap asks for desc with star_up. Because the flag is shared, tapping the
        // other column also flips the direction.
        isAsc = !isAsc;
        Drawable drawable;
        if (!isAsc) {
            order = "desc";
            drawable = getResources().getDrawable(R.drawable.star_up);
        } else {
            drawable = getResources().getDrawable(R.drawable.star_down);
            order = "asc";
        }
        Drawable grayDrawable = getResources().getDrawable(R.drawable.star_gray);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the gray icon is
        // sized to the active one to keep both columns aligned.
        grayDrawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        if (TextUtils.equals("mount", field)) {
            sort = "investCount";
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            investmoney.setCompoundDrawables(null, null, grayDrawable, null);
            investmount.setCompoundDrawables(null, null, drawable, null);

        } else {
            sort = "amountCount";
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            investmount.setCompoundDrawables(null, null, grayDrawable, null);
            investmoney.setCompoundDrawables(null, null, drawable, null);

        }
        // Page size is not reset here, but every assignment to it in this class uses 10, so it
        // stays 10.
        currentPage = 1;
        mCustomList.clear();
        myAdapter.notifyDataSetChanged();
        initData();
    }

    /**
     * Adapter over mCustomList that shows each customer's name, count and rounded amount. It marks
     * pinned rows with a star and makes a tap on the name toggle the pin.
     */
    public class MyAdapter extends BaseAdapter {
        Drawable drawable = null;

        @Override
        public int getCount() {
            return mCustomList.size();
        }

        @Override
        public Object getItem(int position) {
            return mCustomList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; clicks are resolved by position instead.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            viewHolder = null;
            // A new row view stores its holder as a tag, and a recycled view reuses that holder
            // instead of calling findViewById again.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.customer_item, null);
                viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
                viewHolder.tv_money = convertView.findViewById(R.id.tv_money);
                viewHolder.tv_mount = convertView.findViewById(R.id.tv_mount);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.tv_name.setText(mCustomList.get(position).getCusName());
            viewHolder.tv_mount.setText(mCustomList.get(position).getInvestCount());
            viewHolder.tv_money.setText(formatMoney(mCustomList.get(position).getAmountCount()));
            username = mCustomList.get(position).getUsername();
            cusname = mCustomList.get(position).getCusName();

            // isTop equal to the string 1 marks a pinned row; any other value, null included, is
            // shown as not pinned.
            if (TextUtils.equals(mCustomList.get(position).getIsTop(), "1")) {
                //已置顶
                drawable = getResources().getDrawable(R.drawable.star_on);
            } else {
                drawable = getResources().getDrawable(R.drawable.star_off);
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHolder.tv_name.setCompoundDrawables(drawable, null, null, null);
            // A new listener is attached on every bind and captures this row's position. By the
            // time it runs the list may have been reloaded, and it reads whatever row then sits at
            // that index.
            viewHolder.tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.equals(mCustomList.get(position).getIsTop(), "1")) {
                        //已置顶，取消置顶
                        startNoTop(mCustomList.get(position).getUsername());
                    } else {
                        //未置顶，置顶
                        startTop(mCustomList.get(position).getUsername());
                    }
                    // The list is emptied now and reloaded once the pin request has answered.
                    currentPage = 1;
                    mCustomList.clear();
                    myAdapter.notifyDataSetChanged();
                }
            });

            return convertView;
        }
    }

    public class ViewHolder {
        TextView tv_name;
        TextView tv_money;
        TextView tv_mount;
    }
    /**
     * 格式化金额
     */
    private String formatMoney(double money) {
        // The #0 pattern prints whole units with no grouping and half-even rounding: 1234.5
        // becomes 1234, 1235.5 becomes 1236, and 12345.6 becomes 12346.
        DecimalFormat decimalFormat = new DecimalFormat("#0");
        return decimalFormat.format(money);
    }

    //置顶
    private void startTop(String name) {
        // The signature covers account, token and the customer's username, in that order; the
        // token itself is not sent.
        ArrayList<String> strList = new ArrayList<>();
        strList.add(SpUtils.get(getActivity(), "account", "").toString());
        strList.add(SpUtils.get(getActivity(), "token", "").toString());
        strList.add(name);
        OkHttpUtils.post()
                .url(UrlHelper.TopperUrl)
                .addParams("account", SpUtils.get(getActivity(), "account", "").toString())
                .addParams("sign", SignValue.sgin(strList))
                .addParams("username", name)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (getActivity() != null) {
                            // The list is reloaded even on failure, because the name tap already
                            // emptied it.
                            initData();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (getActivity() == null) {
                            return;
                        }
                        // The reload comes before the status check, so the list refills whatever
                        // the outcome. Status 3 then opens the login screen and finishes the
                        // current activity.
                        initData();
                        LogUtils.e(response);
                        int status = GsonUtils.Status(response);
                        if (status == 3) {
                            Toast.makeText(getActivity(), "您已离职，不可登录融小宝", Toast.LENGTH_SHORT).show();
                            Intent intent2 = new Intent(getActivity(), LoginItActivity.class);
                            startActivity(intent2);
                            getActivity().finish();
                        }

                    }
                });
    }

    //取消置顶
    private void startNoTop(String name) {
        ArrayList<String> strList = new ArrayList<>();
        strList.add(SpUtils.get(getActivity(), "account", "").toString());
        strList.add(SpUtils.get(getActivity(), "token", "").toString());
        strList.add(name);
        OkHttpUtils.post()
                .url(UrlHelper.CancelTopperUrl)
                .addParams("account", SpUtils.get(getActivity(), "account", "").toString())
                .addParams("sign", SignValue.sgin(strList))
                .addParams("username", name)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (getActivity() != null) {
                            initData();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (getActivity() == null) {
                            return;
                        }
                        // Same flow as startTop: reload first, then status 3 leads to the login
                        // screen and finishes the activity.
                        initData();
                        int status = GsonUtils.Status(response);
                        if (status == 3) {
                            Toast.makeText(getActivity(), "您已离职，不可登录融小宝", Toast.LENGTH_SHORT).show();
                            Intent intent2 = new Intent(getActivity(), LoginItActivity.class);
                            startActivity(intent2);
                            getActivity().finish();
                        }
                    }
                });
    }

    public String getDate() {
        // The yyyy-MM pattern, using the device's default time zone and locale, gives a four-digit
        // year, a hyphen and a two-digit month.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        return sdf.format(new Date());
    }
}
