package com.eldalia.rongxiaobao.activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.eldalia.rongxiaobao.common.AppManager;
import com.eldalia.rongxiaobao.common.CommonState;
import com.eldalia.rongxiaobao.util.SpUtils;
import com.eldalia.rongxiaobao.util.ToastUtil;

import java.util.List;

/**
 * Base of every screen: keeps AppManager's stack, answers the "异地登录" broadcast that
 * HttpListener sends on a kickout, and closes the gesture lock when the app leaves the foreground.
 */
public class SuperActivity extends FragmentActivity {

    // Registered only while this screen is in front, so one screen answers a kickout.
    private final BroadcastReceiver kickoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SpUtils.clear(getApplicationContext());
            ToastUtil.setToast(getApplicationContext(), "账号在其他设备登录，请重新登录");
            AppManager.getAppManager().finishAllActivity();
            startActivity(new Intent(SuperActivity.this, LoginItActivity.class));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(kickoutReceiver, new IntentFilter("异地登录"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(kickoutReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Back from the background the gesture unlock is asked again.
        if (!isAppOnForeground()) {
            CommonState.IsUnLock = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }

    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(getPackageName())
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
