/*
 * Shows a short toast with msg on the given context.
 */
package com.eldalia.rongxiaobao.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void setToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
