/*
 * Builds an information page from one server response: a product list, an auto-scrolling banner
 * gallery with indicator dots, a notice line and four news rows, each opening another screen when
 * tapped. onCreateView calls initUI, then initData, then runUI, and that order matters: initUI
 * creates the views, the product adapter and the empty banner list that the response callback and
 * the timer use. initData posts to the information URL and parses the result. It then fills
 * mBanner, and for each banner starts a download that puts its bitmap into the slot of the same
 * index in bitmaps. Gallery_adapter reads both lists. A Handler runnable selects the next banner
 * every two seconds, and onClick sends each registered view to its activity, passing a nid or url
 * extra.
 */
package com.eldalia.rongxiaobao.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.eldalia.rongxiaobao.BaseAdapter;
import com.eldalia.rongxiaobao.R;
import com.eldalia.rongxiaobao.activity.LoginItActivity;
import com.eldalia.rongxiaobao.activity.WebActivity;
import com.eldalia.rongxiaobao.activity.ZiXunInfoActivity;
import com.eldalia.rongxiaobao.activity.two_term.MoTouActivity;
import com.eldalia.rongxiaobao.activity.two_term.ProductMoutouAndYueyue;
import com.eldalia.rongxiaobao.adapter.CommonAdapter;
import com.eldalia.rongxiaobao.adapter.ViewHolder;
import com.eldalia.rongxiaobao.bean.InformationBean;
import com.eldalia.rongxiaobao.bean.ProductBean;
import com.eldalia.rongxiaobao.common.CommonState;
import com.eldalia.rongxiaobao.common.MyApplication;
import com.eldalia.rongxiaobao.util.GsonUtils;
import com.eldalia.rongxiaobao.util.UrlHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

/**
 * One onClick serves every view that initUI registers with setOnClickListener(this), choosing the
 * action by view id.
 */
