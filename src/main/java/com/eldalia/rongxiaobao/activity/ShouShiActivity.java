/*
 * Gesture-password settings screen. It reads the persisted "is_open" flag to show the switch icon
 * as on or off, and to show or hide the change and forgot rows with their divider, then wires the
 * click handlers. Switching and changing both open SetGestureActivity with a mode number placed in
 * the static CommonState.GESTURE_TYPE. Forgetting, after a confirm dialog, wipes the stored
 * preferences and goes to LoginItActivity. This class sets the row state from "is_open" only in
 * onCreate; the switch handler flips it directly without waiting for the gesture screen's outcome.
 */
package com.eldalia.rongxiaobao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldalia.rongxiaobao.R;
import com.eldalia.rongxiaobao.common.CommonState;
import com.eldalia.rongxiaobao.util.SpUtils;
import com.eldalia.rongxiaobao.widget.TwoBtnDialog;

/**
 * 手势密码
 */
public class ShouShiActivity extends SuperActivity {

    private TextView title_tv; //标题
    private ImageView left_iv; //左边图片
    private ImageView icon_pwd;
    private RelativeLayout shoushi_door_rl, shoushi_fix_rl, shoushi_froget_rl;
    private LinearLayout line_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shou_shi);

        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("管理手势密码");
        left_iv = (ImageView) findViewById(R.id.left_iv);
        icon_pwd = (ImageView) findViewById(R.id.icon_gpwd);
        shoushi_door_rl = (RelativeLayout) findViewById(R.id.shoushi_door_rl);
        shoushi_fix_rl = (RelativeLayout) findViewById(R.id.shoushi_fix_rl);
        shoushi_froget_rl = (RelativeLayout) findViewById(R.id.shoushi_froget_rl);
        line_ll = (LinearLayout) findViewById(R.id.line_ll);
        // A missing key defaults to false, so a fresh install shows the switch off with the extra
        // rows hidden.
        boolean isOpen = (boolean) SpUtils.get(this, "is_open", false);
        if (isOpen) {
            icon_pwd.setImageResource(R.mipmap.icon_on);
            shoushi_fix_rl.setVisibility(View.VISIBLE);
            shoushi_froget_rl.setVisibility(View.VISIBLE);
            line_ll.setVisibility(View.VISIBLE);
        } else {
            icon_pwd.setImageResource(R.mipmap.icon_off);
            shoushi_fix_rl.setVisibility(View.GONE);
            shoushi_froget_rl.setVisibility(View.GONE);
            line_ll.setVisibility(View.GONE);
        }

        listen();
    }

    /**
     * Registers the four click handlers; it is called from onCreate only after every view field is
     * bound, since each handler uses those fields.
     */
    private void listen() {
        shoushi_fix_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode 6 travels through a static field instead of an Intent extra, so it must be
                // assigned before startActivity; it overwrites whatever value an earlier screen
                // left there.
                CommonState.GESTURE_TYPE = 6;
                startActivity(new Intent(ShouShiActivity.this, SetGestureActivity.class));
            }
        });
        shoushi_froget_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMyDilog();
            }
        });
        left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens SettingActivity without finishing this one, so this screen stays on the
                // back stack beneath it.
                Intent intent = new Intent(ShouShiActivity.this, SettingActivity.class);
                startActivity(intent);
            }
        });
        icon_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-reads the stored flag rather than the icon, so each click chooses by the
                // persisted value, which can differ from the icon left by a previous click.
                boolean isOpen = (boolean) SpUtils.get(ShouShiActivity.this, "is_open", false);
                // Switching off starts SetGestureActivity with a prompt to unlock; that screen
                // clears "is_open", Current and IsLock once the gesture is right.
                if (isOpen) {
                    icon_pwd.setImageResource(R.mipmap.icon_off);
                    shoushi_fix_rl.setVisibility(View.GONE);
                    shoushi_froget_rl.setVisibility(View.GONE);
                    line_ll.setVisibility(View.GONE);
                    // Mode 1, the from_mCloseGS extra and the prompt text under "data" are what
                    // the gesture screen receives on this path.
                    CommonState.GESTURE_TYPE = 1;
                    Intent intent = new Intent(ShouShiActivity.this, SetGestureActivity.class);
                    intent.putExtra("data", "登录请解开手势密码");
                    intent.putExtra("from_mCloseGS", true);
                    startActivity(intent);
                } else {
                    shoushi_fix_rl.setVisibility(View.VISIBLE);
                    shoushi_froget_rl.setVisibility(View.VISIBLE);
                    line_ll.setVisibility(View.VISIBLE);
                    icon_pwd.setImageResource(R.mipmap.icon_on);
                    // SetGestureActivity stores "is_open" as true once the new pattern is confirmed.
                    CommonState.GESTURE_TYPE = 2;
                    startActivity(new Intent(ShouShiActivity.this, SetGestureActivity.class));
                }
            }
        });

    }

    /**
     * Asks for confirmation. Cancelling does nothing; confirming calls SpUtils.clear on this
     * context and replaces this screen with LoginItActivity, matching the prompt that the gesture
     * is set again after logging in.
     */
    private void showMyDilog()
    {
        final TwoBtnDialog twoBtnDialog=TwoBtnDialog.create(this);
        twoBtnDialog.getTv().setText("登录后重新设置手势密码");
        twoBtnDialog.getTvOk().setText("确定");
        twoBtnDialog.setListener(new TwoBtnDialog.onDialogClick() {
            @Override
            public void cancelListener() {

            }

            @Override
            public void okListener() {
                SpUtils.clear(ShouShiActivity.this);
                startActivity(new Intent(ShouShiActivity.this, LoginItActivity.class));
                // finish() keeps the Back key from returning to this settings screen after the
                // reset.
                finish();
            }
        });

        twoBtnDialog.show();
    }

}
