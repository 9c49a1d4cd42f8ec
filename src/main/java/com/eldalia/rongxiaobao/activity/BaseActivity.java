/*
 * Gives subclasses a lazily built progress dialog, a delayed soft keyboard, a one-button alert,
 * empty checks for input widgets, and lookups of app version, channel and stored token.
 * getKeyboard stores the InputMethodManager that onTouchEvent later uses to hide the keyboard, and
 * onStop asks isAppOnForeground before clearing the shared CommonState.Current flag.
 */
package com.eldalia.rongxiaobao.activity;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.eldalia.rongxiaobao.R;
import com.eldalia.rongxiaobao.common.CommonState;
import com.eldalia.rongxiaobao.widget.CustomProgressDialog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseActivity extends SuperActivity {

    /**
     * Set to this activity in onCreate; initProgressDialog passes it to the dialog, so the dialog
     * must not be built before onCreate.
     */
    private Context baseContext;
    private Dialog baseProgressDialog;
    private boolean isAlive = true;
    private InputMethodManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseContext = this;
    }

    /**
     * 设置键盘出现
     */
    public void getKeyboard(final EditText ed)
    {
        // The keyboard is requested 500 ms later on the Timer's own thread, not the UI thread, and
        // the same run stores the manager that onTouchEvent needs.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                manager=(InputMethodManager) ed.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.showSoftInput(ed,0);
            }
        },500);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a touch-down with a focused view holding a window token hides the keyboard, and
        // only once manager is set; the event still goes to the superclass.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null&&manager!=null) {
                manager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    public void initProgressDialog() {
        baseProgressDialog = new CustomProgressDialog(baseContext, 0);
    }

    public void showProgressDialog() {
        // Built on first use and then reused; a dialog already showing is not shown again, so
        // repeated calls show it once.
        if (baseProgressDialog == null) {
            initProgressDialog();
        }
        if (!baseProgressDialog.isShowing()) {
            baseProgressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (baseProgressDialog != null) {
            baseProgressDialog.dismiss();
        }
    }

    //获取应用的版本
    public String getVersion() {
        String version;
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            version = info.versionName;
            return version;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "1.0";
    }

    /**
     * 获取当前APP渠道号
     *
     * @return 渠道号
     */
    protected String getChanneID() {
        // Gives null when the manifest has no meta-data or no UMENG_CHANNEL entry, and a fixed
        // marker string when the package lookup fails.
        String msg = null;
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null) {
                if (appInfo.metaData != null) {
                    msg = appInfo.metaData.getString("UMENG_CHANNEL");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            msg = "我是哪来的？";
        }
        return msg;

    }

    public String getToken() {
        // A missing token yields an empty string, which is also copied into CommonState.token so
        // other code sees the same value.
        final SharedPreferences sp = this.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String token = sp.getString("token", "");//通过key获得token是否为空，如果为空则返回""
        CommonState.token = token;
        return token;
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("BASEACTIVITY", "++++++++++++++++++++++++++++++++++");
        // Moving to another screen of this app keeps the process in the foreground and leaves the
        // flags alone; only leaving the app clears them.
        if (!isAppOnForeground()) {
            Log.e("BASEACTIVITY", isAppOnForeground() + "");
            isAlive = false;
            CommonState.Current = false;
        }
    }

    @Override
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    //文本编辑框和下拉选择框是否为空判断
    protected boolean isEmpty(Object obj) {
        // Starts true, so null and any type other than TextView, Spinner or String count as empty.
        boolean isEmpty = true;

        if (obj != null) {
            // EditText is a TextView, so input fields land here; text is trimmed, so "  " is
            // empty.
            if (obj instanceof TextView) {
                String content = ((TextView) obj).getText().toString().trim();
                isEmpty = TextUtils.isEmpty(content);
            } else if (obj instanceof Spinner) {
                // A spinner is empty when its adapter has no items or the selected item's text is
                // blank after trimming.
                isEmpty = ((Spinner) obj).getAdapter().isEmpty() || TextUtils.isEmpty(((Spinner) obj).getSelectedItem().toString().trim());
            } else if (obj instanceof String) {
                // Strings are not trimmed, so " " counts as non-empty here, unlike a TextView
                // holding the same text.
                String content = (String) obj;
                isEmpty = TextUtils.isEmpty(content);
            }
        }

        return isEmpty;
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // A fresh default Configuration is pushed into the Resources on every call, so the system
        // font scale does not change text sizes on these screens.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void getOneBtnDialog(String title, String msg, String btnName, DialogInterface.OnClickListener listener) {
        // Title and message come from the caller; the single negative button carries a fixed
        // label, and the listener receives its click.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog dialog = builder.setTitle(title)
                .setMessage(msg)
                .setNegativeButton("恩，我知道了", listener)
                .create();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_dialog);
        dialog.show();
    }
}