public class InformationFragment extends Fragment implements View.OnClickListener {
    private View view;
    private TextView tv_title;
    private RecyclerView rcv;
    private CommonAdapter<ProductBean> commonAdapter;
    private ImageView iv_left;
    private ImageView iv_right;
    private Gallery main_gallery;
    private LinearLayout main_lin;
    private Context mContext;
    private Gallery_adapter gallery_adapter;
    /**
     * Index of the dot that is now white. point() whitens the new dot, clears this one, and then
     * moves this value to the new position.
     */
    private int current_circle=0;
    /**
     * Created empty in initUI and filled once the response parses. Gallery_adapter, setCircle and
     * the auto-advance timer all size themselves from it.
     */
    private List<InformationBean.BannerBean> mBanner;
    /**
     * Position the timer selected last. It is recomputed from the gallery on each tick, so it only
     * carries a value inside run().
     */
    private int count;
    /**
     * Runs the auto-advance runnable on the looper of the thread that built the fragment.
     */
    private Handler handler=new Handler();
    private Runnable timeadv;
    /**
     * Holds the two fixed product rows. It is reversed when the response's product_configure is
     * "1".
     */
    private List<ProductBean> mList=new ArrayList<>();
    /**
     * Parallel to mBanner by index. A slot holds null until that banner's image downloads.
     */
    private ArrayList<Bitmap> bitmaps;
    /**
     * Stays null until a response parses. The notice click checks it before using it.
     */
    private InformationBean informationBean;
    private InformationBean.BannerBean bannerUBean1;
    private InformationBean.BannerBean bannerUBean2;
    private InformationBean.BannerBean bannerMBean;
    /**
     * Product list ordering flag taken from the first configure entry of the response.
     */
    private String product_configure;
    private TextView tv_zx_title;
    private TextView tv_zhuanxiang_title;
    private TextView tv_zhuanxiang_date;
    private ImageView iv_zhuanxiang_icon;
    private TextView tv_zhuanxiang_title2;
    private TextView tv_zhuanxiang_date2;
    private ImageView iv_zhuanxiang_icon2;
    private TextView tv_yonghu_title1;
    private TextView tv_yonghu_title2;
    private TextView tv_yonghu_date1;
    private TextView tv_yonghu_date2;
    private ImageView iv_yonghu_img1;
    private ImageView iv_yonghu_img2;
    private TextView tv_dt_title_1;
    private TextView tv_dt_title_2;
    private TextView tv_dt_title_3;
    private TextView tv_dt_title_4;
    private TextView tv_dt_date_1;
    private TextView tv_dt_date_2;
    private TextView tv_dt_date_3;
    private TextView tv_dt_date_4;
    private TextView tv_dt_content_1;
    private TextView tv_dt_content_2;
    private TextView tv_dt_content_3;
    private TextView tv_dt_content_4;
    /**
     * The four news beans stay null until the response fills them. Their row clicks check for
     * null, so a row whose bean never arrived opens nothing.
     */
    private InformationBean.NewsBean newsBean1;
    private InformationBean.NewsBean newsBean2;
    private InformationBean.NewsBean newsBean3;
    private InformationBean.NewsBean newsBean4;
    private ImageView iv_yonghu_gg1;
    private ImageView iv_yonghu_gg2;
    private InformationBean.ActivityUBean activityU1;
    private InformationBean.ActivityUBean activityU2;
    private InformationBean.ActivityMBean activityM1;
    private InformationBean.ActivityMBean activityM2;
    private RelativeLayout rl_zhuanxiang;
    private RelativeLayout rl_dongtai;
    private RelativeLayout rl_yonghu;
    private LinearLayout ll_zhuanxiang1;
    private LinearLayout ll_zhuanxiang2;
    private LinearLayout ll_yonghu1;
    private LinearLayout ll_yonghu2;
    private RelativeLayout rl_dongtai1;
    private RelativeLayout rl_dongtai2;
    private RelativeLayout rl_dongtai3;
    private RelativeLayout rl_dongtai4;
    private ImageView iv_zhuanxiang_gg;
    private LinearLayout info_ll_motou;
    private LinearLayout info_ll_yueyue;
    private ImageView more_info;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout parameters are not resolved against
        // container. The fragment manager attaches the returned view.
        view=inflater.inflate(R.layout.information_fragment,null);
        // Created before initData so that image callbacks always have a list to put into.
        bitmaps = new ArrayList<>();
        // Must come first, because it creates mBanner, gallery_adapter, commonAdapter and every
        // view field that the response callback and the timer touch.
        initUI();
        initData();
        // Starts the timer before any banner exists. With mBanner empty, getSelectedItemPosition
        // returns -1, so count + 1 = 0 >= 0 resets count to 0, and setSelection(0) on the empty
        // gallery changes nothing.
        runUI();

