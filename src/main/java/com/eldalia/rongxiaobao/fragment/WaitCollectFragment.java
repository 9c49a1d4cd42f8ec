/*
 * Shows a paged list of amounts awaiting collection for one chosen year and month, with two totals
 * above it, and lets the user pick another month from a popup at the bottom of the screen. initUI
 * wires the views and picks the current month on first creation. initData then sends a signed GET
 * for the current page and appends the parsed rows to mCountList, which WaitCollectAdapter
 * renders. Pull-down reloads page 1, pull-up asks for the next page, and confirming in the popup
 * clears the list and fetches again. The popup edits mYear and mMonth directly, so its dismiss
 * listener puts back the last confirmed values unless tv_sure saved the new ones first.
 */
package com.eldalia.rongxiaobao.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eldalia.rongxiaobao.BaseAdapter;
import com.eldalia.rongxiaobao.R;
import com.eldalia.rongxiaobao.activity.BaseActivity;
import com.eldalia.rongxiaobao.activity.LoginItActivity;
import com.eldalia.rongxiaobao.activity.WaitCollectDetailActivity;
import com.eldalia.rongxiaobao.bean.WaitCollectBean;
import com.eldalia.rongxiaobao.util.GsonUtils;
import com.eldalia.rongxiaobao.util.SignValue;
import com.eldalia.rongxiaobao.util.SpUtils;
import com.eldalia.rongxiaobao.util.UrlHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

@SuppressLint("ValidFragment")
public class WaitCollectFragment extends Fragment {

    private LinearLayout iv_right;
    private LinearLayout ll_date;
    private LinearLayout iv_left;
    private TextView tv_wait_my_money;
    private TextView tv_wait_money;
    private GridView gv_gridview;
    /**
     * Rows shown by WaitCollectAdapter and indexed by the row click handler. initData only appends
     * to this list, so each caller that starts a new query empties or replaces it first.
     */
    private List<WaitCollectBean.DataBean.CountListBean> mCountList;

