/*
 * Shows the logged-in account's performance records for one chosen month and the month's total and
 * ranking. initUI binds the views and sets mYear and mMonth to the current month. It also wires a
 * pull-to-refresh list and a month-picker popup, and must run before initData. initData sends a
 * GET request for page currentPage of the "year-month" in mYear and mMonth. It appends any
 * returned records to mPfmList, which MyAchievementAdapter renders with at most one expanded row.
 * showPopWindow lets the user change the year and month, and only tv_sure reloads page 1 with the
 * choice.
 */
package com.eldalia.rongxiaobao.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.PaintDrawable;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eldalia.rongxiaobao.BaseAdapter;
import com.eldalia.rongxiaobao.R;
import com.eldalia.rongxiaobao.activity.BaseActivity;
import com.eldalia.rongxiaobao.activity.LoginItActivity;
import com.eldalia.rongxiaobao.activity.MyRankingActivity;
import com.eldalia.rongxiaobao.bean.MyAchievementBean;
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

/**
 * describe:我的业绩
 */
@SuppressLint("ValidFragment")
public class MyAchievementFragment extends Fragment {

    /**
     * Root view inflated in onCreateView; every findViewById in initUI goes through it, and
     * showPopWindow uses it as the popup's anchor.
     */
    private View view;
    private LinearLayout ll_ranking,iv_right,iv_left;
    private TextView tv_year_top,tv_month_top,tv_zbje,tv_ranking,tv_year,tv_cancel,tv_sure,tv_yuefen;
    private LinearLayout ll_date;
    private PopupWindow popupWindow;
    private GridView gv_gridview;
    /**
     * Labels for the twelve grid cells; a month's index is its number minus one, which is why
     * clickTemp and mMonth differ by one.
     */
    private String[] strs = {"1", "2", "3","4","5","6","7","8","9","10","11","12"};
    /**
     * Zero means not yet set; initUI tests mYear==0 to decide whether to load the current month.
     * mMonth is one-based, unlike Calendar.MONTH.
     */
    private int mYear=0,mMonth=0;
    /**
     * The confirmed year and month while the popup is open. A popup closed without tv_sure puts
     * them back into mYear and mMonth.
     */
    private int sureYear,sureMonth;
    /**
     * Calendar month (zero-based) captured in initUI the first time the view is created.
     */
    private int month;
    /**
     * Current calendar year captured in initUI; the popup's right arrow limits mYear to at most
     * three years beyond it.
     */
    private int year;
    private Boolean isOpen = false;
    private BaseActivity mContext;
    /**
     * Last successfully parsed response, null until the first success; the ranking click and
     * pull-up both check it before use.
     */
    private MyAchievementBean myAchievementBean;
    private PullToRefreshListView lv_list;
    /**
     * One-based page number sent as pageNumber; pull-up adds one, while pull-down and tv_sure
     * reset it to 1.
     */
    private int currentPage=1;
    private int curentPageSize=10;
    /**
     * Rows from every loaded page in order; the adapter reads this field on each call, so
     * replacing the list in pull-down is seen at once.
     */
    private List<MyAchievementBean.DataBean.PfmListBean> mPfmList;
    private TimeAdapter timeAdapter;
    private MyAchievementAdapter myAchievementAdapter;
    /**
     * Zero-based index of the highlighted month cell, kept equal to mMonth minus one except while
     * a choice in the popup is pending.
     */
    private int clickTemp;
    /**
     * JSON text handed to the parser in onResponse.
     */
    private String res;
    /**
     * Cell view most recently returned by TimeAdapter.getView.
     */
    private View view2;
    public MyAchievementFragment(){
        super();
    }
    /**
     * Non-default constructor, hence the ValidFragment suppression; a fragment recreated by the
     * system goes through the no-argument one and gets no mContext.
     */
    public MyAchievementFragment(BaseActivity context){
        this.mContext=context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root view is not attached here and is returned for the
        // fragment to place.
        view = inflater.inflate(R.layout.my_achievement_fragment,null);
        // initUI must run first: the request and its callbacks use mYear, mMonth, lv_list,
        // mPfmList and myAchievementAdapter, which it sets up.
        initUI();
        initData();
        return view;
    }

