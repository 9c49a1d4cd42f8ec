/*
 * Weibo share callback screen that adds nothing to Umeng's WBShareCallBackActivity; onCreate only
 * calls the parent.
 */
package com.eldalia.rongxiaobao.activity;

import android.os.Bundle;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 微博分享回调界面
 */
public class WBShareActivity extends WBShareCallBackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
