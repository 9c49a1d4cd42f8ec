package com.eldalia.rongxiaobao.activity.two_term;

import android.app.Activity;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldalia.rongxiaobao.R;
import com.eldalia.rongxiaobao.activity.BaseActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * A screen with the title bar (iv_left closes it, tv_title, iv_right) and the share popup. The
 * subclass gives the layout and sets the share fields before it calls showPopWindow.
 */
public abstract class MyBaseActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_left;
    protected TextView tv_title;
    protected ImageView iv_right;
    protected UMImage image;
    protected String share_titile;
    protected String share_content;
    // the shared link
    protected String confirm_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        initView();
        initData();
        initListener();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    /**
     * Every click but iv_left's, iv_right's included.
     */
    protected abstract void otherClick(View v);

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_left) {
            finish();
        } else {
            otherClick(v);
        }
    }

    public void backgroundAlpha(float bgAlpha) {
        windowAlpha(getWindow(), bgAlpha);
    }

    /**
     * Opens the share popup for share_titile, share_content, image and confirm_code.
     */
    public void showPopWindow(View v) {
        showSharePopup(this, share_titile, share_content, image, confirm_code);
    }

    /**
     * bgAlpha 1 is opaque and clears the dim; any other value dims the window.
     */
    public static void windowAlpha(Window window, float bgAlpha) {
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        window.setAttributes(lp);
    }

    /**
     * The share popup (pop_invatation) at the bottom of the activity's window, as LinkFragment
     * builds it: WeChat, Moments, Weibo, QQ, Qzone and SMS. Also used by BaseFragment.
     * Closing it makes the window opaque again.
     */
    public static void showSharePopup(final Activity activity, final String title, final String content,
                                       final UMImage image, final String link) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.pop_invatation, null);
        inflate.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new PaintDrawable());
        // Callers hand in a fresh inflate that is in no window, so the popup sits on this window.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowAlpha(activity.getWindow(), 1f);
            }
        });
        popupWindow.setTouchable(true);
        popupWindow.update();

        final UMShareListener listener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA share_media) {
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                Log.e("shareError", throwable.toString());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
            }
        };
        int[] ids = {R.id.share_linear_wechat, R.id.share_linear_wechat_circle, R.id.share_linear_sina,
                R.id.share_linear_qq, R.id.share_linear_qq_zone, R.id.share_linear_sms};
        SHARE_MEDIA[] platforms = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA,
                SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SMS};
        for (int i = 0; i < ids.length; i++) {
            final SHARE_MEDIA platform = platforms[i];
            inflate.findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareAction action = new ShareAction(activity).setPlatform(platform).setCallback(listener);
                    if (platform == SHARE_MEDIA.SMS) {
                        // SMS: no image or link field, the link ends the text
                        action.withText(title + "\n" + content + link);
                    } else {
                        if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                            action.withTitle(title).withText(content);
                        } else {
                            action.withText(title + "\n" + content);
                        }
                        action.withMedia(image).withTargetUrl(link);
                    }
                    action.share();
                }
            });
        }
    }
}
