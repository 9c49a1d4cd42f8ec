/*
 * Hosts a five-tab bottom bar whose buttons swap fragments into the main_fl container. onCreate
 * finds the buttons, registers this activity as their listener and shows the tab in
 * CommonState.Current_Index. Each click sets CommonState.CUSTOM, may launch SetGestureActivity for
 * the customer and achievement tabs, and then calls select. Tabs 1 to 4 need a non-empty "token"
 * in SpUtils, written by the login screen, and otherwise send the user to LoginItActivity.
 * onResume repeats the unlock check while CUSTOM is true, and the back key uses a two-press exit.
 */
package com.eldalia.rongxiaobao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.eldalia.rongxiaobao.R;
import com.eldalia.rongxiaobao.common.AppManager;
import com.eldalia.rongxiaobao.common.CommonState;
import com.eldalia.rongxiaobao.fragment.AchievementFragment;
import com.eldalia.rongxiaobao.fragment.CustomerFragment;
import com.eldalia.rongxiaobao.fragment.InformationFragment;
import com.eldalia.rongxiaobao.fragment.InvitationFragment;
import com.eldalia.rongxiaobao.fragment.MeFragment;
import com.eldalia.rongxiaobao.util.SpUtils;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends SuperActivity implements View.OnClickListener {
    private ImageButton main_info;
    private ImageButton main_user;
    private ImageButton main_invite;
    private ImageButton main_record;
    private ImageButton main_me;
    /**
     * Transaction begun by the latest select call; it is only used inside that call.
     */
    private FragmentTransaction transaction;
    /**
     * Each fragment field holds the instance last created for its tab, or null if that tab was
     * never shown; hideFragment checks these.
     */
    private InformationFragment informationFragment;
    private CustomerFragment customerFragment;
    private InvitationFragment invitationFragment;
    private MeFragment meFragment;
    private AchievementFragment achievementFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init();
        listen();
        // Current_Index is shared state, so whatever other code last set it decides the first tab;
        // a value outside 0 to 4 matches no case and leaves every icon off with nothing committed.
        select(CommonState.Current_Index);

    }

    public void init() {
        main_info = (ImageButton) findViewById(R.id.main_info);
        main_user = (ImageButton) findViewById(R.id.main_user);
        main_invite = (ImageButton) findViewById(R.id.main_invite);
        main_record = (ImageButton) findViewById(R.id.main_record);
        main_me = (ImageButton) findViewById(R.id.main_me);


    }

    private void listen() {
        main_info.setOnClickListener(this);
        main_user.setOnClickListener(this);
        main_invite.setOnClickListener(this);
        main_record.setOnClickListener(this);
        main_me.setOnClickListener(this);
    }

    /**
     * A new fragment is built on every call, so tapping the active tab again recreates it and its
     * earlier state is gone.
     */
    private void select(int i) {

        FragmentManager manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();
        // Hides earlier instances and turns all five icons off before the chosen case lights its
        // own icon.
        hideFragment(transaction);
        resetSelect();
        switch (i) {
            case 0:
                main_info.setImageResource(R.mipmap.info_on);
                informationFragment = new InformationFragment();
                // commitAllowingStateLoss lets the swap go through even after onSaveInstanceState,
                // at the cost that this change may not survive a state restore; this tab needs no
                // token.
                transaction.replace(R.id.main_fl, informationFragment).commitAllowingStateLoss();
                break;
            case 1:
                // SpUtils returns "" when no token was saved, so a logged-out user is sent to
                // login and this activity finishes instead of showing the tab.
                if (SpUtils.get(this, "token", "").equals("")) {
                    startActivity(new Intent(this, LoginItActivity.class));
                    finish();
                } else {
                    main_user.setImageResource(R.mipmap.user_on);
                    customerFragment = new CustomerFragment();
                    transaction.replace(R.id.main_fl, customerFragment).commitAllowingStateLoss();
                }

                break;
            case 2:
                if (SpUtils.get(this, "token", "").equals("")) {
                    startActivity(new Intent(this, LoginItActivity.class));
                    finish();
                } else {
                    main_invite.setImageResource(R.mipmap.invite_on);
                    invitationFragment = new InvitationFragment();
                    transaction.replace(R.id.main_fl, invitationFragment).commitAllowingStateLoss();
                }
                break;
            case 3:
                if (SpUtils.get(this, "token", "").equals("")) {
                    startActivity(new Intent(this, LoginItActivity.class));
                    finish();
                } else {
                    main_record.setImageResource(R.mipmap.record_on);
                    achievementFragment = new AchievementFragment();
                    transaction.replace(R.id.main_fl, achievementFragment).commitAllowingStateLoss();
                }
                break;
            case 4:
                if (SpUtils.get(this, "token", "").equals("")) {
                    startActivity(new Intent(this, LoginItActivity.class));
                    finish();
                } else {
                    main_me.setImageResource(R.mipmap.me_on);
                    meFragment = new MeFragment();
                    transaction.replace(R.id.main_fl, meFragment).commitAllowingStateLoss();
                }
                break;

        }

    }


    /**
     * Only fragments that were created are hidden; replace in select then removes whatever sits in
     * main_fl.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (informationFragment != null) {
            transaction.hide(informationFragment);
        }
        if (customerFragment != null) {
            transaction.hide(customerFragment);
        }
        if (invitationFragment != null) {
            transaction.hide(invitationFragment);
        }
        if (achievementFragment != null) {
            transaction.hide(achievementFragment);
        }
        if (meFragment != null) {
            transaction.hide(meFragment);
        }

    }

    private void resetSelect() {
        main_info.setImageResource(R.mipmap.info_off);
        main_user.setImageResource(R.mipmap.user_off);
        main_invite.setImageResource(R.mipmap.invite_off);
        main_record.setImageResource(R.mipmap.record_off);
        main_me.setImageResource(R.mipmap.me_off);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonState.MAIN = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to this screen, even from the background, asks for the gesture again when a
        // CUSTOM tab was last chosen, "is_open" was stored as true at login and
        // CommonState.IsUnLock is still false.
        if (CommonState.CUSTOM) {
            boolean canOpen = (Boolean) SpUtils.get(this, "is_open", false);
            if (canOpen && !CommonState.IsUnLock) {
                CommonState.GESTURE_TYPE = 1;
                Intent intent = new Intent(MainActivity.this, SetGestureActivity.class);
                intent.putExtra("data","登录请解开手势密码");
                startActivity(intent);
            }


        }
    }

    @Override
    protected void onPause() {

        super.onPause();
        //系统判断此Activity只要隐藏都会回调 当app在后台 也会回调
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_info:
                // CUSTOM records whether the chosen tab is one of the two gated ones, and onResume
                // reads it.
                CommonState.CUSTOM = false;
                select(0);
                break;
            case R.id.main_record:
                CommonState.CUSTOM = true;
                // The gesture screen is started before select runs, so the tab's fragment is
                // committed underneath it; a true CommonState.Current skips the prompt.
                if (!CommonState.Current) {
                    openGPWD();
                }
                select(3);
                break;
            case R.id.main_me:
                CommonState.CUSTOM = false;
                select(4);
                break;
            case R.id.main_user:
                CommonState.CUSTOM = true;
                if (!CommonState.Current) {
                    openGPWD();
                }
                select(1);
                break;
            case R.id.main_invite:
                CommonState.CUSTOM = false;
                select(2);
                break;

        }
    }

    /**
     * Same check as onResume; GESTURE_TYPE 1 marks this as an unlock request rather than the setup
     * that login requests with 2.
     */
    private void openGPWD() {
        boolean canOpen = (Boolean) SpUtils.get(this, "is_open", false);
        if (canOpen && !CommonState.IsUnLock) {
            CommonState.GESTURE_TYPE = 1;
            Intent intent = new Intent(MainActivity.this, SetGestureActivity.class);
            intent.putExtra("data","登录请解开手势密码");
            startActivity(intent);
        }
    }

    /**
     * Static flag separate from LoginItActivity's, so a first back press on one screen does not
     * arm the other.
     */
    private static Boolean isExit = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click(); //调用双击退出函数
        }
        return false;
    }

    private void exitBy2Click() {

        // Example: back at 0 s arms the flag for 2 s; a second press within that window finishes
        // and calls AppManager.AppExit, while a later one only shows the toast again.
        if (!isExit) {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 2秒后取消退出标记
        } else {
            finish();
            // SpUtils is not cleared here, unlike the login screen's exit.
            AppManager.getAppManager().AppExit(this);
            // 退出程序
        }
    }
}
