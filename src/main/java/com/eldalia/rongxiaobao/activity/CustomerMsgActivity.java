/*
 * Shows one customer's name and phone from the launching intent, a tab pager whose only page is
 * the customer-detail fragment, and rows that open investment or trade records for that username.
 * Tapping the phone row checks the call permission, then either asks for confirmation before
 * dialing or requests the permission, whose grant leads back to the same confirmation. switchStar
 * reads the follow flag from the detail fragment to pick the star image, and onResume sends the
 * user to gesture unlocking when a gesture password is on and not yet unlocked.
 */
package com.eldalia.rongxiaobao.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldalia.rongxiaobao.R;
import com.eldalia.rongxiaobao.activity.two_term.RecordActivity;
import com.eldalia.rongxiaobao.activity.two_term.TradeActivity;
import com.eldalia.rongxiaobao.common.CommonState;
import com.eldalia.rongxiaobao.common.MyApplication;
import com.eldalia.rongxiaobao.fragment.CustomerMsgFragment;
import com.eldalia.rongxiaobao.fragment.RechargeGetMoneyFragment;
import com.eldalia.rongxiaobao.util.SpUtils;
import com.eldalia.rongxiaobao.util.ToastUtil;
import com.eldalia.rongxiaobao.widget.TwoBtnDialog;

import java.util.ArrayList;
import java.util.List;

public class CustomerMsgActivity extends SuperActivity implements View.OnClickListener {

