/*
 * Caches one set of display metrics from the first Activity passed to init. From them it offers
 * screen size, a width-based scale factor, and dp, sp and px conversions. The metrics are read
 * once, in the constructor, so later size or orientation changes are not seen.
 */
package com.eldalia.rongxiaobao.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenHelper {
    private static ScreenHelper helper;
    private DisplayMetrics metrics;

    /**
     * Returns null for a non-Activity context without creating anything. Once an instance exists,
     * any later Activity gets that same instance back.
     */
    public static ScreenHelper init(Context context) {
        if (context instanceof Activity) {
            if (helper == null)
                helper = new ScreenHelper(context);
        } else
            return null;
        return helper;
    }

    private ScreenHelper(Context context) {
        try {
            metrics = new DisplayMetrics();
            if (context instanceof Activity)
                ((Activity) context).getWindowManager().getDefaultDisplay()
                        .getMetrics(metrics);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public float getScale() {
        // Scale relative to a 480-pixel-wide screen: 1080 pixels gives 2.25, so getBestLength(100)
        // returns 225. A width of 0 would give 0, which falls back to 1.
        float s = (float) ((double) metrics.widthPixels / 480);
        if (s <= 0)
            s = 1;
        return s;
    }

    public int getWidth() {
        return metrics.widthPixels;
    }

    public int getHeight() {
        return metrics.heightPixels;
    }

    /**
     * 获取缩放比例处理后的数据
     **/
    public int getBestLength(int px) {
        return Math.round(px * getScale());
    }

    public int px2dp(float pxValue) {
        try {
            final float scale = metrics.density;
            // Adding 0.5 before the int cast rounds positive results to the nearest whole number.
            // For example, 91 px at density 3.0 gives 30.33 + 0.5, which truncates to 30.
            return (int) (pxValue / scale + 0.5f);
        } catch (Exception e) {
            return (int) pxValue;
        }
    }

    public int dp2px(int dpValue) {
        try {
            final float scale = metrics.density;
            return (int) (dpValue * scale + 0.5f);
        } catch (Exception e) {
        }
        return dpValue;
    }

    public int px2sp(float pxValue) {
        final float fontScale = metrics.scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    public int sp2px(float spValue) {
        try {
            final float fontScale = metrics.scaledDensity;
            return (int) (spValue * fontScale + 0.5f);
        } catch (Exception e) {
        }
        return (int) spValue;
    }

}
