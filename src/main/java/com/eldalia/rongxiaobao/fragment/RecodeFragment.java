/*
 * Shows a paged, pull-to-refresh list of a customer's investment records, fetched by signed HTTP
 * GET requests, where one row at a time can be expanded to show details. onCreateView builds the
 * list and adapter and then sends the first request. Pull-down resets to page 1 on a fresh list,
 * pull-up asks for the next page, and select replaces the filter fields and reloads page 1. Each
 * request's values are also gathered into a list, and the SignValue.sgin result of that list is
 * sent as the sign parameter. Responses are parsed into CustomerRecodeBean and routed by their
 * status string to an error toast, an update of the shared mRecode list, or the login screen.
 */
package com.eldalia.rongxiaobao.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.apkfuns.logutils.LogUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eldalia.rongxiaobao.BaseAdapter;
import com.eldalia.rongxiaobao.R;
import com.eldalia.rongxiaobao.activity.LoginItActivity;
import com.eldalia.rongxiaobao.bean.CustomerRecodeBean;
import com.eldalia.rongxiaobao.util.GsonUtils;
import com.eldalia.rongxiaobao.util.SignValue;
import com.eldalia.rongxiaobao.util.SpUtils;
import com.eldalia.rongxiaobao.util.UrlHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Fragments are recreated by the system through the public no-argument constructor, so the
 * username is also kept in the arguments. This suppression lets the argument constructor below
 * pass lint.
 */
@SuppressLint("ValidFragment")
public class RecodeFragment extends Fragment {
    private Context mContext;
    private PullToRefreshListView lv_list;
    private RecodeAdapter recodeAdapter;
    private View view;
    private RelativeLayout rl_open;
    private Boolean isOpen = false;
    /**
     * Index into mRecode of the single expanded row, or -1 when no row is expanded.
     * changeImageVisable toggles it, and getView compares each position against it.
     */
    private int mLastPosition = -1;
    /**
     * Shared by every getView call and reassigned at the start of each one, so it only holds the
     * holder of the row currently being bound.
     */
    private RecodeAdapter.ViewHolder viewHolder = null;
    /**
     * The last parsed response of either request, whatever its status. Pull-up checks it before
     * asking for another page.
     */
    private CustomerRecodeBean customerRecodeBean;
    /**
     * Backing list of the adapter. initData appends a page to it, while select and pull-down empty
     * it first. It stays null until initUI runs, and select uses that to tell whether the view
     * exists yet.
     */
    private List<CustomerRecodeBean.AppResponseBean.DataBean> mRecode;
    /**
     * Set by the argument constructor, by the arguments bundle in onCreateView, or by select's
     * map. It is both sent and signed.
     */
    private String username;
    /**
     * One-based page number sent as page. Pull-up raises it, initData's onError lowers it again
     * when it is above 1, and pull-down and select reset it to 1.
     */
    private int currentPage = 1;
    /**
     * Page size sent with every request; every assignment in this class sets it to 10.
     */
    private int curentPageSize = 10;
    /**
     * These five filter values start empty and are sent with every request as they are until
     * select replaces them from its map.
     */
    private String amountFrom = "";
    private String amountTo = "";
    private String timeFrom = "";
    private String timeTo = "";
    private String status = "";

    /**
     * Used when the system recreates the fragment; username is then read back from the arguments
     * in onCreateView.
     */
    public RecodeFragment() {
    }

    /**
     * The context is kept only in a field; the username is also put in the arguments bundle.
     */
    public RecodeFragment(Context mContext, String username) {
        this.mContext = mContext;
        this.username = username;
        Bundle args = new Bundle();
        args.putString("username", username);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout params of the XML root are not applied against
        // any container.
        view = inflater.inflate(R.layout.record_fragment, null);
        // Fills username only when it is still null, so a value set by the argument constructor or
        // by select takes precedence over the arguments.
        if (username == null && getArguments() != null) {
            username = getArguments().getString("username");
        }
        // initUI has to run first, because it creates mRecode, lv_list and the adapter that
        // initData's callbacks use.
        initUI();
        initData();
        return view;
    }

