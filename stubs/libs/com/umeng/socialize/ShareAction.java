/*
 * Stand-in for the share SDK's ShareAction (com.umeng.socialize). The share service can't be had
 * here: share() hands the title, text and link on through an ACTION_SEND intent (SMS: an smsto:
 * intent with the text and link) and reports the platform to the listener. The image goes as the
 * Bitmap extra "image".
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private String text;
    private String title;
    private String targetUrl;
    private UMImage image;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public void share() {
        String body = text == null ? "" : text;
        if (targetUrl != null && !targetUrl.isEmpty()) {
            body = body.isEmpty() ? targetUrl : body + " " + targetUrl;
        }
        Intent intent;
        if (platform == SHARE_MEDIA.SMS) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", body);
        } else {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            if (title != null) {
                intent.putExtra(Intent.EXTRA_SUBJECT, title);
            }
            intent.putExtra(Intent.EXTRA_TEXT, body);
        }
        if (image != null) {
            intent.putExtra("image", image.asBitmap());
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onError(platform, e);
            }
            return;
        }
        if (listener != null) {
            listener.onResult(platform);
        }
    }
}
