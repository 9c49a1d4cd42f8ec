/*
 * Shows the app's version under the title bar and loads the about page into a WebView.
 * MyBaseActivity.onCreate sets the layout from getLayoutId, then calls initView, initData and
 * initListener in that order, so the views found in initView are ready when initData fills them.
 */
package com.eldalia.rongxiaobao.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.eldalia.rongxiaobao.R;
import com.eldalia.rongxiaobao.activity.two_term.MyBaseActivity;
import com.eldalia.rongxiaobao.util.UrlHelper;

/**
 * 关于我们: the app's version and the about page.
 */
public class AboutActivity extends MyBaseActivity {
    private TextView tv_version;
    private WebView web_view;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        tv_version = (TextView) findViewById(R.id.tv_version);
        web_view = (WebView) findViewById(R.id.web_view);
        // JavaScript is switched on so the about page's scripts run.
        web_view.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links load inside this view instead of going to a browser.
        web_view.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        tv_title.setText("关于我们");
        // Nothing here sets the share fields, so the right-hand share icon is hidden.
        iv_right.setVisibility(View.GONE);
        tv_version.setText("版本号：" + getVersion());
        web_view.loadUrl(UrlHelper.ABOUT_ZICHAN);
    }

    @Override
    protected void initListener() {
    }

    /**
     * Left empty: MyBaseActivity.onClick handles iv_left, and iv_right is hidden, so no other
     * click reaches here.
     */
    @Override
    protected void otherClick(View v) {
    }
}