    private void initData() {
        // The sign is computed over account, page, page size, date and token in this order. The
        // token goes into the sign but is not sent as a parameter of its own.
        ArrayList<String> strList = new ArrayList<>();
        //添加参数
        strList.add(SpUtils.get(getActivity(), "account", "").toString());
        strList.add(""+currentPage);
        strList.add(""+curentPageSize);
        // The month is not zero-padded, so March is sent as 3, not 03.
        strList.add(mYear+"-"+mMonth);
        strList.add(SpUtils.get(getActivity(), "token", "").toString());
        Log.e("date",""+mYear+mMonth);
        Log.e("sign",SignValue.sgin(strList));
        Log.e("currentPage",""+currentPage);
        Log.e("curentPageSize",""+curentPageSize);
        OkHttpUtils
                .get()
                .url(UrlHelper.YJRequestURL)
                .addParams("account", SpUtils.get(getActivity(), "account", "").toString())
                .addParams("pageNumber",""+currentPage)
                .addParams("pageSize",""+curentPageSize)
                .addParams("sign", SignValue.sgin(strList))
                .addParams("date",mYear+"-"+mMonth)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // getActivity() is null once the fragment is detached; returning early
                        // avoids touching views and making a toast with no context.
                        if (getActivity()==null){
                            return;
                        }
                        // The refresh indicator is stopped on both the error and the success path,
                        // or the list would stay in its refreshing state. A failed pull-up gives
                        // its page back.
                        lv_list.onRefreshComplete();
                        if (currentPage>1) currentPage-=1;
                        Log.e("MyAchievementFragment","gongsongchang");
                        Toast.makeText(getActivity(), "网络连接超时",
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (getActivity()==null){
                            return;
                        }
                        lv_list.onRefreshComplete();
                        Log.e("MyAchievement","hhhhh"+response);
                        // Status codes as in the comment below; any other value does nothing
                        // beyond stopping the refresh indicator.
                        int status = GsonUtils.Status(response);
                        //0.服务器错误 1.成功 2.在其他设备登录，请重新登录
                        if (status == 0) {
                            Toast.makeText(getActivity().getApplicationContext(),
                                    "服务器错误" + GsonUtils.msg(response), Toast.LENGTH_SHORT).show();
                        } else if (status==1) {
                            //请求成功
                            Gson gson = new Gson();
                            // Finds the zbCount key and checks whether the text a fixed offset
                            // past it starts with an object brace. If not, an empty-string zbCount
                            // is replaced with an empty object before parsing.
                            int i = response.indexOf("zbCount");
                            String result=response.substring(i+6);
                            if (!result.startsWith("{")){//没有数组时，手动添加
                                res = response.replace("\"zbCount\":\"\"","\"zbCount\":{}");
                            }
                            // fastjson maps the response into the bean; the total and ranking are
                            // read from its zbCount part.
                            myAchievementBean = JSONObject.parseObject(res, MyAchievementBean.class);
                            // The total is shown with two decimals through formatDouble.
                            tv_zbje.setText(""+formatDouble(myAchievementBean.getData().getZbCount().getZhebiaoamounttotal()));
                            tv_ranking.setText(""+myAchievementBean.getData().getZbCount().getRanking());
                            // A null list adds nothing, and the same null then makes
                            // onPullUpToRefresh stop without asking for another page.
                            if (myAchievementBean.getData().getPfmList()!=null){
                                mPfmList.addAll(myAchievementBean.getData().getPfmList());
                            }
                            // Called even when no rows were added, so the list always redraws
                            // after a response.
                            myAchievementAdapter.notifyDataSetChanged();

                        } else if(status==2){
                            Toast.makeText(getActivity().getApplicationContext(),
                                    "账号在其他设备登录，请重新登录"
                                    , Toast.LENGTH_SHORT).show();
                            // The login screen is started on top; this fragment is not closed.
                            Intent intent = new Intent(getActivity(), LoginItActivity.class);
                            startActivity(intent);
                        }
                    }
                });
    }

    private void initUI(){
        ll_ranking = (LinearLayout) view.findViewById(R.id.ll_ranking);
        tv_year_top = (TextView) view.findViewById(R.id.tv_year_top);
        tv_month_top = (TextView) view.findViewById(R.id.tv_month_top);
        ll_date = (LinearLayout) view.findViewById(R.id.ll_date);
        tv_zbje = (TextView) view.findViewById(R.id.tv_zbje);
        tv_ranking = (TextView) view.findViewById(R.id.tv_ranking);
        // mYear is zero only before the first load. Example: Calendar.MONTH 4 gives clickTemp 4
        // and mMonth 5. A recreated view keeps the chosen month and only realigns clickTemp.
        if (mYear==0){
            Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            clickTemp = month;
            mYear=year;
            mMonth=month+1;
        }else{
            // tv_year exists only after the popup has been shown once.
            if (tv_year!=null){
                tv_year.setText(""+tv_year_top.getText().toString());
            }
            clickTemp=mMonth-1;
        }
        ll_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a popup only if none exists or the last one is closed, so repeated taps
                // never stack popups; the screen is dimmed to 0.6 first.
                if (popupWindow==null){
                    backgroundAlpha(0.6f);
                    showPopWindow();
                }else{
                    if (!popupWindow.isShowing()){
                        backgroundAlpha(0.6f);
                        showPopWindow();
                    }
                }
            }
        });
        tv_year_top.setText(mYear+"年");
        tv_month_top.setText(mMonth+"月");
        tv_zbje = (TextView) view.findViewById(R.id.tv_zbje);
        tv_ranking = (TextView) view.findViewById(R.id.tv_ranking);
        lv_list = (PullToRefreshListView) view.findViewById(R.id.lv_list);
        // A fresh list and adapter each time initUI runs, so a recreated view starts empty until
        // initData fills it.
        mPfmList = new ArrayList<>();
        myAchievementAdapter = new MyAchievementAdapter();
        lv_list.setAdapter(myAchievementAdapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list counts its header row in position, so subtracting one
                // gives the index into mPfmList.
                changeImageVisable(position-1);
            }
        });
        ll_ranking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only after a successful load; year, month, total and ranking are passed as
                // strings.
                if (myAchievementBean!=null){
                    Intent intent = new Intent(getActivity(), MyRankingActivity.class);
                    intent.putExtra("year",""+mYear);
                    intent.putExtra("month",""+mMonth);
                    intent.putExtra("zhebiao",""+myAchievementBean.getData().getZbCount().getZhebiaoamounttotal());
                    intent.putExtra("ranking",""+myAchievementBean.getData().getZbCount().getRanking());
                    startActivity(intent);
                }

            }
        });
        // BOTH enables pull-down to reload from page 1 and pull-up to load the next page.
        lv_list.setMode(PullToRefreshBase.Mode.BOTH);
        lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A new list, not clear(), since the adapter reads the field each time; notifying
                // right away empties the view before the reply.
                mPfmList=new ArrayList<MyAchievementBean.DataBean.PfmListBean>();
                myAchievementAdapter.notifyDataSetChanged();
                curentPageSize=10;
                currentPage=1;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Before a first page has loaded there is no next page: pull-down loads page 1.
                if (myAchievementBean==null){
                    lv_list.onRefreshComplete();
                    return;
                }
                // Pages are fetched only while the last response had a list; a null list ends
                // paging until a pull-down.
                if (myAchievementBean.getData().getPfmList()!=null){
                    curentPageSize=10;
                    currentPage+=1;
                    initData();
                } else {
                    lv_list.onRefreshComplete();
                }
            }
        });

    }

    /**
     * One holder field shared by every getView call and reassigned on each, so it only ever refers
     * to the row being bound.
     */
    ViewHolder viewHolder = null;
    /**
     * Index into mPfmList of the one expanded row, or -1 when all rows are collapsed.
     */
    private int mLastPosition = -1;
    public class MyAchievementAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mPfmList.size();
        }

        @Override
        public Object getItem(int position) {
            return mPfmList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Lookups run once per inflated row and are cached in the tag; recycled rows reuse the
            // cached holder.
            if (convertView==null){
                convertView = View.inflate(getActivity(),R.layout.my_achievement_item,null);
                viewHolder = new ViewHolder();
                viewHolder.rl_open = (RelativeLayout) convertView.findViewById(R.id.rl_open);
                viewHolder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
                viewHolder.tv_item_money = (TextView) convertView.findViewById(R.id.tv_item_money);
                viewHolder.tv_item_date = (TextView) convertView.findViewById(R.id.tv_item_date);
                viewHolder.tv_tz_leixing = (TextView) convertView.findViewById(R.id.tv_tz_leixing);
                viewHolder.tv_tz_money = (TextView) convertView.findViewById(R.id.tv_tz_money);
                viewHolder.tv_tz_time = (TextView) convertView.findViewById(R.id.tv_tz_time);
                viewHolder.tv_lv_year = (TextView) convertView.findViewById(R.id.tv_lv_year);
                viewHolder.tv_date_start = (TextView) convertView.findViewById(R.id.tv_date_start);
                viewHolder.tv_date_end = (TextView) convertView.findViewById(R.id.tv_date_end);
                viewHolder.iv_down = (ImageView) convertView.findViewById(R.id.iv_down);
                viewHolder.iv_goumai = (ImageView) convertView.findViewById(R.id.iv_goumai);
                viewHolder.iv_end = (ImageView) convertView.findViewById(R.id.iv_end);
                viewHolder.iv_shuhui = (ImageView) convertView.findViewById(R.id.iv_shuhui);
                viewHolder.iv_backing = (ImageView) convertView.findViewById(R.id.iv_backing);
                viewHolder.tv_now_date = (TextView) convertView.findViewById(R.id.tv_now_date);
                viewHolder.tv_daoqi = (TextView) convertView.findViewById(R.id.tv_daoqi);
                viewHolder.tv_jixi = (TextView) convertView.findViewById(R.id.tv_jixi);
                viewHolder.tv_note_date_text = (TextView) convertView.findViewById(R.id.tv_note_date_text);

                viewHolder.rl_open_yys = (RelativeLayout) convertView.findViewById(R.id.rl_open_yys);
                viewHolder.tv_tz_leixing_yys = (TextView) convertView.findViewById(R.id.tv_tz_leixing_yys);
                viewHolder.tv_tz_money_yys = (TextView) convertView.findViewById(R.id.tv_tz_money_yys);
                viewHolder.tv_lv_year_yys = (TextView) convertView.findViewById(R.id.tv_lv_year_yys);
                viewHolder.tv_date_start_yys = (TextView) convertView.findViewById(R.id.tv_date_start_yys);
                viewHolder.iv_end_yys = (ImageView) convertView.findViewById(R.id.iv_end_yys);
                viewHolder.tv_daoqi_yys = (TextView) convertView.findViewById(R.id.tv_daoqi_yys);
                viewHolder.tv_lock_days_yys = (TextView) convertView.findViewById(R.id.tv_lock_days_yys);
                viewHolder.tv_gx_yys = (TextView) convertView.findViewById(R.id.tv_gx_yys);
                viewHolder.tv_current_days_yys = (TextView) convertView.findViewById(R.id.tv_current_days_yys);
                viewHolder.tv_gx_date_yys = (TextView) convertView.findViewById(R.id.tv_gx_date_yys);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Only the expanded row shows a detail panel: rows named 月月升 get rl_open_yys, others
            // get rl_open. Every other row hides both, so a recycled row never keeps an old panel.
            if (position==mLastPosition){
                if(mPfmList.get(position).getI_pro_name().equals("月月升")){
                    viewHolder.rl_open.setVisibility(View.GONE);
                    viewHolder.rl_open_yys.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.rl_open.setVisibility(View.VISIBLE);
                    viewHolder.rl_open_yys.setVisibility(View.GONE);
                }
            }else{
                viewHolder.rl_open.setVisibility(View.GONE);
                viewHolder.rl_open_yys.setVisibility(View.GONE);
            }
            // 月月升 rows fill the _yys fields and pick their status icon. Other rows fill the
            // standard fields and set their icon visibilities below.
            if (mPfmList.get(position).getI_pro_name().equals("月月升")){
                viewHolder.tv_item_name.setText(mPfmList.get(position).getI_cus_name());
                viewHolder.tv_item_date.setText(mPfmList.get(position).getI_time());
                viewHolder.tv_item_money.setText(""+formatDouble(mPfmList.get(position).getI_zhebiao_amount())+"元");
                viewHolder.tv_tz_leixing_yys.setText(mPfmList.get(position).getI_pro_plan());
                viewHolder.tv_lock_days_yys.setText(""+mPfmList.get(position).getI_lock_period()+"天");
                viewHolder.tv_current_days_yys.setText(""+mPfmList.get(position).getI_current_day()+"天");
                viewHolder.tv_lv_year_yys.setText(""+mPfmList.get(position).getI_annual_rate()+"%");
                viewHolder.tv_tz_money_yys.setText(""+formatDouble(mPfmList.get(position).getI_amount())+"元");
                viewHolder.tv_date_start_yys.setText(mPfmList.get(position).getBearing_time());
                viewHolder.tv_gx_date_yys.setText(mPfmList.get(position).getI_update_time());
                if (mPfmList.get(position).getI_status()==1){
                    viewHolder.iv_end_yys.setImageResource(R.mipmap.icon_yys_dpp);
                }else if (mPfmList.get(position).getI_status()==2){//投资中
                    viewHolder.iv_end_yys.setImageResource(R.mipmap.icon_yys_tzz);
                }else if (mPfmList.get(position).getI_status()==4){//已结清
                    viewHolder.iv_end_yys.setImageResource(R.mipmap.icon_yys_yjq);
                }else if (mPfmList.get(position).getI_status()==7){//已退出
                    viewHolder.iv_end_yys.setImageResource(R.mipmap.icon_yys_ytc);
                }else if (mPfmList.get(position).getI_status()==8){
                    viewHolder.iv_end_yys.setImageResource(R.mipmap.icon_yys_ktc);
                }else if (mPfmList.get(position).getI_status()==9){//退出中
                    viewHolder.iv_end_yys.setImageResource(R.mipmap.icon_yys_tcz);
                }
            }else{
                viewHolder.tv_item_name.setText(mPfmList.get(position).getI_cus_name());
                viewHolder.tv_item_date.setText(mPfmList.get(position).getI_time());
                viewHolder.tv_item_money.setText(""+formatDouble(mPfmList.get(position).getI_zhebiao_amount())+"元");
                viewHolder.tv_tz_leixing.setText(mPfmList.get(position).getI_pro_name());
                viewHolder.tv_tz_money.setText(""+formatDouble(mPfmList.get(position).getI_amount())+"元");
                viewHolder.tv_tz_time.setText(mPfmList.get(position).getI_period()+"个月");
                viewHolder.tv_lv_year.setText(""+mPfmList.get(position).getI_annual_rate()+"%");
                viewHolder.tv_date_start.setText(mPfmList.get(position).getBearing_time());
                viewHolder.tv_date_end.setText(mPfmList.get(position).getExpire_time());
                viewHolder.tv_now_date.setText(mPfmList.get(position).getI_current_month()+"期");
                // Only product names containing 月投 show the current period line and its label.
                if (mPfmList.get(position).getI_pro_name().contains("月投")){
                    viewHolder.tv_note_date_text.setVisibility(View.VISIBLE);
                    viewHolder.tv_now_date.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.tv_note_date_text.setVisibility(View.GONE);
                    viewHolder.tv_now_date.setVisibility(View.GONE);
                }
                // Status 1 and 4 hide the dates, interest and due fields. A recycled row shows them
                // again first.
                viewHolder.tv_jixi.setVisibility(View.VISIBLE);
                viewHolder.tv_daoqi.setVisibility(View.VISIBLE);
                viewHolder.tv_date_end.setVisibility(View.VISIBLE);
                viewHolder.tv_date_start.setVisibility(View.VISIBLE);
                // Status picks which of the four icons is shown: 1 goumai, 2 backing, 3 end, 4
                // shuhui. Statuses 2 and 3 keep the date fields visible.
                if (mPfmList.get(position).getI_status()==1){
                    viewHolder.iv_goumai.setVisibility(View.VISIBLE);
                    viewHolder.iv_end.setVisibility(View.GONE);
                    viewHolder.iv_shuhui.setVisibility(View.GONE);
                    viewHolder.iv_backing.setVisibility(View.GONE);
                    viewHolder.tv_jixi.setVisibility(View.GONE);
                    viewHolder.tv_daoqi.setVisibility(View.GONE);
                    viewHolder.tv_date_end.setVisibility(View.GONE);
                    viewHolder.tv_date_start.setVisibility(View.GONE);
                }else if (mPfmList.get(position).getI_status()==2){
                    viewHolder.iv_goumai.setVisibility(View.GONE);
                    viewHolder.iv_end.setVisibility(View.GONE);
                    viewHolder.iv_shuhui.setVisibility(View.GONE);
                    viewHolder.iv_backing.setVisibility(View.VISIBLE);
                }else if (mPfmList.get(position).getI_status()==3){
                    viewHolder.iv_goumai.setVisibility(View.GONE);
                    viewHolder.iv_end.setVisibility(View.VISIBLE);
                    viewHolder.iv_backing.setVisibility(View.GONE);
                    viewHolder.iv_shuhui.setVisibility(View.GONE);
                }else if (mPfmList.get(position).getI_status()==4){
                    viewHolder.iv_goumai.setVisibility(View.GONE);
                    viewHolder.iv_end.setVisibility(View.GONE);
                    viewHolder.iv_backing.setVisibility(View.GONE);
                    viewHolder.iv_shuhui.setVisibility(View.VISIBLE);
                    viewHolder.tv_jixi.setVisibility(View.GONE);
                    viewHolder.tv_daoqi.setVisibility(View.GONE);
                    viewHolder.tv_date_end.setVisibility(View.GONE);
                    viewHolder.tv_date_start.setVisibility(View.GONE);
                }
            }
            return convertView;
        }
    }

    public class ViewHolder {
        RelativeLayout rl_open,rl_open_yys;
        TextView tv_item_name,tv_item_money,tv_item_date,tv_tz_leixing,tv_tz_money,tv_tz_time,tv_lv_year,
                tv_date_start,tv_date_end,tv_now_date,tv_daoqi,tv_jixi,tv_note_date_text,tv_tz_leixing_yys,tv_tz_money_yys,
                tv_lv_year_yys,tv_date_start_yys,tv_daoqi_yys,tv_lock_days_yys,tv_gx_yys,tv_current_days_yys,tv_gx_date_yys;
        ImageView iv_down,iv_goumai,iv_backing,iv_end,iv_shuhui,iv_end_yys;
    }

    /**
     * 点击选择展开操作
     */
    public void changeImageVisable(int position) {
        // Tapping the expanded row collapses it; tapping another moves the expansion there.
        // Example: tap 2 gives 2, tap 2 again gives -1, tap 5 gives 5.
        if (position!=mLastPosition){
            mLastPosition = position;
        }else{
            mLastPosition = -1;
        }
        myAchievementAdapter.notifyDataSetChanged();
    }

    /**
     * 月份选择适配器
     */
    public class TimeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Always twelve cells, one per month.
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
        /**
         * Sets the fragment's clickTemp, the same field getView compares against.
         */
        public void setSeclection(int position) {
            clickTemp = position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView==null){
                // Inflates only when nothing can be recycled; otherwise the given cell is reused.
                view2 = View.inflate(getActivity(),R.layout.gridview_item,null);
            }else{
                view2=convertView;
            }
            tv_yuefen = (TextView) view2.findViewById(R.id.tv_yuefen);
            tv_yuefen.setText(""+getItem(position).toString());
            Log.e("click---position", "" + clickTemp+"+"+position);
            // The highlight follows clickTemp, so notifyDataSetChanged after a tap moves it to the
            // new cell.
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
     * Builds a new popup on each call. sureYear and sureMonth are snapshotted before any change,
     * so closing without tv_sure can restore them.
     */
    private void showPopWindow() {
        View inflate = LayoutInflater.from(getActivity())
                .inflate(R.layout.pop_grid_time,null);
        sureYear=mYear;
        sureMonth=mMonth;
        LinearLayout.LayoutParams linearParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        inflate.setLayoutParams(linearParams);
        popupWindow = new PopupWindow(inflate, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new PaintDrawable()); // 响应返回键必须的语句。
        // Shown along the bottom of the fragment's root view, full width and as tall as its
        // content.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        //添加pop窗口关闭事件
        popupWindow.setOnDismissListener(new poponDismissListener());
        popupWindow.setTouchable(true);
        popupWindow.update();
        gv_gridview = (GridView) inflate.findViewById(R.id.gv_gridview);
        gv_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        timeAdapter = new TimeAdapter();
        gv_gridview.setAdapter(timeAdapter);
        // The back key on the grid closes the popup and is reported as handled only if the popup
        // was showing.
        gv_gridview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isBackPress = false;
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    if (popupWindow!=null&&popupWindow.isShowing()){
                        popupWindow.dismiss();
                        isBackPress = true;
                    }
                }
                return isBackPress;
            }
        });
        gv_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("position---1",""+position);
                timeAdapter.setSeclection(position);
                timeAdapter.notifyDataSetChanged();
                clickTemp=position;
                Log.e("clickTemp---1",""+clickTemp);
                // The month choice only updates mMonth and the highlight. Nothing is requested
                // until tv_sure is pressed, and closing the popup otherwise puts the month back.
                mMonth=position+1;
            }
        });
        // Shows the year being picked, which can differ from the header until tv_sure.
        tv_year = (TextView) inflate.findViewById(R.id.tv_year);
        tv_year.setText(mYear+"年");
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
                // The left arrow stops once mYear reaches the hard-coded lower year.
                if (mYear != 2014) {//结束年
                    mYear--;
                    tv_year.setText(mYear+"年");
                }
            }
        });
        iv_right = (LinearLayout) inflate.findViewById(R.id.iv_right);
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allows at most three steps past the current year: with a difference of 2 it
                // steps to 3, and at 3 it stops.
                if ((mYear - year) < 3) {
                    mYear++;
                    tv_year.setText(mYear+"年");
                }
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the rows and resets to page 1 before requesting, so the new month's rows
                // do not follow the old ones.
                mPfmList.clear();
                currentPage=1;
                initData();
                tv_year_top.setText(mYear+"年");
                tv_month_top.setText(mMonth+"月");
                myAchievementAdapter.notifyDataSetChanged();
                // The choice is committed before dismiss, because onDismiss copies sureYear and
                // sureMonth back into mYear and mMonth; in the other order the choice would be
                // undone.
                sureYear=mYear;
                sureMonth=mMonth;
                popupWindow.dismiss();
            }
        });
    }

    //设置添加屏幕的背景透明度
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the host activity's whole window. A value of 1 clears the dim flag
        // and any other value sets it.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * 添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // Restores the last confirmed year and month and realigns clickTemp to it. Example: a
            // confirmed month of 7 gives cell 6 highlighted next time.
            mYear=sureYear;
            mMonth=sureMonth;
            clickTemp=mMonth-1;
            backgroundAlpha(1f);
        }

    }

    private String formatDouble(double amount){
        // Always two decimals and at least one integer digit, with no grouping. Examples: 5 gives
        // "5.00", 0.5 gives "0.50", 1234.567 gives "1234.57".
        DecimalFormat decimalFormat = new DecimalFormat("##0.00");
        return decimalFormat.format(amount);
    }
}