    /**
     * Labels for the twelve month cells of the popup grid; a cell's position is its month minus
     * one.
     */
    private String[] strs = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};

    private TimeAdapter timeAdapter;
    private PopupWindow popupWindow;
    private TextView tv_year;
    private TextView tv_cancel;
    private TextView tv_sure;
    private View view;
    private View view2;
    private TextView tv_yuefen;
    /**
     * Zero-based index of the highlighted month cell, kept equal to mMonth - 1 once a month is
     * chosen; for example, March is cell 2.
     */
    private int clickTemp;
    private TextView tv_year_top;
    private TextView tv_month_top;
    /**
     * Calendar year at first creation; the right arrow lets mYear go at most three years past it.
     */
    private int year;
    private int month;
    /**
     * Selected year and one-based month, sent together as the date parameter. A year of 0 means
     * initUI has not yet picked the current month.
     */
    private int mYear = 0;
    private int mMonth = 0;
    // The confirmed year and month while the popup is open; a popup closed without tv_sure puts
    // them back into mYear and mMonth.
    private int sureYear;
    private int sureMonth;
    private PullToRefreshListView lv_list;
    /**
     * One-based page requested next. Pull-up raises it, and a failed request above page 1 lowers
     * it again.
     */
    private int currentPage = 1;
    private int curentPageSize = 10;
    /**
     * Response text after the zbCount patch; this is the text Gson parses.
     */
    private String res;

    /**
     * Last parsed page. Pull-up does nothing until one exists, and it checks this page's row list
     * before advancing.
     */
    private WaitCollectBean waitCollectBean;
    private WaitCollectAdapter waitCollectAdapter;
    private BaseActivity mContext;

    public WaitCollectFragment() {

    }

    public WaitCollectFragment(BaseActivity mContext) {
        super();
        this.mContext = mContext;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.wait_collect_fragment, null);


        // initUI must run before initData, because the request callback uses lv_list, the adapter
        // and the total views that initUI assigns.
        initUI();
        initData();
        return view;
    }

    /**
     * Requests one page for mYear-mMonth and merges it into the screen. The signature covers
     * account, page number, page size, date and token in that order, and the token goes only into
     * the signature, not into the query. The date has no zero padding, so March is sent as the
     * year followed by -3. Rows are appended, never replaced, so callers reset mCountList and
     * currentPage before a new query.
     */
    private void initData() {
        // 待收轨迹
        ArrayList<String> strList = new ArrayList<>();
        strList.add(SpUtils.get(getActivity(), "account", "").toString());
        strList.add("" + currentPage);
        strList.add("" + curentPageSize);
        strList.add(mYear + "-" + mMonth);
        strList.add(SpUtils.get(getActivity(), "token", "").toString());

        Log.e("sign", SignValue.sgin(strList));

        OkHttpUtils
                .get()
                .url(UrlHelper.WaitTraceRequestURL)
                .addParams("account", SpUtils.get(getActivity(), "account", "").toString())
                .addParams("pageNumber", "" + currentPage)
                .addParams("pageSize", "" + curentPageSize)
                .addParams("sign", SignValue.sgin(strList))
                .addParams("date", mYear + "-" + mMonth)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The callback can arrive after the fragment has left its activity;
                        // getActivity() is then null and no view is touched.
                        if (getActivity() == null) {
                            return;
                        }
                        // The refresh indicator is stopped on both the error and the success path,
                        // so a failed request does not leave it spinning. A failed pull-up gives
                        // its page back.
                        lv_list.onRefreshComplete();
                        if (currentPage > 1) currentPage--;
                        Toast.makeText(getActivity(),"网络连接超时",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (getActivity() == null) {
                            return;
                        }
                        lv_list.onRefreshComplete();
                        Log.e("pageNumber", currentPage + "");
                        Log.e("WaitCollectFragment", "hhhhh" + response);
                        Log.e("Years", mYear + "asdasd" + mMonth);

                        // Status 0 shows the server's message, 1 carries data, and 2 means the
                        // session moved to another device. Any other value changes nothing but the
                        // refresh indicator.
                        int status = GsonUtils.Status(response);
                        if (status == 0) {
                            Toast.makeText(getActivity().getApplicationContext(), "服务器错误" + GsonUtils.msg(response), Toast.LENGTH_SHORT).show();
                        } else if (status == 1) {
                            Gson gson = new Gson();

                            // an empty "zbCount" string is replaced by an empty object before parsing
                            if (!response.substring(response.indexOf("zbCount") + 6).startsWith("{")) {
                                res = response.replace("\"zbCount\":\"\"", "\"zbCount\":{}");
                            }
                            waitCollectBean = gson.fromJson(res, WaitCollectBean.class);

                            // Totals come from the count map of each response, so every page
                            // overwrites them rather than adding to them.
                            tv_wait_my_money.setText(formatDouble(waitCollectBean.getData().getCountMap().getSumamount()) + "元");
                            tv_wait_money.setText(formatDouble(waitCollectBean.getData().getCountMap().getSumearnings()) + "元");


                            // A missing row list adds nothing. The pull-up handler checks the same
                            // list, so it then stops advancing the page.
                            if (waitCollectBean.getData().getCountList() != null) {
                                mCountList.addAll(waitCollectBean.getData().getCountList());
                            }
                            waitCollectAdapter.notifyDataSetChanged();
                        } else if (status == 2) {//token过期，重新登录
                            Toast.makeText(getActivity().getApplicationContext(), "账号在其他设备登录，请重新登录", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getActivity(), LoginItActivity.class);
                            startActivity(intent);

                        }


                    }


                });
    }

    private void initUI() {
        tv_wait_my_money = (TextView) view.findViewById(R.id.tv_wait_my_money);
        tv_wait_money = (TextView) view.findViewById(R.id.tv_wait_money);
        tv_year_top = (TextView) view.findViewById(R.id.tv_year_top);
        tv_month_top = (TextView) view.findViewById(R.id.tv_month_top);


        ll_date = (LinearLayout) view.findViewById(R.id.ll_date);
        // First creation picks today's month. Calendar.MONTH is zero-based, so in March month is
        // 2, clickTemp highlights cell 2 and mMonth becomes 3. On a recreated view mYear is kept,
        // and only the highlight is derived again from mMonth.
        if (mYear == 0) {


            Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            clickTemp = month;
            mYear = year;
            mMonth = month + 1;
        } else {
            if (tv_year != null) {
                tv_year.setText("" + tv_year_top.getText().toString());
            }
            clickTemp = mMonth - 1;


        }
        ll_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new popup is shown only when none is on screen, so repeated taps neither stack
                // popups nor dim the window twice.
                if (popupWindow == null) {
                    showPopWindow();
                    backgroundAlpha(0.6f);
                } else if (!popupWindow.isShowing()) {
                    showPopWindow();
                    backgroundAlpha(0.6f);
                }
            }


        });

        tv_year_top.setText(mYear + "年");
        tv_month_top.setText(mMonth + "月");

        // The list is created before the adapter, which reads this field on every call instead of
        // holding a reference of its own.
        mCountList = new ArrayList<>();
        lv_list = (PullToRefreshListView) view.findViewById(R.id.lv_list);
        waitCollectAdapter = new WaitCollectAdapter();
        lv_list.setAdapter(waitCollectAdapter);

        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions from the pull-to-refresh list are one ahead of mCountList, so position
                // - 1 picks the row. The detail screen receives that customer and the current date
                // string.
                String userName = mCountList.get(position - 1).getC_cus_username();
                Intent intent = new Intent(getActivity(), WaitCollectDetailActivity.class);
                intent.putExtra("userName", userName);
                intent.putExtra("custemName", mCountList.get(position - 1).getC_cus_name());
                intent.putExtra("date", mYear + "-" + mMonth);
                startActivity(intent);
            }
        });

        lv_list.setMode(PullToRefreshBase.Mode.BOTH);
        lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Replacing the list instead of clearing it works because the adapter reads
                // mCountList each time. Page size and page go back to 10 and 1 before the request.
                mCountList = new ArrayList<>();
                waitCollectAdapter.notifyDataSetChanged();
                curentPageSize = 10;
                currentPage = 1;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Before a first page has loaded there is no next page: pull-down loads page 1.
                if (waitCollectBean == null) {
                    lv_list.onRefreshComplete();
                    return;
                }
                // The page advances only when the last response had a row list; otherwise the same
                // page is requested again.
                if (waitCollectBean.getData().getCountList() != null) {
                    curentPageSize = 10;
                    currentPage++;
                }
                initData();
            }
        });

    }

    /**
     * Builds a fresh popup each time it is shown and copies mYear and mMonth into sureYear and
     * sureMonth. The arrows and grid can then change the live fields while the dismiss listener is
     * still able to undo them.
     */
    private void showPopWindow() {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.pop_grid_time, null);
        sureYear = mYear;
        sureMonth = mMonth;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inflate.setLayoutParams(params);

        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        popupWindow.setTouchable(true);
        popupWindow.update();
        popupWindow.setOnDismissListener(new poponDismissListener());
        gv_gridview = (GridView) inflate.findViewById(R.id.gv_gridview);
        gv_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        timeAdapter = new TimeAdapter();
        gv_gridview.setAdapter(timeAdapter);
        // The back key closes the popup while the grid has focus. That goes through the dismiss
        // listener, which restores the confirmed month.
        gv_gridview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {


                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    return true;
                }


                return false;
            }
        });

        gv_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a month only updates the highlight and mMonth; nothing is fetched until
                // tv_sure is pressed, and closing the popup otherwise puts the month back.
                timeAdapter.setSeclection(position);
                timeAdapter.notifyDataSetChanged();
                clickTemp = position;
                mMonth = position + 1;
            }
        });


        tv_year = (TextView) inflate.findViewById(R.id.tv_year);


        tv_year.setText(mYear + "年");


        tv_cancel = (TextView) inflate.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tv_sure = (TextView) inflate.findViewById(R.id.tv_sure);

        iv_left = (LinearLayout) inflate.findViewById(R.id.iv_left);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mYear != 2014) {
                    mYear -= 1;
                    tv_year.setText(mYear + "年");
                }
            }
        });

        iv_right = (LinearLayout) inflate.findViewById(R.id.iv_right);
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upper limit is three years past the year at first creation: with year Y,
                // mYear can step to Y+1, Y+2 and Y+3 and then stops. The left arrow stops once
                // mYear equals 2014.
                if (mYear - year < 3) {
                    mYear += 1;
                    tv_year.setText(mYear + "年");
                }
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is cleared first because initData appends to it; a new month starts at page 1.
                mCountList.clear();
                waitCollectAdapter.notifyDataSetChanged();
                currentPage = 1;
                // initData reads mYear and mMonth while building the request, so the popup's
                // choices are used even though dismiss runs afterwards.
                initData();
                tv_year_top.setText(mYear + "年");
                tv_month_top.setText(mMonth + "月");
                // The confirmed values must be saved before dismiss, because the dismiss listener
                // copies sureYear and sureMonth back into mYear and mMonth.
                sureYear = mYear;
                sureMonth = mMonth;
                popupWindow.dismiss();
            }
        });


    }

    /**
     * Renders the twelve month cells and highlights the one at clickTemp. setSeclection only moves
     * that index, so the caller must notify the adapter to redraw.
     */
    class TimeAdapter extends BaseAdapter {
        public void setSeclection(int position) {
            clickTemp = position;
        }

        @Override
        public int getCount() {
            return strs.length;
        }

        @Override
        public Object getItem(int position) {
            return strs[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // view2 and tv_yuefen are fragment fields reused by every call, so they hold only
                // the most recently bound cell.
                view2 = View.inflate(getActivity(), R.layout.gridview_item, null);

            } else {
                view2 = convertView;
            }
            tv_yuefen = (TextView) view2.findViewById(R.id.tv_yuefen);
            tv_yuefen.setText(getItem(position).toString() + "");

            if (clickTemp == position) {
                tv_yuefen.setTextColor(getActivity().getResources().getColor(R.color.write));
                view2.setBackgroundResource(R.mipmap.bg_yuan);


            } else {
                tv_yuefen.setTextColor(getActivity().getResources().getColor(R.color.color_name));
                view2.setBackgroundColor(Color.TRANSPARENT);
            }
            return view2;
        }
    }


    /**
     * Runs whenever the popup closes, whether through cancel, the back key or tv_sure. It resets
     * the month and highlight to the confirmed values and lifts the dim.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            mYear = sureYear;
            mMonth = sureMonth;
            clickTemp = mMonth - 1;
            backgroundAlpha(1f);
        }
    }

    /**
     * Sets the activity window's alpha and toggles FLAG_DIM_BEHIND. The popup uses 0.6 while open
     * and exactly 1 to clear the flag again; any other value leaves the flag set.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        if (bgAlpha == 1) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Binds mCountList rows to wait_collect_item views and reuses inflated rows through ViewHolder
     * tags. clear and addAll change the shared list in place and then refresh.
     */
    public class WaitCollectAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mCountList.size();
        }

        @Override
        public Object getItem(int position) {
            return mCountList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.wait_collect_item, null);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_wait_benjin = (TextView) convertView.findViewById(R.id.tv_wait_benjin);
                viewHolder.tv_wait_shouyi = (TextView) convertView.findViewById(R.id.tv_wait_shouyi);
                convertView.setTag(viewHolder);
            }

            // The tag is read on both paths, so a recycled row must have been inflated by this
            // method.
            viewHolder = (ViewHolder) convertView.getTag();

            viewHolder.tv_name.setText(mCountList.get(position).getC_cus_name());
            viewHolder.tv_wait_benjin.setText(formatDouble(mCountList.get(position).getCusamount()) + "元");
            viewHolder.tv_wait_shouyi.setText(formatDouble(mCountList.get(position).getCusearnings()) + "元");
            return convertView;
        }

        public void clear() {
            mCountList.clear();
            notifyDataSetChanged();

        }

        public void addAll(List<WaitCollectBean.DataBean.CountListBean> list) {
            mCountList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Always gives two decimal places and at least one integer digit, without grouping, using the
     * default locale's symbols. For example, 0.5 becomes 0.50 and 1234.567 becomes 1234.57.
     */
    private String formatDouble(double d) {
        DecimalFormat decimalFormat = new DecimalFormat("##0.00");
        return decimalFormat.format(d);
    }


    /**
     * Holds the three text views of one list row, so getView looks them up only when the row is
     * first inflated.
     */
    public class ViewHolder {


        TextView tv_name;
        TextView tv_wait_benjin;
        TextView tv_wait_shouyi;
    }
}
