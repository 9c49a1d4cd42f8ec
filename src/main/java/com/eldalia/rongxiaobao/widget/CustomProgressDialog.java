/*
 * Builds its view in code rather than from a layout: a horizontal row holding a progress spinner
 * and a loading label, padded evenly.
 */
package com.eldalia.rongxiaobao.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The loading dialog BaseActivity shows while a request runs: a spinner and a line of text.
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
        // 16 dp converted to pixels; at density 2.0 that is 32 px on each side and between the
        // spinner and the text.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView message = new TextView(context);
        message.setText("加载中...");
        message.setPadding(padding, 0, 0, 0);
        layout.addView(message);
        setContentView(layout);
        // Taps outside the dialog don't dismiss it.
        setCanceledOnTouchOutside(false);
    }
}
