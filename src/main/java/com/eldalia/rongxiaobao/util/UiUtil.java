/*
 * Android UI helpers: resource lookup through a context, and a way to give a TextView hint its own
 * text size.
 */
package com.eldalia.rongxiaobao.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

public class UiUtil {

    public static Resources getResources(Context context) {
        return context.getResources();
    }

    public static void setViewHintSize(Context context, int size, TextView textView, String string) {
        SpannableString spannableString = new SpannableString(string);
        // The true flag makes size count in dip, so the hint is sized apart from the view's own
        // text size; the span covers the whole string.
        AbsoluteSizeSpan fcs = new AbsoluteSizeSpan(size, true);
        spannableString.setSpan(fcs, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setHint(new SpannedString(spannableString));
    }

}
