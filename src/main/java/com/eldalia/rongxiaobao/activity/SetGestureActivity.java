/*
 * Shows a gesture-lock screen that works in one of three modes, chosen by the static
 * CommonState.GESTURE_TYPE: set a new pattern, modify an existing one (check the old pattern, then
 * set a new one), or unlock the app. onCreate reads intent extras, then initView sets texts and
 * visibility for the mode, and initListener gives the GestureLockView the pattern saved under
 * "gesture_pwd" and hooks up its callbacks. Setting takes two draws: the first is kept in firstPwd
 * while flag counts the draws, and a matching second draw is saved through SpUtils. Wrong unlock
 * attempts are counted, and the fifth one clears preferences and sends the user to the login
 * screen.
 */
package com.eldalia.rongxiaobao.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldalia.rongxiaobao.R;
import com.eldalia.rongxiaobao.common.CommonState;
import com.eldalia.rongxiaobao.util.SpUtils;
import com.eldalia.rongxiaobao.widget.GestureLockView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SetGestureActivity extends SuperActivity implements View.OnClickListener {
    /**
     * Used for both the "forget" and "another user" login launches; onActivityResult closes this
     * screen when that login returns a true "data" extra.
     */
    private static final int REQUEST_FOR_UNLOCK = 1; //请求忘记手势密码
    private GestureLockView gv;
    private TextView tvDraw;
    private TextView tvHello;
    private AlertDialog mAlertDialog;
    private AlertDialog dialog;
    private AlertDialog.Builder builder;
    private TextView forget;
    private LinearLayout miniView;
    private TextView tvIgnore;
    private TextView pwd_content;
    /**
     * Read in initData from the "from_mCloseGS" extra. When true, a successful unlock also turns
     * the lock off, and goToMain only finishes instead of opening MainActivity.
     */
    private boolean is_from_mCloseGS;
    /**
     * True only when the "data" extra equals one exact string. It gates the unlock-success branch
     * and blocks the back key.
     */
    private boolean mIsUnlock;
    /**
     * Counts draws in the setting flow: it becomes 1 after the first draw and is set back to 0
     * when a draw is too short or the two draws differ.
     */
    private long flag;
    private String firstPwd; //第一次绘制的手势密码，再次绘制一致后才保存
    /**
     * Filled row by row, so index 0..8 matches img1..img9 and the point indices 0..8 tested
     * against gv.getPoints().
     */
    private List<ImageView> images = new ArrayList<>();
    private ImageView p11;
    private ImageView p12;
    private ImageView p13;
    private ImageView p21;
    private ImageView p22;
    private ImageView p23;
    private ImageView p31;
    private ImageView p32;
    private ImageView p33;
    private TextView tvAnother;
    private int ll_message_two;
    private boolean isFirst;
    private boolean revisepsd;
    private ImageView ivUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_gesture);
        // 是否添加第一次手势界面
        isFirst = getIntent().getBooleanExtra("isFirst", false);
        revisepsd = getIntent().getBooleanExtra("revisepsd", false);
        // initView must run before initListener, because the listener uses the views. initData
        // runs last, which is fine because the flags it sets are only read later, inside callbacks
        // and clicks.
        initView();
        initHeader();
        initListener();
        initData();
    }

    private void initHeader() {

    }

    protected void initView() {
        gv = (GestureLockView) findViewById(R.id.gv);
        tvDraw = (TextView) findViewById(R.id.tv_draw_shoushi);
        tvHello = (TextView) findViewById(R.id.tv_hello);
        miniView = (LinearLayout) findViewById(R.id.ll_suoyue);
        forget = (TextView) findViewById(R.id.but_forget);
        p11 = (ImageView) findViewById(R.id.img1);
        p12 = (ImageView) findViewById(R.id.img2);
        p13 = (ImageView) findViewById(R.id.img3);
        p21 = (ImageView) findViewById(R.id.img4);
        p22 = (ImageView) findViewById(R.id.img5);
        p23 = (ImageView) findViewById(R.id.img6);
        p31 = (ImageView) findViewById(R.id.img7);
        p32 = (ImageView) findViewById(R.id.img8);
        p33 = (ImageView) findViewById(R.id.img9);
        images.add(p11);
        images.add(p12);
        images.add(p13);
        images.add(p21);
        images.add(p22);
        images.add(p23);
        images.add(p31);
        images.add(p32);
        images.add(p33);
        ivUser = (ImageView) findViewById(R.id.iv_user);
        pwd_content = (TextView) findViewById(R.id.pwd_content);
        tvAnother = (TextView) findViewById(R.id.but_another_user);
        // The layout depends on the static GESTURE_TYPE at creation time, not on any intent extra.
        if (isSetting()) {//设置手势密码
            pwd_content.setText("为保护您的隐私，在进入客户、业绩页面时同样需要手势密码");
            ivUser.setVisibility(View.GONE);
            miniView.setVisibility(View.VISIBLE);
            // tvIgnore is only found and wired here, so the but_finish click case can only fire in
            // setting mode.
            tvIgnore = (TextView) findViewById(R.id.but_finish);
            tvIgnore.setVisibility(View.VISIBLE);
            tvIgnore.setOnClickListener(this);
        } else if (isModify()) {//手势密码修改
            pwd_content.setText("请输入原手势密码");
            ivUser.setVisibility(View.GONE);
            miniView.setVisibility(View.VISIBLE);
        } else { //登录后进入APP
            tvHello.setVisibility(View.VISIBLE);
            // Shows the stored "account" name, or "user" if none is saved.
            tvDraw.setText(SpUtils.getString(SetGestureActivity.this, "account", "user"));
            pwd_content.setText("请滑动输入密码");
            ivUser.setVisibility(View.VISIBLE);
            miniView.setVisibility(View.GONE);
            forget.setVisibility(View.VISIBLE);
            tvAnother.setVisibility(View.GONE);
        }
    }

    private boolean isModify() {
        return CommonState.GESTURE_TYPE == 6;
    }

    private boolean isSetting() {
        return CommonState.GESTURE_TYPE == 2;
    }

    private boolean isLoginGesture() {
        return CommonState.GESTURE_TYPE == 1;
    }

    private void initListener() {
        // The key is read from preferences only once, here; patterns saved later in this screen go
        // to preferences only.
        gv.setKey(getGesturePWD());
        gv.setIsSetting(isSetting());
        forget.setOnClickListener(this);
        tvAnother.setOnClickListener(this);
        gv.setOnGestureFinishListener(new GestureLockView.OnGestureFinishListener() {
            // Lives in this listener object, so the count starts at zero each time the activity is
            // created.
            int errorCount = 0;

            @Override
            public void OnGestureFinish(boolean success) {
                // All nine dots are disabled first; the modify-success branch then re-enables the
                // ones that were not drawn.
                for (int i = 0; i < 9; i++) {
                    images.get(i).setEnabled(false);
                }
                if (success) {
                    // Modify is checked before mIsUnlock. After a correct old pattern, gv is
                    // switched to setting mode, so the next draw should arrive through
                    // OnSettingFinish. A success that is neither modify nor unlock changes nothing
                    // here.
                    if (isModify()) {
                        HashSet<Integer> points = gv.getPoints();
                        for (int i = 0; i < 9; i++) {
                            if (points.contains(i)) {
                                images.get(i).setEnabled(false);
                            } else {
                                images.get(i).setEnabled(true);
                            }
                        }
                        gv.clearPoints();
                        pwd_content.setText("请输入新手势密码");
                        gv.setIsSetting(true);
                    } else if (mIsUnlock) {
                        pwd_content.setText("恭喜您，手势密码解锁成功");
                        SpUtils.put(SetGestureActivity.this, "can_open", true);
                        CommonState.IsUnLock = true;
                        // When entered from the close switch, unlocking also sets "is_open" false
                        // and clears the lock flags, so the lock is turned off.
                        if (is_from_mCloseGS) {
                            CommonState.Current = false;
                            SpUtils.put(SetGestureActivity.this, "is_open", false);
                            CommonState.IsLock = false;
                        }
                        finish();
                    }
                } else {
                    if (isModify()) {
                        pwd_content.setText("原手势密码不正确");
                    } else {
                        errorCount++;
                        // Example: the first wrong draw shows 5-1=4 tries left. On the fifth,
                        // errorCount reaches 5, so this message is replaced and the reset below
                        // runs.
                        pwd_content.setText("手势密码错误，还可以输入" + (5 - errorCount) + "次");
                        if (errorCount >= 5) {
                            pwd_content.setText("输入错误次数超过5次了");
                            // Clears the preferences through SpUtils before opening
                            // LoginItActivity and closing this screen.
                            SpUtils.clear(SetGestureActivity.this);
                            startActivity(new Intent(SetGestureActivity.this, LoginItActivity.class));
                            finish();
                        }
                    }
                }
            }

            @Override
            public void OnSettingFinish(String prds) {
                for (int i = 0; i < 9; i++) {
                    images.get(i).setEnabled(false);
                }
                try {
                    setNewPwd(prds);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Saves in a single pass: a pattern longer than three characters is stored and a success
     * dialog is shown; otherwise gv is reset after 200.
     */
    private void setNewPwdForOneTime(String pwd) {
        try {
            if (pwd.length() > 3) {
                updataGestureInfo(pwd);
                showMyDialog();
            } else
                gv.reset(200);
        } catch (Exception e) {
        }
    }

    //设置新的手势密码逻辑
    private void setNewPwd(String pwd) {
        // Incremented before the checks, so the first draw sees 1 and the confirming draw sees 2.
        flag++;
        // Copies the drawn points onto the nine small images (drawn ones disabled, the rest
        // enabled), then clears the points in gv.
        if (gv.getPoints() != null) {
            HashSet<Integer> points = gv.getPoints();
            points.iterator();
            for (int i = 0; i < 9; i++) {
                if (points.contains(i)) {
                    images.get(i).setEnabled(false);
                } else
                    images.get(i).setEnabled(true);
            }
            gv.clearPoints();
        }
        if (flag == 1) {
            // More than three characters is required, which matches the "at least 4 points"
            // prompt. A shorter draw sets flag back to 0, so the next draw counts as a first draw
            // again.
            if (pwd.length() > 3) {
                firstPwd = pwd;
                updataTextContent("绘制手势密码，至少连接4个点", true);
                tvDraw.setText("再次绘制解锁图案");
            } else {
                flag = 0;
                tvDraw.setText("绘制解锁图案");
                updataTextContent("绘制手势密码，至少连接4个点", false);
            }
        } else if (pwd.equals(firstPwd)) {
            updataGestureInfo(pwd);
            CommonState.IsLock = true;
            CommonState.IsUnLock = true;
            showOkDialog();
        } else {
            flag = 0;
            tvDraw.setText("绘制解锁图案");
            updataTextContent("两次手势密码不一致", true);
        }
    }

    private void showOkDialog() {
        // The dialog is made square at 0.3 of the screen width, so a 1080-pixel-wide screen gives
        // a 324x324 dialog.
        builder = new AlertDialog.Builder(this, R.style.Dialog);
        dialog = builder.create();
        dialog.show();
        View dialog_view = getLayoutInflater().inflate(R.layout.little_dark_dialog, null);
        TextView tvContent = (TextView) dialog_view.findViewById(R.id.tv_gpwd);
        if (isModify())
            tvContent.setText("手势密码修改成功");
        dialog.setContentView(dialog_view);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.height = (int) (d.getWidth() * 0.3);   //高度设置为屏幕宽度的0.3
        p.width = (int) (d.getWidth() * 0.3);    //宽度设置为屏幕的0.3
        dialog.getWindow().setAttributes(p);     //设置生效
        // After 500 ms the dialog is dismissed and navigation follows. The branches are not
        // exclusive: modify returns code 183 and opens ShouShiActivity, and both revisepsd and
        // isFirst can open MainActivity. GESTURED and MAIN are then set and the screen finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                    dialog.dismiss();
                    //从修改手势密码过来，执行下面代码
                    if (isModify()) {
                        Intent intent = new Intent(SetGestureActivity.this, ShouShiActivity.class);
                        setResult(183, intent);
                        startActivity(intent);
                    }
                    //登录忘记密码跳出来的界面
                    if (revisepsd) {
                        startActivity(new Intent(SetGestureActivity.this, MainActivity.class));
                        revisepsd = false;
                        finish();
                    }
                    //如果是首次设置，执行下面代码,跳转到主界面
                    if (isFirst) {
                        Intent intent = new Intent(SetGestureActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                    //重置解锁状态
                    CommonState.GESTURED = true;
                    CommonState.MAIN = true;
                    finish();
                } catch (InterruptedException e) {
                    dialog.dismiss();
                    //重置解锁状态
                    CommonState.GESTURED = true;
                    CommonState.MAIN = true;
                    finish();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Shows the title, then resets gv after 500.
     */
    private void updataTextContent(String title, boolean showReset) {
        pwd_content.setText(title);
        gv.reset(500);
    }

    /**
     * Saves the pattern and marks the gesture lock as on; both values are read by code that checks
     * "gesture_pwd" and "is_open".
     */
    private void updataGestureInfo(String pwd1) {
        SpUtils.put(this, "gesture_pwd", pwd1);
        SpUtils.put(this, "is_open", true);
    }

    private String getGesturePWD() {
        // Returns an empty string when no pattern has been saved.
        return SpUtils.getString(this, "gesture_pwd", "");
    }

    private void showMyDialog() {
        //提示框弹出
        new AlertDialog.Builder(this)
                .setMessage("恭喜您，手势密码修改成功")
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //点击确定按钮，就跳转主界面
                        goToMain();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        //按物理返回键，也是返回主界面
                        goToMain();
                    }
                })
                .show();
    }

    //跳转主界面
    private void goToMain() {
        // When entered from the close switch, finishing alone returns to the caller. Otherwise
        // Current_Index is set to 0 and MainActivity is opened before finishing.
        if (!is_from_mCloseGS) {
            CommonState.Current_Index = 0;
            Intent intent = new Intent(SetGestureActivity.this, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    protected void initData() {
        //是否从关闭手势密码开关进入
        is_from_mCloseGS = getIntent().getBooleanExtra("from_mCloseGS", false);
        flag = 0;
        //登录进入主界面
        mIsUnlock = TextUtils.equals(getIntent().getStringExtra("data"), "登录请解开手势密码");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_forget://登录上方的忘记手势密码
                Intent intent = new Intent(SetGestureActivity.this, LoginItActivity.class);
                startActivityForResult(intent, REQUEST_FOR_UNLOCK);
                break;
            case R.id.but_finish://跳过手势密码
                // Skipping marks the lock off, then leaves the same way a saved pattern does.
                SpUtils.put(this, "is_open", false);
                goToMain();
                break;
            case R.id.but_another_user://切换其他帐号登录
                Intent intent2 = new Intent(SetGestureActivity.this, LoginItActivity.class);
                startActivityForResult(intent2, REQUEST_FOR_UNLOCK);
                // The saved pattern is removed right after the login screen is started, so any
                // later check against "gesture_pwd" finds none.
                SpUtils.remove(this, "gesture_pwd");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FOR_UNLOCK) {
            // data is null when the login screen closes without a result; only an explicit true
            // "data" extra closes this screen.
            if (data != null) {
                boolean b = data.getBooleanExtra("data", false);
                //输入账号密码后，关闭当前界面
                if (b)
                    finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        //屏蔽返回键，必须输入手势密码才能进入主界面
        if (!mIsUnlock)
            super.onBackPressed();
    }
}