    /**
     * Applies a new filter set from the map and reloads page 1. If this is called before
     * onCreateView, mRecode is null and only the fields are stored; the first initData request
     * then sends them.
     */
    public void select(Map<String, String> map) {
        username = map.get("username");
        amountFrom = map.get("amountFrom");
        amountTo = map.get("amountTo");
        timeFrom = map.get("timeFrom");
        timeTo = map.get("timeTo");
        status = map.get("status");
        if (mRecode != null) {
            // Empties the list on screen at once, before the request returns.
            mRecode.clear();
            recodeAdapter.notifyDataSetChanged();
            currentPage = 1;
            // Values that enter the signature. The token is signed here but is not sent as a query
            // parameter.
            ArrayList<String> strList = new ArrayList<String>();
            strList.add(SpUtils.get(getActivity(), "account", "").toString());
            strList.add(SpUtils.get(getActivity(), "token", "").toString());
            strList.add("" + currentPage);
            strList.add("" + curentPageSize);
            strList.add(username);
            strList.add(amountFrom);
            strList.add(amountTo);
            strList.add(timeFrom);
            strList.add(timeTo);
            strList.add(status);
            // currentPage is reset above, so the filtered request starts at page 1.
            OkHttpUtils.get().url(UrlHelper.ClientInvestmentUrl)
                    .addParams("account", SpUtils.get(getActivity(), "account", "").toString())
                    .addParams("username", map.get("username"))
                    .addParams("page", "" + currentPage)
                    .addParams("pageSize", "" + curentPageSize)
                    .addParams("amountFrom", amountFrom)
                    .addParams("amountTo", amountTo)
                    .addParams("timeFrom", timeFrom)
                    .addParams("timeTo", timeTo)
                    .addParams("status", status)
                    .addParams("sign", SignValue.sgin(strList)).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Returns quietly once the fragment is detached, since the toast needs an
                    // activity.
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), "网络连接超时", Toast.LENGTH_SHORT).show();
                    // Stops the refresh spinner in the error case as well as on a response.
                    lv_list.onRefreshComplete();
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        // The spinner is stopped before parsing, so it ends even when parsing
                        // throws.
                        lv_list.onRefreshComplete();
                        customerRecodeBean = JSONObject.parseObject(response, CustomerRecodeBean.class);
                        // This local int shadows the status filter field, which stays unchanged.
                        // Any status string other than the three cases below keeps 0 and is
                        // handled as an error.
                        int status = 0;
                        switch (customerRecodeBean.getAppResponse().getStatus()) {
                            case "error":
                                status = 0;
                                break;
                            case "success":
                                status = 1;
                                break;
                            case "kickout":
                                status = 2;
                                break;
                        }
                        if (status == 0) {
                            // The toast appends the message that GsonUtils.msg extracts from the
                            // raw response.
                            Toast.makeText(getActivity().getApplicationContext(), "服务器错误" + GsonUtils.msg(response), Toast.LENGTH_SHORT).show();
                        } else if (status == 1) {
                            customerRecodeBean = JSONObject.parseObject(response, CustomerRecodeBean.class);
                            // Unlike initData, this replaces the list contents with the returned
                            // page instead of appending to them.
                            mRecode.clear();
                            mRecode.addAll(customerRecodeBean.getAppResponse().getData());
                            if (recodeAdapter != null) {
                                recodeAdapter.notifyDataSetChanged();
                            }
                        } else if (status == 2) {
                            Toast.makeText(getActivity().getApplicationContext(), "账号在其他设备登录，请重新登录", Toast.LENGTH_SHORT).show();
                            // Starts the login screen; nothing here finishes the current activity.
                            Intent intent = new Intent(getActivity(), LoginItActivity.class);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Requests page currentPage with the current filters and appends the returned records to
     * mRecode. It never clears the list, so callers reset it when they want a fresh start.
     * Example: after page 1 returns 10 rows, a pull-up sets currentPage to 2, and this call adds
     * the next rows after them, giving up to 20.
     */
    private void initData() {
        ArrayList<String> strList = new ArrayList<String>();
        strList.add(SpUtils.get(getActivity(), "account", "").toString());
        strList.add("" + currentPage);
        strList.add("" + curentPageSize);
        strList.add(username);
        strList.add(amountFrom);
        strList.add(amountTo);
        strList.add(timeFrom);
        strList.add(timeTo);
        strList.add(status);
        // Here the token goes last in the signed list, while the query parameters leave it out.
        strList.add(SpUtils.get(getActivity(), "token", "").toString());
        OkHttpUtils.get().url(UrlHelper.ClientInvestmentUrl)
                .addParams("account", SpUtils.get(getActivity(), "account", "").toString())
                .addParams("username", username)
                .addParams("amountFrom", amountFrom)
                .addParams("amountTo", amountTo)
                .addParams("timeFrom", timeFrom)
                .addParams("timeTo", timeTo)
                .addParams("status", status)
                .addParams("page", "" + currentPage)
                .addParams("pageSize", "" + curentPageSize)
                .addParams("sign", SignValue.sgin(strList)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Returns quietly once the fragment is detached, since the toast needs an
                // activity.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "网络连接超时", Toast.LENGTH_SHORT).show();
                lv_list.onRefreshComplete();
                // A failed pull-up goes back to the page it came from.
                if (currentPage > 1) {
                    currentPage--;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e(response);
                try {
                    lv_list.onRefreshComplete();
                    // Stops the spinner before parsing, so it ends even when parsing throws. The
                    // parsed bean is kept whatever its status, and pull-up checks it later.
                    customerRecodeBean = JSONObject.parseObject(response, CustomerRecodeBean.class);
                    // This local int shadows the status filter field. An unrecognised status
                    // string stays 0 and shows the server-error toast.
                    int status = 0;
                    switch (customerRecodeBean.getAppResponse().getStatus()) {
                        case "error":
                            status = 0;
                            break;
                        case "success":
                            status = 1;
                            break;
                        case "kickout":
                            status = 2;
                            break;
                    }
                    if (status == 0) {
                        Toast.makeText(getActivity().getApplicationContext(), "服务器错误" + GsonUtils.msg(response), Toast.LENGTH_SHORT).show();
                    } else if (status == 1) {
                        customerRecodeBean = JSONObject.parseObject(response, CustomerRecodeBean.class);
                        // Appends to the list. A reload from page 1 shows only fresh rows because
                        // pull-down has already swapped in an empty list before calling here.
                        mRecode.addAll(customerRecodeBean.getAppResponse().getData());
                        recodeAdapter.notifyDataSetChanged();
                    } else if (status == 2) {
                        // Starts the login screen; nothing here finishes the current activity.
                        Toast.makeText(getActivity().getApplicationContext(), "账号在其他设备登录，请重新登录", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getActivity(), LoginItActivity.class);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Creates the list, its adapter and the click and refresh listeners. It must run before any
     * request, because the request callbacks touch lv_list, mRecode and recodeAdapter.
     */
    private void initUI() {
        // The adapter reads the mRecode field on every call and holds no copy. Replacing the
        // field, as pull-down does, therefore changes what the list shows once it is notified.
        mRecode = new ArrayList<>();
        lv_list = view.findViewById(R.id.lv_list);
        recodeAdapter = new RecodeAdapter();
        lv_list.setAdapter(recodeAdapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the pull-to-refresh header occupies position 0
                changeImageVisable(position - 1);
            }
        });
        // BOTH enables the pull-down and the pull-up gesture on the same list.
        lv_list.setMode(PullToRefreshBase.Mode.BOTH);
        lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mRecode = new ArrayList<>();
                // Shows the empty list at once, before the reload returns.
                recodeAdapter.notifyDataSetChanged();
                curentPageSize = 10;
                currentPage = 1;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Load-more requires an earlier successful parse that had a data list, else the
                // pull just ends. An empty list still passes this check, so the page number keeps
                // rising on each pull.
                if (customerRecodeBean != null && customerRecodeBean.getAppResponse().getData() != null) {
                    curentPageSize = 10;
                    currentPage++;
                    initData();
                } else {
                    // Ends the pull gesture at once, so the spinner does not stay up when no
                    // request is sent.
                    lv_list.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Toggles which row is expanded. Tapping a new row expands it and collapses the old one, and
     * tapping the expanded row again collapses it. Example: with mLastPosition at -1, tapping
     * index 2 gives 2, tapping 2 again gives -1, and tapping 2 and then 5 gives 5.
     */
    public void changeImageVisable(int position) {
        if (position != mLastPosition) {
            mLastPosition = position;
        } else {
            mLastPosition = -1;
        }
        // Redraws the visible rows so that getView shows or hides the detail panels against the
        // new value.
        recodeAdapter.notifyDataSetChanged();
    }

    /**
     * Binds each mRecode entry to a row with a summary line and two detail panels. At most one
     * panel shows, and only for the row at mLastPosition.
     */
    public class RecodeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mRecode.size();
        }

        @Override
        public Object getItem(int position) {
            return mRecode.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view has all its child views looked up once and stored as its tag, and a
            // recycled view takes them back from that tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.record_item, null);
                viewHolder.rl_open = convertView.findViewById(R.id.rl_open);
                viewHolder.tv_month = convertView.findViewById(R.id.tv_month);
                viewHolder.tv_leixing = convertView.findViewById(R.id.tv_leixing);
                viewHolder.tv_date = convertView.findViewById(R.id.tv_date);
                viewHolder.tv_money = convertView.findViewById(R.id.tv_money);
                viewHolder.tv_zhebiao = convertView.findViewById(R.id.tv_zhebiao);
                viewHolder.tv_tz_date = convertView.findViewById(R.id.tv_tz_date);
                viewHolder.tv_lv_year = convertView.findViewById(R.id.tv_lv_year);
                viewHolder.tv_tz_money = convertView.findViewById(R.id.tv_tz_money);
                viewHolder.tv_date_start = convertView.findViewById(R.id.tv_date_start);
                viewHolder.tv_date_end = convertView.findViewById(R.id.tv_date_end);
                viewHolder.tv_daoqi = convertView.findViewById(R.id.tv_daoqi);
                viewHolder.tv_jixi = convertView.findViewById(R.id.tv_jixi);
                viewHolder.iv_backing = convertView.findViewById(R.id.iv_backing);
                viewHolder.iv_goumai = convertView.findViewById(R.id.iv_goumai);
                viewHolder.iv_end = convertView.findViewById(R.id.iv_end);
                viewHolder.tv_current_month = convertView.findViewById(R.id.tv_current_month);
                viewHolder.iv_down = convertView.findViewById(R.id.iv_down);
                viewHolder.iv_shuhui = convertView.findViewById(R.id.iv_shuhui);

                viewHolder.rl_open_yys = convertView.findViewById(R.id.rl_open_yys);
                viewHolder.tv_lock_days_yys = convertView.findViewById(R.id.tv_lock_days_yys);
                viewHolder.tv_lv_year_yys = convertView.findViewById(R.id.tv_lv_year_yys);
                viewHolder.tv_tz_money_yys = convertView.findViewById(R.id.tv_tz_money_yys);
                viewHolder.tv_getmoney_yys = convertView.findViewById(R.id.tv_getmoney_yys);
                viewHolder.tv_date_start_yys = convertView.findViewById(R.id.tv_date_start_yys);
                viewHolder.tv_date_end_yys = convertView.findViewById(R.id.tv_date_end_yys);
                viewHolder.iv_goumai_yys = convertView.findViewById(R.id.iv_goumai_yys);
                viewHolder.tv_now_days_yys = convertView.findViewById(R.id.tv_now_days_yys);
                viewHolder.tv_daoqi_yys = convertView.findViewById(R.id.tv_daoqi_yys);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Rows whose product name contains 月月升 show the plan instead of the name in the type
            // label, and they use the _yys detail panel when expanded.
            if (mRecode.get(position).getProName().contains("月月升")) {
                viewHolder.tv_leixing.setText(mRecode.get(position).getProPlan());
            } else {
                viewHolder.tv_leixing.setText(mRecode.get(position).getProName());
            }
            viewHolder.tv_date.setText(mRecode.get(position).getTime());
            // The summary amount comes from getZhebiaoAmount with 元 appended.
            viewHolder.tv_money.setText(mRecode.get(position).getZhebiaoAmount() + "元");
            // Only the expanded row fills a detail panel. Every other row hides both panels, which
            // also closes panels that a recycled view left open.
            if (position == mLastPosition) {
                if (mRecode.get(position).getProName().contains("月月升")) {
                    viewHolder.rl_open.setVisibility(View.GONE);
                    viewHolder.rl_open_yys.setVisibility(View.VISIBLE);
                    // An empty exit time hides the end-date label and value; any other value shows
                    // both with that time.
                    if (mRecode.get(position).getExitTime().equals("")) {
                        viewHolder.tv_daoqi_yys.setVisibility(View.GONE);
                        viewHolder.tv_date_end_yys.setVisibility(View.GONE);
                    } else {
                        viewHolder.tv_daoqi_yys.setVisibility(View.VISIBLE);
                        viewHolder.tv_date_end_yys.setVisibility(View.VISIBLE);
                        viewHolder.tv_date_end_yys.setText(mRecode.get(position).getExitTime());
                    }
                    viewHolder.tv_lock_days_yys.setText(mRecode.get(position).getLockPeriod() + "天");
                    viewHolder.tv_lv_year_yys.setText(mRecode.get(position).getAnnualRate() + "%");
                    viewHolder.tv_tz_money_yys.setText(mRecode.get(position).getAmount() + "元");
                    viewHolder.tv_getmoney_yys.setText(mRecode.get(position).getCurrentEarnings() + "元");
                    viewHolder.tv_date_start_yys.setText(mRecode.get(position).getInterestTime());
                    viewHolder.tv_now_days_yys.setText(mRecode.get(position).getCurrentDay() + "天");

                    // Only statuses 1, 2, 4, 7, 8 and 9 set an icon. Any other status keeps
                    // whatever icon the recycled view last showed.
                    if (mRecode.get(position).getStatus() == 1) {
                        viewHolder.iv_goumai_yys.setImageResource(R.mipmap.icon_yys_dpp);
                    } else if (mRecode.get(position).getStatus() == 2) {
                        viewHolder.iv_goumai_yys.setImageResource(R.mipmap.icon_yys_tzz);
                    } else if (mRecode.get(position).getStatus() == 4) {
                        viewHolder.iv_goumai_yys.setImageResource(R.mipmap.icon_yys_yjq);
                    } else if (mRecode.get(position).getStatus() == 7) {
                        viewHolder.iv_goumai_yys.setImageResource(R.mipmap.icon_yys_ytc);
                    } else if (mRecode.get(position).getStatus() == 8) {
                        viewHolder.iv_goumai_yys.setImageResource(R.mipmap.icon_yys_ktc);
                    } else if (mRecode.get(position).getStatus() == 9) {
                        viewHolder.iv_goumai_yys.setImageResource(R.mipmap.icon_yys_tcz);
                    }
                } else {
                    viewHolder.rl_open.setVisibility(View.VISIBLE);
                    viewHolder.rl_open_yys.setVisibility(View.GONE);
                    viewHolder.tv_tz_date.setText(mRecode.get(position).getPeriod() + "个月");
                    viewHolder.tv_lv_year.setText(mRecode.get(position).getAnnualRate() + "%");
                    viewHolder.tv_tz_money.setText(mRecode.get(position).getAmount() + "元");
                    viewHolder.tv_date_start.setText(mRecode.get(position).getInterestTime());
                    viewHolder.tv_date_end.setText(mRecode.get(position).getRefundTime());
                    viewHolder.tv_current_month.setText(mRecode.get(position).getCurrentMonth() + "期");
                    // Product names containing 月投 also show the current instalment count and its
                    // label.
                    if (mRecode.get(position).getProName().contains("月投")) {
                        viewHolder.tv_month.setVisibility(View.VISIBLE);
                        viewHolder.tv_current_month.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.tv_month.setVisibility(View.GONE);
                        viewHolder.tv_current_month.setVisibility(View.GONE);
                    }
                    // The interest and end-date fields show unless status 1 or 4 hides them; a
                    // recycled view may have hidden them for an earlier row.
                    viewHolder.tv_jixi.setVisibility(View.VISIBLE);
                    viewHolder.tv_daoqi.setVisibility(View.VISIBLE);
                    viewHolder.tv_date_start.setVisibility(View.VISIBLE);
                    viewHolder.tv_date_end.setVisibility(View.VISIBLE);
                    // Each of statuses 1 to 4 shows exactly one of the purchase, backing, end and
                    // redeem icons, and statuses 1 and 4 also hide the interest and end dates. Any
                    // other status keeps the icon visibility that the recycled view last had.
                    if (mRecode.get(position).getStatus() == 1) {
                        viewHolder.iv_goumai.setVisibility(View.VISIBLE);
                        viewHolder.iv_backing.setVisibility(View.GONE);
                        viewHolder.iv_end.setVisibility(View.GONE);
                        viewHolder.tv_jixi.setVisibility(View.GONE);
                        viewHolder.tv_daoqi.setVisibility(View.GONE);
                        viewHolder.tv_date_start.setVisibility(View.GONE);
                        viewHolder.tv_date_end.setVisibility(View.GONE);
                        viewHolder.iv_shuhui.setVisibility(View.GONE);
                    } else if (mRecode.get(position).getStatus() == 2) {
                        viewHolder.iv_goumai.setVisibility(View.GONE);
                        viewHolder.iv_backing.setVisibility(View.VISIBLE);
                        viewHolder.iv_end.setVisibility(View.GONE);
                        viewHolder.iv_shuhui.setVisibility(View.GONE);
                    } else if (mRecode.get(position).getStatus() == 3) {
                        viewHolder.iv_goumai.setVisibility(View.GONE);
                        viewHolder.iv_backing.setVisibility(View.GONE);
                        viewHolder.iv_end.setVisibility(View.VISIBLE);
                        viewHolder.iv_shuhui.setVisibility(View.GONE);
                    } else if (mRecode.get(position).getStatus() == 4) {
                        viewHolder.iv_goumai.setVisibility(View.GONE);
                        viewHolder.iv_backing.setVisibility(View.GONE);
                        viewHolder.iv_end.setVisibility(View.GONE);
                        viewHolder.tv_jixi.setVisibility(View.GONE);
                        viewHolder.tv_daoqi.setVisibility(View.GONE);
                        viewHolder.tv_date_start.setVisibility(View.GONE);
                        viewHolder.tv_date_end.setVisibility(View.GONE);
                        viewHolder.iv_shuhui.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                viewHolder.rl_open.setVisibility(View.GONE);
                viewHolder.rl_open_yys.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Holds the child views of one row view. The _yys fields belong to the second detail panel
         * inside rl_open_yys.
         */
        public class ViewHolder {
            RelativeLayout rl_open, rl_open_yys;
            TextView tv_date;
            TextView tv_leixing;
            TextView tv_money;
            TextView tv_zhebiao;
            TextView tv_month;
            TextView tv_tz_date;
            TextView tv_lv_year;
            TextView tv_tz_money;
            TextView tv_date_start;
            TextView tv_date_end;
            TextView tv_jixi;
            TextView tv_daoqi;
            ImageView iv_goumai;
            ImageView iv_end;
            ImageView iv_backing;
            TextView tv_current_month;
            ImageView iv_down;
            ImageView iv_shuhui;

            TextView tv_lock_days_yys;
            TextView tv_lv_year_yys;
            TextView tv_tz_money_yys;
            TextView tv_getmoney_yys;
            TextView tv_date_start_yys;
            TextView tv_date_end_yys;
            ImageView iv_goumai_yys;
            TextView tv_now_days_yys;
            TextView tv_daoqi_yys;
        }
    }
}
