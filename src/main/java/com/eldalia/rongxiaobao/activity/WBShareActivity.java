package com.eldalia.rongxiaobao.activity;

import android.os.Bundle;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 微博分享回调界面
 */
public class WBShareActivity extends WBShareCallBackActivity {
    /**
     * Only forwards to the superclass; all share callback handling is inherited.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