        return view;
    }
    /**
     * Sends a POST with no parameters. Every view update waits for the callback, so the page stays
     * in its layout defaults until a response arrives.
     */
    private void initData() {
        OkHttpUtils
                .post()
                .url(UrlHelper.InformationUrl)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e,int id) {
                        Log.e("Information",e.toString() );
                        Toast.makeText(getActivity(),"网络连接超时",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response,int id) {
                        LogUtils.e(response);

                        // Status 3 sends the user to LoginItActivity and finishes the host
                        // activity. Nothing on the page is filled in that case.
                        int status = GsonUtils.Status(response);
                        if(status==3){
                            Toast.makeText(getActivity(),"您已离职，不可登录融小宝",Toast.LENGTH_SHORT).show();
                            Intent  intent = new Intent(getActivity(),LoginItActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }else{
                            Gson gson=new Gson();
                            try{
                                informationBean = gson.fromJson(response, InformationBean.class);
                                // mBanner is the same list the gallery adapter reads. Each banner
                                // also starts its own image download, which fills its own place.
                                mBanner.addAll(informationBean.getBanner());
                                // The null goes in before getImg starts, so the download's set at
                                // index i always finds a slot. With three banners, bitmaps becomes
                                // [null, null, null], and each slot is replaced whenever its image
                                // lands, in any order.
                                for(int i=0;i<mBanner.size();i++){
                                    bitmaps.add(null);
                                    getImg(mBanner.get(i).getFilename(), i);
                                }

                                // Only the first configure entry is read. A value of "1" puts 月月升
                                // first, and the item click routes by title, so each row still
                                // opens its own screen after the reversal.
                                product_configure = informationBean.getConfigure().get(0).getProduct_configure();
                                if(TextUtils.equals(product_configure,"1")){
                                    Collections.reverse(mList);
                                }

                                // The product list appears only once parsing gets this far.
                                // Reversing before the adapter is attached means it first draws
                                // the final order.
                                rcv.setAdapter(commonAdapter);
                                // Runs after mBanner is filled, so there is one dot per banner.
                                // point() then ties gallery selection to those dots.
                                setCircle();
                                point();

                                tv_zx_title.setText(informationBean.getNotice().getTitle());
                                // Reads news indices 0 to 3 in order. Fewer than four items, or a
                                // created value that is not a number, throws into the catch below,
                                // which leaves the rest of the rows untouched and their beans
                                // null.
                                newsBean1 = informationBean.getNews().get(0);
                                tv_dt_title_1.setText(newsBean1.getTitle());
                                tv_dt_content_1.setText(newsBean1.getField_description_value()+"");
                                // created is Unix time in seconds, held as a string. It is parsed
                                // to long and turned into a "yyyy-MM-dd" string by longToDate.
                                Log.e("long",Long.parseLong(newsBean1.getCreated())+"");
                                tv_dt_date_1.setText(longToDate(Long.parseLong(newsBean1.getCreated()))+"");
                                Log.e("date1",longToDate(Long.parseLong(newsBean1.getCreated()+"")));

                                newsBean2 = informationBean.getNews().get(1);
                                tv_dt_title_2.setText(newsBean2.getTitle());
                                tv_dt_content_2.setText(newsBean2.getField_description_value()+"");
                                tv_dt_date_2.setText(longToDate(Long.parseLong(newsBean2.getCreated()))+"");
                                Log.e("date2",longToDate(Long.parseLong(newsBean2.getCreated()+"")));
                                newsBean3 = informationBean.getNews().get(2);
                                tv_dt_title_3.setText(newsBean3.getTitle());
                                tv_dt_content_3.setText(newsBean3.getField_description_value() +"");
                                tv_dt_date_3.setText(longToDate(Long.parseLong(newsBean3.getCreated()))+"");
                                Log.e("date3",longToDate(Long.parseLong(newsBean3.getCreated()+"")));
                                newsBean4 = informationBean.getNews().get(3);
                                tv_dt_title_4.setText(newsBean4.getTitle());
                                tv_dt_content_4.setText(newsBean4.getField_description_value()+"");
                                tv_dt_date_4.setText(longToDate(Long.parseLong(newsBean4.getCreated()))+"");
                                Log.e("date4",longToDate(Long.parseLong(newsBean4.getCreated()+"")));

                            }catch (Exception e){

                            }

                        }
                    }
                });
    }

    /**
     * Binds every view, builds both adapters and registers click listeners. It makes no network
     * call.
     */
    private void initUI() {
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("资讯");
        rcv = (RecyclerView) view.findViewById(R.id.rcv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setReverseLayout(false);
        rcv.setLayoutManager(linearLayoutManager);
        rcv.setItemAnimator(new DefaultItemAnimator());

        // A view made anew lists the two products anew.
        mList.clear();
        mList.add(new ProductBean("魔投计划","灵活组合 满足多种投资需求",R.drawable.motoujihua));
        mList.add(new ProductBean("月月升","阶梯收益 锁定期后 随时退出",R.drawable.yueyuesheng));
        // Rows use the shouye_item layout. convert fills the image, title and description from
        // mList at the row's position.
        commonAdapter = new CommonAdapter<ProductBean>(MyApplication.getmContext(), mList, R.layout.shouye_item) {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void convert(RecyclerView.ViewHolder holder, int position) {

                ViewHolder myholder = (ViewHolder) holder;
                Drawable drawable;
                // Only the first row gets the ic_huo drawable to the right of its title. setBounds
                // must run first, because setCompoundDrawables draws using the drawable's own
                // bounds, and without them the icon would not show.
                if(position==0){
                    TextView mTextView = myholder.getView(R.id.tv_pro);
                    // SDK_INT above 20 means API 21 or later, where Context.getDrawable exists.
                    // Older versions go through ContextCompat.
                    if(Build.VERSION.SDK_INT>20){
                        drawable= mContext.getDrawable(R.drawable.ic_huo);
                    }else{
                        drawable= ContextCompat.getDrawable(mContext, R.drawable.ic_huo);
                    }

                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    // 在右边添加drawable
                    mTextView.setCompoundDrawables(null,null,drawable,null);
                }

                // Hides the divider on the second of the two rows.
                if(position==1){
                    myholder.setVisible(R.id.line,false);
                }
                myholder.setImageResource(R.id.iv_protrait, mList.get(position).getPicId());
                myholder.setText(R.id.tv_pro, mList.get(position).getTitle());
                myholder.setText(R.id.tv_des, mList.get(position).getDes());

            }
        };
        // A tap on any row whose title is not 月月升 opens MoTouActivity. 月月升 opens
        // ProductMoutouAndYueyue with type "yueyue". Matching on the title keeps this right
        // whichever order mList is in.
        commonAdapter.setOnItemClickLitener(new CommonAdapter.OnItemClickLitener() {
            Intent intentClick;
            @Override
            public void onItemClick(View view, int position) {
                if (!TextUtils.equals(mList.get(position).getTitle(), "月月升")) {
                    intentClick = new Intent(getActivity(), MoTouActivity.class);
                    startActivity(intentClick);

                } else {
                    intentClick = new Intent(getActivity(), ProductMoutouAndYueyue.class);
                    intentClick.putExtra("type", "yueyue");
                    startActivity(intentClick);

                }
            }
            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        iv_left = (ImageView) view.findViewById(R.id.iv_left);
        iv_right = (ImageView) view.findViewById(R.id.iv_right);
        // Both title-bar side icons are hidden on this page.
        iv_right.setVisibility(View.GONE);
        iv_left.setVisibility(View.GONE);
        main_gallery = (Gallery) view.findViewById(R.id.main_gallery);
        main_lin = (LinearLayout) view.findViewById(R.id.main_lin);
        // Created before the adapter is set, so getCount returns 0 rather than failing before any
        // data arrives.
        mBanner = new ArrayList<>();

        gallery_adapter = new Gallery_adapter();
        main_gallery.setAdapter(gallery_adapter);
        // Looks up the tapped banner in informationBean.getBanner() instead of mBanner. Both lists
        // have the same order, because mBanner is filled from that list.
        main_gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("flag",true);
                intent.putExtra("count",1);
                intent.putExtra("url1", informationBean.getBanner().get(position).getField_url_value());
                Log.e("banner", informationBean.getBanner().get(position).getField_url_value());
                startActivity(intent);
            }
        });
        
        // All the views below send their clicks to onClick. The text and image fields without
        // listeners are only looked up and never filled by the shown code.
        tv_zx_title = (TextView) view.findViewById(R.id.tv_zx_title);
        tv_zx_title.setOnClickListener(this);
        tv_zhuanxiang_title = (TextView) view.findViewById(R.id.tv_zhuanxiang_title);
        tv_zhuanxiang_date = (TextView) view.findViewById(R.id.tv_zhuanxiang_date);
        iv_zhuanxiang_icon = (ImageView) view.findViewById(R.id.iv_zhuanxiang_icon);
        tv_zhuanxiang_title2 = (TextView) view.findViewById(R.id.tv_zhuanxiang_title2);
        tv_zhuanxiang_date2 = (TextView) view.findViewById(R.id.tv_zhuanxiang_date2);
        iv_zhuanxiang_icon2 = (ImageView) view.findViewById(R.id.iv_zhuanxiang_icon2);
        iv_zhuanxiang_gg = (ImageView) view.findViewById(R.id.iv_zhuanxiang_gg);
        iv_zhuanxiang_gg.setOnClickListener(this);
        tv_yonghu_title1 = (TextView) view.findViewById(R.id.tv_yonghu_title1);
        tv_yonghu_title2 = (TextView) view.findViewById(R.id.tv_yonghu_title2);
        tv_yonghu_date1 = (TextView) view.findViewById(R.id.tv_yonghu_date1);
        tv_yonghu_date2 = (TextView) view.findViewById(R.id.tv_yonghu_date2);
        iv_yonghu_img1 = (ImageView) view.findViewById(R.id.iv_yonghu_img1);
        iv_yonghu_img2 = (ImageView) view.findViewById(R.id.iv_yonghu_img2);
        iv_yonghu_gg1 = (ImageView) view.findViewById(R.id.iv_yonghu_gg1);
        iv_yonghu_gg1.setOnClickListener(this);
        iv_yonghu_gg2 = (ImageView) view.findViewById(R.id.iv_yonghu_gg2);
        iv_yonghu_gg2.setOnClickListener(this);
        tv_dt_title_1 = (TextView) view.findViewById(R.id.tv_dt_title_1);
        tv_dt_title_2 = (TextView) view.findViewById(R.id.tv_dt_title_2);
        tv_dt_title_3 = (TextView) view.findViewById(R.id.tv_dt_title_3);
        tv_dt_title_4 = (TextView) view.findViewById(R.id.tv_dt_title_4);
        tv_dt_date_1 = (TextView) view.findViewById(R.id.tv_dt_date_1);
        tv_dt_date_2 = (TextView) view.findViewById(R.id.tv_dt_date_2);
        tv_dt_date_3 = (TextView) view.findViewById(R.id.tv_dt_date_3);
        tv_dt_date_4 = (TextView) view.findViewById(R.id.tv_dt_date_4);
        tv_dt_content_1 = (TextView) view.findViewById(R.id.tv_dt_content_1);
        tv_dt_content_2  = (TextView) view.findViewById(R.id.tv_dt_content_2);
        tv_dt_content_3  = (TextView) view.findViewById(R.id.tv_dt_content_3);
        tv_dt_content_4  = (TextView) view.findViewById(R.id.tv_dt_content_4);

        rl_zhuanxiang = (RelativeLayout) view.findViewById(R.id.rl_zhuanxiang);
        rl_zhuanxiang.setOnClickListener(this);
        rl_dongtai = (RelativeLayout) view.findViewById(R.id.rl_dongtai);
        rl_dongtai.setOnClickListener(this);
        rl_yonghu = (RelativeLayout) view.findViewById(R.id.rl_yonghu);
        rl_yonghu.setOnClickListener(this);
        ll_zhuanxiang1 = (LinearLayout) view.findViewById(R.id.ll_zhuanxiang1);
        ll_zhuanxiang1.setOnClickListener(this);
        ll_zhuanxiang2 = (LinearLayout) view.findViewById(R.id.ll_zhuanxiang2);
        ll_zhuanxiang2.setOnClickListener(this);
        ll_yonghu1 = (LinearLayout) view.findViewById(R.id.ll_yonghu1);
        ll_yonghu1.setOnClickListener(this);
        ll_yonghu2 = (LinearLayout) view.findViewById(R.id.ll_yonghu2);
        ll_yonghu2.setOnClickListener(this);
        rl_dongtai1 = (RelativeLayout) view.findViewById(R.id.rl_dongtai1);
        rl_dongtai1.setOnClickListener(this);
        rl_dongtai2 = (RelativeLayout) view.findViewById(R.id.rl_dongtai2);
        rl_dongtai2.setOnClickListener(this);
        rl_dongtai3 = (RelativeLayout) view.findViewById(R.id.rl_dongtai3);
        rl_dongtai3.setOnClickListener(this);
        rl_dongtai4 = (RelativeLayout) view.findViewById(R.id.rl_dongtai4);
        rl_dongtai4.setOnClickListener(this);
        info_ll_motou = (LinearLayout)view.findViewById(R.id.info_ll_motou);
        info_ll_motou.setOnClickListener(this);
        info_ll_yueyue = (LinearLayout)view.findViewById(R.id.info_ll_yueyue);
        info_ll_yueyue.setOnClickListener(this);
        more_info = (ImageView) view.findViewById(R.id.more_info);
        more_info.setOnClickListener(this);

    }
    /**
     * 当前图片显示的位置
     */
    public void point() {
        // Replaces any selection listener set before. It fires both on swipes and on the timer's
        // setSelection.
        main_gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //view : 当前选中的Item
                //position : 当前选中的位置
                //获取小圆点
                View v = main_lin.getChildAt(position);
                //获取之前选中的小圆点
                View cuview = main_lin.getChildAt(current_circle);
                // Either dot can be missing when the selected position has no dot, for example
                // when a selection arrives before setCircle has added them. The highlight is then
                // left as it is.
                if (v == null || cuview == null) {
                    //未获得焦点
                } else {
                    //获取焦点
                    ImageView pointView = (ImageView) v;
                    ImageView cuv = (ImageView) cuview;
                    // The previous dot is cleared before the new one is whitened. When position
                    // equals current_circle, the dot ends up white because the second call wins.
                    cuv.setBackgroundResource(R.mipmap.circle_transparent);
                    pointView.setBackgroundResource(R.mipmap.circle_white);
                    current_circle = position; //更新当前正在显示的位置

                }
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    /**
     * Builds the auto-advance runnable and schedules its first run one second after the view is
     * created.
     */
    public void runUI(){

        timeadv=new Runnable() {
            @Override
            public void run() {
                // Wraps from the last banner back to the first. With three banners, the selected
                // position goes 0 to 1 to 2 to 0.
                count = main_gallery.getSelectedItemPosition();
                if (count + 1 >= mBanner.size()) {
                    count = 0;
                } else {
                    count += 1;
                }

                main_gallery.setSelection(count);

                // Posts itself again every 2000 ms, so the loop runs until onDestroyView removes
                // it.
                handler.postDelayed(this,2000);
            }
        };
        handler.postDelayed(timeadv, 1000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer reschedules itself, so it ends with the view it moves; a new view starts it anew.
        handler.removeCallbacks(timeadv);
    }
    /**
     * Adds one dot ImageView per banner to main_lin. Only index 0 starts white, which matches the
     * gallery's first selection at position 0.
     */
    private void setCircle() {
        for (int i = 0; i < mBanner.size(); i++) {
            ImageView iv = new ImageView(getActivity());
            if (i == 0) {
                iv.setBackgroundResource(R.mipmap.circle_white);
            } else {
                iv.setBackgroundResource(R.mipmap.circle_transparent);
            }

            main_lin.addView(iv);
            // A weight of 1 gives each dot an equal share of main_lin's width. setMargins is in
            // pixels, not dp.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1);
            lp.setMargins(5, 10, 5, 10);
            iv.setLayoutParams(lp);

        }
    }




    @Override
    public void onClick(View v) {

        switch (v.getId()){
            // Opens WebActivity with the notice's nid, but only once a response has set
            // informationBean.
            case R.id.tv_zx_title:
                Intent intent01=new Intent(getActivity(),WebActivity.class);
                if(informationBean!=null){
                    intent01.putExtra("nid",informationBean.getNotice().getNid());
                    startActivity(intent01);
                }
                break;
            case R.id.more_info:
                // Stores 0 in a shared static before opening ZiXunInfoActivity. The rl_dongtai
                // case stores 1, so the started screen can tell which entry led there.
                CommonState.Current_zi_xun=0;
                Intent intent=new Intent(getActivity(),ZiXunInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_zhuanxiang_gg:
                // The home page data carries no promo banners, so a tap on one starts nothing.
                if(bannerMBean==null) break;
                Intent  intent13 = new Intent(getActivity(),WebActivity.class);
                intent13.putExtra("url1",bannerMBean.getField_url_value());
                intent13.putExtra("flag",true);
                startActivity(intent13);
                break;
            case R.id.iv_yonghu_gg1:
                if(bannerUBean1==null) break;
                Intent  intent15 = new Intent(getActivity(),WebActivity.class);
                intent15.putExtra("url1",bannerUBean1.getField_url_value());
                intent15.putExtra("flag",true);
                startActivity(intent15);
                break;
            case R.id.iv_yonghu_gg2:
                if(bannerUBean2==null) break;
                Intent  intent14 = new Intent(getActivity(),WebActivity.class);
                intent14.putExtra("url1",bannerUBean2.getField_url_value());
                intent14.putExtra("flag",true);
                startActivity(intent14);
                break;
            // Opens the same screen as a tap on the 魔投计划 list row.
            case  R.id.info_ll_motou:
                Intent intentClick = new Intent(getActivity(), MoTouActivity.class);
                startActivity(intentClick);
                    break;
            // Passes the same "type" extra that the list row uses for 月月升.
            case  R.id.info_ll_yueyue:
                intentClick = new Intent(getActivity(), ProductMoutouAndYueyue.class);
                intentClick.putExtra("type", "yueyue");
                startActivity(intentClick);
                break;
            case R.id.rl_dongtai:
                CommonState.Current_zi_xun=1;
                Intent intent2=new Intent(getActivity(),ZiXunInfoActivity.class);
                startActivity(intent2);
                break;
            // Each news row passes its own bean's nid to WebActivity. A null bean means the
            // response never reached that row, so nothing starts.
            case R.id.rl_dongtai1:
                Intent intent04=new Intent(getActivity(),WebActivity.class);
                if(newsBean1!=null){
                    intent04.putExtra("nid",newsBean1.getNid());
                    startActivity(intent04);
                }
                break;
            case R.id.rl_dongtai2:
                Intent intent05=new Intent(getActivity(),WebActivity.class);
                if(newsBean2!=null){
                    intent05.putExtra("nid",newsBean2.getNid());
                    startActivity(intent05);
                }
                break;
            case R.id.rl_dongtai3:
                Intent intent06=new Intent(getActivity(),WebActivity.class);
                if(newsBean3!=null){
                    intent06.putExtra("nid",newsBean3.getNid());
                    startActivity(intent06);
                }

                break;
            case R.id.rl_dongtai4:
                try{

                    Intent intent07=new Intent(getActivity(),WebActivity.class);
                    if(newsBean4!=null){
                        intent07.putExtra("nid",newsBean4.getNid());
                        startActivity(intent07);
                    }
                }catch (Exception e){

                }


                break;
        }
    }

    /**
     * Cached in the item view's tag, so a reused view skips findViewById.
     */
    class MyViewHolder {
        ImageView gallery_iv;
    }
    /**
     * Its count and items follow mBanner. Images come from bitmaps at the same index, and every
     * item id is 0.
     */
    public class Gallery_adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mBanner.size();
        }

        @Override
        public Object getItem(int position) {
            return mBanner.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyViewHolder viewHolder;
            // A convertView without a tag is treated as new and inflated with its holder, so the
            // cast in the else branch only sees views this adapter tagged.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.gallery_item, parent, false);
                viewHolder = new MyViewHolder();
                viewHolder.gallery_iv = (ImageView) convertView.findViewById(R.id.gallery_iv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MyViewHolder) convertView.getTag();
            }

            // bitmaps holds null in the place of a banner whose image has not arrived. The bounds
            // check avoids reading past its end before the banners are known.
            if (bitmaps.size() > 0 && position < bitmaps.size() && bitmaps.get(position)!= null) {
                viewHolder.gallery_iv.setImageBitmap(bitmaps.get(position));
            }
            return convertView;
        }

    }
    /**
     * Downloads one banner image with a GET to its filename URL. A failure is only logged, so that
     * slot keeps its null and the gallery shows no image for it.
     */
    private void getImg(String url, final int position) {
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new BitmapCallback() {
                    @Override
                    public void onError(Call call, Exception e,int id) {
                        Log.e("gsc", "error");
                    }
                    @Override
                    public void onResponse(final Bitmap response,int id) {
                        // Goes to its banner's place; a view made anew meanwhile may not hold it yet.
                        if (position < bitmaps.size()) bitmaps.set(position, response);
                        // Redraws every gallery item, so the view at that position picks up the
                        // bitmap now in the slot.
                        gallery_adapter.notifyDataSetChanged();
                    }

                });
    }
    /**
     * Converts Unix seconds to a "yyyy-MM-dd" string in the device's default time zone. For
     * example, 86400 seconds becomes 86,400,000 ms, one day after the epoch, before it is
     * formatted.
     */
    public static String longToDate(long lSysTime1) throws ParseException{
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // 传入的时间以秒为单位
        Date dt = new Date(lSysTime1 * 1000);
        String sDateTime = sdf.format(dt);

        return sDateTime;
    }

}
