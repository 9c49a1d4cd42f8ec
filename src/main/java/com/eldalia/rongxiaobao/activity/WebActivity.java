package com.eldalia.rongxiaobao.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldalia.rongxiaobao.R;
import com.eldalia.rongxiaobao.activity.two_term.MyBaseActivity;
import com.eldalia.rongxiaobao.util.UrlHelper;
import com.umeng.socialize.media.UMImage;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;

import okhttp3.Call;

/**
 * Shows the page of the url1 extra, or the CMS detail page of the nid extra, titled by the title
 * extra. Where share_titile came with it, iv_right shares the page, with the picture of the image
 * extra where one came.
 */
public class WebActivity extends MyBaseActivity {
    private WebView web_view;
    private String title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        web_view = (WebView) findViewById(R.id.web_view);
        web_view.getSettings().setJavaScriptEnabled(true);
        // links open in this view, not in a browser
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // without a title extra the page's own title shows
                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(view.getTitle())) {
                    tv_title.setText(view.getTitle());
                }
            }
        });
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("url1");
        String nid = getIntent().getStringExtra("nid");
        if (TextUtils.isEmpty(url) && nid != null) {
            url = UrlHelper.DetailUrlCMS + "?nid=" + nid;
        }
        title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        share_titile = getIntent().getStringExtra("share_titile");
        share_content = getIntent().getStringExtra("share_content");
        confirm_code = getIntent().getStringExtra("confirm_code");
        // without a confirm_code the page itself is shared
        if (TextUtils.isEmpty(confirm_code)) {
            confirm_code = url;
        }
        image = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.drawable.share_one));
        // the item's own picture, where one came with it, is shared once it has arrived
        String picture = getIntent().getStringExtra("image");
        if (!TextUtils.isEmpty(picture)) {
            OkHttpUtils.get().url(picture).build().execute(new BitmapCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(Bitmap response, int id) {
                    image = new UMImage(WebActivity.this, response);
                }
            });
        }
        iv_right.setVisibility(share_titile == null ? View.GONE : View.VISIBLE);
        if (url != null) {
            web_view.loadUrl(url);
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void otherClick(View v) {
        switch (v.getId()) {
            case R.id.iv_right:
                backgroundAlpha(0.6f);
                showPopWindow(v);
                break;
        }
    }
}
