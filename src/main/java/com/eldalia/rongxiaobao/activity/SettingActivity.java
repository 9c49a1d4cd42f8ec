/*
 * Runs the settings screen. It shows the app version and whether a gesture password is on, and
 * sends each row tap to another screen, a call dialog, a logout request or an update check. Logout
 * and the update check send signed requests built from the stored account and token, and each
 * reacts to the integer status the server returns. The update path runs from the check, through a
 * version comparison, to a forced or optional update dialog. It then downloads the package to
 * external storage and opens the installer only if the package name and signatures match the
 * running app. One shared dialog is reused by the call, no-update and update prompts, while each
 * download gets its own progress dialog.
 */
package com.eldalia.rongxiaobao.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eldalia.rongxiaobao.R;
import com.eldalia.rongxiaobao.bean.VersionBean;
import com.eldalia.rongxiaobao.common.CommonState;
import com.eldalia.rongxiaobao.util.GsonUtils;
import com.eldalia.rongxiaobao.util.SignValue;
import com.eldalia.rongxiaobao.util.SpUtils;
import com.eldalia.rongxiaobao.util.UrlHelper;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 设置界面
 */
public class SettingActivity extends SuperActivity implements View.OnClickListener {
    private TextView tv_title, tv_version;
    private ImageView left_iv;
    private PercentLinearLayout ll_gpwd;//手势密码
    private PercentLinearLayout ll_advice;//意见反馈
    private PercentLinearLayout ll_hotline;//客服热线
    private PercentLinearLayout ll_about;//关于
    private PercentLinearLayout ll_message_two;
    private PercentLinearLayout ll_update;//版本更新
    private Button btn_quit;//退出
    /**
     * builder and dialog are made once in onCreate. dialog is reused by callHotLine, noNew,
     * forceUpdate and notForceUpdate, each replacing its content, while mAlertDialog is rebuilt
     * for every download.
     */
    private AlertDialog.Builder builder;
    private AlertDialog dialog, mAlertDialog;
    private TextView tvIsSet;
    /**
     * mProgressBar and tv_download point into the current download dialog and are set only once
     * showDownloadDialogloading has run.
     */
    private ProgressBar mProgressBar;
    private TextView tv_download;
    /**
     * Sent as the system parameter of the update check and also signed as the last part of its
     * signature.
     */
    private int OS_TYPE=2;//2为安卓平台


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // initView runs before setListener because the listeners are attached to the views it
        // looks up, and the shared dialog exists before any tap can show it.
        initView();
        builder = new AlertDialog.Builder(this, R.style.Dialog);
        dialog = builder.create();
        setListener();
    }

    /**
     * Looks up the views and recomputes the gesture-password label and the version text from
     * stored preferences and package info; onResume calls it again, so the label follows changes
     * made on the gesture screen.
     */
    private void initView() {
        tv_title = (TextView) findViewById(R.id.title_tv);
        tv_title.setText("设置");
        left_iv = (ImageView) findViewById(R.id.left_iv);
        tvIsSet = (TextView) findViewById(R.id.tv_is_set);
        boolean isOpen = (boolean) SpUtils.get(this, "is_open", false);
        String strPwd = SpUtils.getString(this, "gesture_pwd", "");
        // Shown as set only when the stored switch is on and a non-empty stored pattern exists; if
        // either is missing, the not-set text and colour are used.
        if (isOpen && !strPwd.equals("")) {
            tvIsSet.setText("已设置");
            tvIsSet.setTextColor(0xff25a103);
        } else {
            tvIsSet.setText("未设置");
            tvIsSet.setTextColor(0xffff881b);
        }
        tv_version = (TextView) findViewById(R.id.tv_version);
        tv_version.setText(getVersion());
        ll_gpwd = (PercentLinearLayout) findViewById(R.id.ll_gpwd);
        ll_advice = (PercentLinearLayout) findViewById(R.id.ll_advice);
        ll_hotline = (PercentLinearLayout) findViewById(R.id.ll_hotline);
        ll_about = (PercentLinearLayout) findViewById(R.id.ll_about);
        ll_update = (PercentLinearLayout) findViewById(R.id.ll_update);
        btn_quit = (Button) findViewById(R.id.btn_quit);
    }

    private void setListener() {
        left_iv.setOnClickListener(this);
        ll_gpwd.setOnClickListener(this);
        ll_advice.setOnClickListener(this);
        ll_hotline.setOnClickListener(this);
        ll_about.setOnClickListener(this);
        ll_update.setOnClickListener(this);
        btn_quit.setOnClickListener(this);
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public String getVersion() {
        // Reads versionName of this package; if the lookup fails it falls back to 1.0.0, which
        // completeVersion then compares against the server version.
        String version;
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "1.0.0";
        }
        return version;
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id; ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.left_iv:
                //返回静态变量回到哪个fragment
                CommonState.Current_Index = 4;
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case R.id.ll_gpwd://手势密码
                startActivity(new Intent(this, ShouShiActivity.class));
                break;
            case R.id.ll_advice://意见反馈
                startActivity(new Intent(this, SuggestActivity.class));
                break;
            case R.id.ll_hotline://客户热线
                callHotLine();
                break;
            case R.id.ll_about://关于我们
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.ll_update://版本更新
                CheckUpDateHttp();
                break;
            case R.id.btn_quit://退出
                // finish() runs right after the logout request is sent, not after its answer; the
                // response callback still runs later and may open the login screen.
                exit();
                finish();
                break;
        }
    }

    /**
     * 对话框形式拨打客服电话
     */
    private void callHotLine() {
        // show() comes before setContentView so the inflated layout replaces the dialog's own
        // layout; the other shared-dialog methods keep the same order.
        dialog.show();
        View dialog_view = getLayoutInflater().inflate(R.layout.dialog_two_btn, null);
        LinearLayout ll_message = (LinearLayout) dialog_view.findViewById(R.id.ll_message);
        ll_message.setVisibility(View.VISIBLE);
        dialog.setContentView(dialog_view);
        TextView btn_cancel = (TextView) dialog_view.findViewById(R.id.btn_cancel);
        TextView btn_ok = (TextView) dialog_view.findViewById(R.id.btn_ok);
        //测量屏幕兼容性问题
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // Integer division: the quotient is below 1 only when the height is smaller than the
        // width. For 1080 wide by 1920 high it is 1, so the else branch gives 768 high by 864
        // wide; for 1920 by 1080 it is 0, giving 486 high by 1536 wide.
        if (d.getHeight() / d.getWidth() < 1) { //宽大于高
            p.height = (int) (d.getHeight() * 0.45);   //高度设置为屏幕的0.45
            p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕宽的0.8
        } else {
            p.height = (int) (d.getHeight() * 0.4);   //高度设置为屏幕的0.4
            p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕宽的0.8
        }
        dialog.getWindow().setAttributes(p);     //设置生效
        // Not cancelable, so only the two buttons close it.
        dialog.setCancelable(false);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拨打客服电话
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:400-555-0100"));
                // ACTION_CALL places the call directly instead of opening the dialer with the
                // number filled in; the dialog closes only after the call activity has been
                // started.
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }


    /**
     * Posts the account and a signature over account then token; the token itself is not sent.
     * Status 1 clears all stored preferences before opening login, while statuses 2 and 3 open
     * login without clearing them. Any other status, or a network error, changes nothing.
     */
    private void exit() {
        Gson gson = new Gson();
        OkHttpUtils okHttpUtils = OkHttpUtils.getInstance();
        ArrayList<String> signList = new ArrayList<>();
        String strAccount = SpUtils.getString(this, "account", "11231111111");
        String strToken = SpUtils.getString(this, "token", "");
        signList.add(strAccount);
        signList.add(strToken);
        OkHttpUtils
                .post()
                .url(UrlHelper.EXIT_URL)
                .addParams("account", strAccount)
                .addParams("sign", SignValue.sgin(signList))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("gsc", "退出登陆返回数据--" + response);
                        switch (GsonUtils.Status(response)) {
                            case 0:
                                //服务器异常
                                Toast.makeText(SettingActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                                break;
                            case 1:
                                //成功退出
                                SpUtils.clear(SettingActivity.this);
                                startActivity(new Intent(SettingActivity.this, LoginItActivity.class));
                                finish();
                                break;
                            case 2:
                                //别处登陆
                                Toast.makeText(SettingActivity.this, "已在别处登陆", Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(SettingActivity.this, LoginItActivity.class));
                                finish();
                                break;
                            case 3:
                                //该用户已经离职
                                Toast.makeText(SettingActivity.this, "您已离职，不可登录融小宝", Toast.LENGTH_SHORT).show();
                                Intent intent=new Intent(SettingActivity.this, LoginItActivity.class);
                                startActivity(intent);
                                finish();
                                break;
                        }
                    }
                });
    }

    /**
     * 检测是否有新版本
     */
    private void CheckUpDateHttp() {
        // Builds the signature from the same account and token as exit plus the platform code,
        // then sends it with system and account as GET parameters; the response decides which
        // dialog appears.
        ArrayList<String> signList = new ArrayList<>();
        String strAccount = SpUtils.getString(this, "account", "11231111111");
        String strToken = SpUtils.getString(this, "token", "");
        signList.add(strAccount);
        signList.add(strToken);
        // The signature covers account, token and system in this order.
        signList.add(OS_TYPE + "");
        String signStr = SignValue.sgin(signList);
        OkHttpUtils okHttpUtils = OkHttpUtils.getInstance();
        OkHttpUtils
                .get()
                .url(UrlHelper.CHECKOUTVERSION_URL)
                .addParams("sign", signStr)
                .addParams("system", OS_TYPE + "")
                .addParams("account", strAccount)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("gsc", "请求失败了，^-^");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Only statuses 0, 1 and 2 are handled; status 2 sends the user to login,
                        // and any other status is ignored.
                        int status = GsonUtils.Status(response);
                        Gson gson = null;
                        VersionBean versonBean = null;
                        switch (status) {
                            case 0:
                                //服务器异常
                                Toast.makeText(SettingActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                                break;
                            case 1:
                                //执行成功
                                gson = new Gson();
                                // GsonUtils.getData extracts the payload that is mapped onto
                                // VersionBean; its version string and update mode decide the path
                                // below.
                                versonBean = gson.fromJson(GsonUtils.getData(response), VersionBean.class);
                                String versionStr = versonBean.getData().getV_update_version();
                                // A null server version counts as nothing new. Otherwise the
                                // update is offered only when completeVersion finds the server
                                // version higher: an update mode of exactly "1" forces it and any
                                // other value makes it optional. Equal or lower versions show the
                                // up-to-date dialog.
                                if (versionStr != null) {
                                    if (completeVersion(versionStr, getVersion())) {
                                        if (versonBean.getData().getV_update_ways().equals("1")) {
                                            forceUpdate();//强制更新
                                        } else {
                                            notForceUpdate();//非强制更新
                                        }
                                    } else {
                                        //不需要更新
                                        noNew();
                                    }
                                } else {
                                    noNew();
                                }
                                break;
                            case 2:
                                startActivity(new Intent(SettingActivity.this, LoginItActivity.class));
                                finish();
                                break;
                        }
                    }
                });
    }

    /**
     * 对话框形式提示已经是最新版本 1按钮
     */
    private void noNew() {
        // Reuses the shared dialog with the one-button layout, sized to 30% of screen height and
        // 80% of width; the button row is the only way to close it.
        dialog.show();
        View dialog_view = getLayoutInflater().inflate(R.layout.dialog_one_btn, null);
        dialog.setContentView(dialog_view);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.height = (int) (d.getHeight() * 0.3);   //高度设置为屏幕的0.3
        p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕宽的0.8
        dialog.getWindow().setAttributes(p);
        dialog.setCancelable(false);
        LinearLayout ll_btn = (LinearLayout) dialog_view.findViewById(R.id.ll_button);
        ll_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 对话框形式 强制更新 1个按钮
     */
    private void forceUpdate() {
        // Fills the two-button layout with a fixed change list, then hides the cancel button and
        // divider, so the update button is the only way out of this non-cancelable dialog.
        dialog.show();
        View dialog_view = getLayoutInflater().inflate(R.layout.dialog_two_btn, null);
        ll_message_two = (PercentLinearLayout) dialog_view.findViewById(R.id.ll_message_two);
        ll_message_two.setVisibility(View.VISIBLE);
        TextView tv_content = (TextView) dialog_view.findViewById(R.id.tv_content);
        tv_content.setText("1.修复bug，性能优化；\n2.新功能；\n1.修复bug，性能优化；\n2.新功能；\n1.修复bug，" +
                "性能优化；\n2.新功能；\n1.修复bug，性能优化；\n2.新功能；\n1.修复bug，性能优化；\n");
        dialog.setContentView(dialog_view);
        TextView btn_cancel = (TextView) dialog_view.findViewById(R.id.btn_cancel);
        TextView btn_ok = (TextView) dialog_view.findViewById(R.id.btn_ok);
        View line = dialog_view.findViewById(R.id.v_line);
        //测量屏幕兼容性问题
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.height = (int) (d.getHeight() * 0.3);   //高度设置为屏幕的0.3
        p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕宽的0.8
        dialog.getWindow().setAttributes(p);
        dialog.setCancelable(false);
        //强制更新隐藏左边的按钮
        btn_cancel.setText("");
        line.setVisibility(View.GONE);
        btn_cancel.setVisibility(View.GONE);
        //设置显示的样式
        btn_ok.setBackgroundResource(R.drawable.selector_dialog_btn_one);
        btn_ok.setText("立即更新");
        //右边按钮下载更新
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt closes before the download begins; downAPK then shows its own
                // progress dialog.
                dialog.dismiss();
                //下载新版本覆盖安装
                downAPK(UrlHelper.APK_DOWNLOAD);
            }
        });
    }

    /**
     * 对话框不 强制更新 2个按钮
     */
    private void notForceUpdate() {
        // Uses the same layout, text and sizing as forceUpdate but keeps both buttons: the left
        // one only closes the dialog, and the right one starts the same download.
        dialog.show();
        View dialog_view = getLayoutInflater().inflate(R.layout.dialog_two_btn, null);
        ll_message_two = (PercentLinearLayout) dialog_view.findViewById(R.id.ll_message_two);
        ll_message_two.setVisibility(View.VISIBLE);
        TextView tv_content = (TextView) dialog_view.findViewById(R.id.tv_content);
        tv_content.setText("1.修复bug，性能优化；\n2.新功能；\n1.修复bug，性能优化；\n2.新功能；\n1.修复bug，" +
                "性能优化；\n2.新功能；\n1.修复bug，性能优化；\n2.新功能；\n1.修复bug，性能优化；\n");
        dialog.setContentView(dialog_view);
        TextView btn_cancel = (TextView) dialog_view.findViewById(R.id.btn_cancel);
        TextView btn_ok = (TextView) dialog_view.findViewById(R.id.btn_ok);
        View line = dialog_view.findViewById(R.id.v_line);
        //测量屏幕兼容性问题
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.height = (int) (d.getHeight() * 0.3);   //高度设置为屏幕的0.3
        p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕宽的0.8
        dialog.getWindow().setAttributes(p);
        btn_cancel.setText("稍后再说");
        btn_ok.setText("立即更新");
        dialog.setCancelable(false);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //右边按钮下载更新
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //下载新版本覆盖安装
                downAPK(UrlHelper.APK_DOWNLOAD);
            }
        });
    }

    /**
     * 下载apk
     *
     * @param path 下载地址
     */
    private void downAPK(String path) {
        // Runs only when external storage is mounted; otherwise the tap does nothing. The file is
        // saved as updata.apk in the external storage root, the same path that onAfter passes to
        // installAPK.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            OkHttpUtils//
                    .get()//
                    .url(path)//
                    .build()//
                    .execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath(), "updata.apk")//
                    {

                        @Override
                        public void inProgress(float progress, long total, int id) {
                            super.inProgress(progress, total, id);
                            // progress is a fraction scaled to a percentage for the bar, so 0.37
                            // becomes 37. mProgressBar is set because onBefore has already built
                            // the dialog before any progress arrives.
                            mProgressBar.setProgress((int) (100 * progress));
                        }

                        @Override
                        public void onBefore(Request request, int id) {
                            super.onBefore(request, id);
                            showDownloadDialogloading();
                        }

                        @Override
                        public void onAfter(int id) {
                            super.onAfter(id);
                            // Closes the progress dialog and then hands the file to installAPK,
                            // which checks it before opening the installer. Installation starts
                            // here rather than in onResponse, which is left empty.
                            if (mAlertDialog != null && mAlertDialog.isShowing()) {
                                mAlertDialog.dismiss();
                            }

                            installAPK(new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "updata.apk"));
                        }

                        @Override
                        public boolean validateReponse(Response response, int id) {
                            return super.validateReponse(response, id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(SettingActivity.this, "下载失败！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(File response, int id) {
                        }
                    });
        }
    }

    private void showDownloadDialogloading() {
        // Builds a fresh dialog for every download and points mProgressBar and tv_download at its
        // views, which is how inProgress reaches the bar. Touches outside the dialog do not close
        // it.
        mAlertDialog = new AlertDialog.Builder(this, R.style.Dialog).create();
        View view = View.inflate(this, R.layout.dialog_download, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
        view.setLayoutParams(params);
        tv_download = (TextView) view.findViewById(R.id.tv_download);
        mProgressBar = (ProgressBar) view.findViewById(R.id.pb_download);
        mAlertDialog.setView(view);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.show();
    }

    /**
     * 安装APK文件
     */
    private void installAPK(File file) {
        // Opens the system installer on the file only after hasSameSignature accepts it. A
        // rejected file, or any exception while starting the installer, ends in the same failure
        // toast.
        try {
            if (!hasSameSignature(file)) {
                Toast.makeText(SettingActivity.this, "安装失败！", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent();
            // 执行动作
            intent.setAction(Intent.ACTION_VIEW);
            // 执行的数据类型
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(SettingActivity.this, "安装失败！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 校验下载的APK与当前应用的包名和签名一致
     */
    private boolean hasSameSignature(File file) {
        // Reads the package name and signatures from both the archive and the installed app.
        // Returns false when the archive cannot be parsed, has no signatures, names a different
        // package, or the installed info has no signatures.
        PackageManager manager = getPackageManager();
        PackageInfo archive = manager.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = manager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            // Compared as sets, so order and repeats do not matter, but a signature present on
            // only one side makes the result false.
            return new HashSet<>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 比较请求服务器版本号与本地版本号 true 有新版本  false 已是最新版本
     *
     * @param seviceVersion 请求服务器的版本号
     * @param localVersion  本地版本号
     * @return true 有新版本
     */
    private boolean completeVersion(String seviceVersion, String localVersion) {
        // Equal versions, such as 1.2 and 1.2.0, return false. Each part goes through
        // Integer.parseInt, so a part that is not a plain integer throws NumberFormatException out
        // of this method.
        boolean hasNewVersion = false;
        String[] sV = seviceVersion.split("\\.");
        String[] lV = localVersion.split("\\.");
        // Compares the dot-separated parts as numbers, a missing part counting 0, and stops at the
        // first difference: "1.10.0" is newer than "1.9.0", and "1.0.1" than "1.0".
        for (int i = 0; i < sV.length || i < lV.length; i++) {
            int s = i < sV.length ? Integer.parseInt(sV[i].trim()) : 0;
            int l = i < lV.length ? Integer.parseInt(lV[i].trim()) : 0;
            if (s > l) {
                hasNewVersion = true;
                break;
            } else if (s < l) {
                break;
            }
        }
        return hasNewVersion;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back leads to MainActivity with the same index the title-bar arrow sets, then finishes
        // this screen.
        CommonState.Current_Index = 4;
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-running initView refreshes the gesture-password label each time the screen returns to
        // the front, for example after leaving the gesture screen.
        initView();
    }
}