    private LinearLayout invest_record_ll, trade_record_ll;
    private LinearLayout ll_1;
    private TextView tv_name, tv_phone, tv_title, tv_phonecall;
    private Context mContext;
    private String phone, name, isTop, username;
    private ImageView star, iv_right, iv_left;
    private Fragment mCustomerMsgFrgment, mRecodeFragment;  //客户信息、投资记录
    private List<String> mTitle;
    private List<Fragment> fragments;
    private TabLayout mtablayout;
    private ViewPager vp_viewpager;
    private RechargeGetMoneyFragment rechargeGetMoneyFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_massage_activity);
        initUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The lock screen opens on every resume while "is_open" is true and CommonState.IsUnLock
        // is false; GESTURE_TYPE 1 is set before starting it.
        boolean canOpen = (boolean) SpUtils.get(this, "is_open", false); //判断是否开启密码
        if (canOpen&&!CommonState.IsUnLock)
        {
            CommonState.GESTURE_TYPE=1;
            Intent intent=new Intent(this,SetGestureActivity.class);
            intent.putExtra("data","登录请解开手势密码");
            startActivity(intent);
        }
    }

    private void initUI() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("客户信息");
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setVisibility(View.GONE);//星星目前不要显示
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();

            }
        });
        vp_viewpager = (ViewPager) findViewById(R.id.vp_viewpager);

        mtablayout = (TabLayout) findViewById(R.id.mtablayout);

        //====>数据
        mTitle = new ArrayList<>();
        mTitle.add("基本信息");
        mTitle.add("投资记录");
        mTitle.add("充值提现记录");

        ////====>指示器
        mtablayout.addTab(mtablayout.newTab().setText("基本信息"));
        mtablayout.addTab(mtablayout.newTab().setText("投资记录"));
        mtablayout.addTab(mtablayout.newTab().setText("充值提现记录"));

        // setAdapter only schedules a layout, so fragments may still be empty here; initFragment
        // fills it at the end of initUI, before the pager first calls getItem.
        MyAdapter myAdapter = new MyAdapter(getSupportFragmentManager());

        vp_viewpager.setAdapter(myAdapter);

        // setupWithViewPager clears the tab strip and rebuilds it from the adapter, so the three
        // tabs added above are replaced by the adapter's single titled tab.
        mtablayout.setupWithViewPager(vp_viewpager);

        Intent intent = getIntent();
        // The launching intent must carry extras; a missing bundle throws here, while a missing
        // name, username or phone key just leaves that value null.
        Bundle bundle = intent.getExtras();
        name = bundle.getString("name");
        username = bundle.getString("username");
        phone = bundle.getString("phone");
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        star = (ImageView) findViewById(R.id.star);
        tv_name.setText(name);
        tv_phone.setText(phone);
        ll_1 = (LinearLayout) findViewById(R.id.ll_1);
        // The phone row and both record rows all route through onClick by view id.
        ll_1.setOnClickListener(this);
        invest_record_ll = (LinearLayout) findViewById(R.id.invest_record_ll);
        trade_record_ll = (LinearLayout) findViewById(R.id.trade_record_ll);
        invest_record_ll.setOnClickListener(this);
        trade_record_ll.setOnClickListener(this);
        initFragment();
    }

    private void initFragment() {
        fragments = new ArrayList<>();
        // Only the detail fragment is created, matching the adapter's count of 1; it receives this
        // activity and the username.
        mCustomerMsgFrgment = new CustomerMsgFragment(this, username);
        fragments.add(mCustomerMsgFrgment);

    }


    //关注为1时显示点亮的星星，否则显示未点亮的星星
    public void switchStar() {
        // The cast assumes the first fragment is a CustomerMsgFragment; isTop "1" shows the lit
        // star, and anything else, null included, the unlit one.
        isTop = ((CustomerMsgFragment) mCustomerMsgFrgment).getIsTop();
        if (TextUtils.equals("1", isTop)) {
            star.setImageResource(R.drawable.star_on);
        } else {
            star.setImageResource(R.drawable.star_off);
        }
    }

    /**
     * Serves pages from fragments and titles from mTitle by position; with a count of 1, only
     * index 0 of each is ever asked for.
     */
    public class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);

        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitle.get(position);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_1:
                callPhone(phone);
                break;
            case R.id.invest_record_ll:
                // Both record screens receive only the username and are built with the application
                // context as their component context.
                Intent intent = new Intent(MyApplication.getmContext(), RecordActivity.class);
                intent.putExtra("username", username);
                startActivity(intent);
                break;
            case R.id.trade_record_ll:
                Intent intent1 = new Intent(MyApplication.getmContext(), TradeActivity.class);
                intent1.putExtra("username", username);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    /**
     * 拨打电话（有权限时弹出确认框，否则申请权限）
     *
     * @param phoneNum 电话号码
     */
    private void callPhone(String phoneNum) {
        int hasCallPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
        if (hasCallPhonePermission == PackageManager.PERMISSION_GRANTED) {
            // With the permission already granted the number goes straight to the confirmation
            // dialog; otherwise the request asks the user first.
            ringPhone(phoneNum);
        } else {
            applyPermissions();
        }
    }

    private void ringPhone(final String number) {
        TwoBtnDialog twoBtnDialog = TwoBtnDialog.create(this);
        twoBtnDialog.getTv().setText(number);
        twoBtnDialog.getTvOk().setText("呼叫");
        // Cancel does nothing here; OK dials at once, e.g. number 123 becomes the URI tel:123 for
        // ACTION_CALL.
        twoBtnDialog.setListener(new TwoBtnDialog.onDialogClick() {
            @Override
            public void cancelListener() {

            }

            @Override
            public void okListener() {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + number);
                intent.setData(data);
                startActivity(intent);
            }
        });
        twoBtnDialog.show();
    }

    private void applyPermissions() {
        String[] permissions = new String[]{
                Manifest.permission.CALL_PHONE
        };
        // Request code 1 must match the case in onRequestPermissionsResult, otherwise the grant is
        // never acted on.
        ActivityCompat.requestPermissions(this, permissions, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 1:
                // An empty result array, as on a cancelled request, counts as a denial; a denial
                // only says so, the next tap on the phone row asks again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ringPhone(phone);
                } else {
                    ToastUtil.setToast(this, "未获得拨打电话权限");
                }
                break;
            default:
                break;
        }
    }

}
