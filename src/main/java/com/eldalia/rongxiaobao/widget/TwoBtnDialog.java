/*
 * Wraps a non-cancelable AlertDialog that shows the round_two_btn_dialog layout at 80% of the
 * display width, with a message text, a container and cancel and OK buttons. The constructor
 * builds and lays out the window and leaves it hidden. show or show(message) displays it once,
 * until a button click resets the isShowing flag. Callers reach the views through the getters, and
 * setListener makes both buttons run the callback, reset the flag and dismiss the dialog.
 */
package com.eldalia.rongxiaobao.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldalia.rongxiaobao.R;

import java.lang.ref.WeakReference;

public class TwoBtnDialog {
    TextView tvCancel;
    TextView tvOk;
    Context context;
    AlertDialog twoBtnDialog;
    View view;
    /**
     * Guards show so repeated calls do nothing; only the button handlers set it back to false.
     */
    boolean isShowing = false;
    private LinearLayout dialog_container;
    private LinearLayout dialog_ll;
    private View dialog_line;

    public View getDialog_line() {
        return dialog_line;
    }

    public TextView getTvCancel() {
        return tvCancel;
    }

    private WeakReference weakReference;

    /**
     * The context must be an Activity, since it is cast to one to reach the window manager.
     */
    public TwoBtnDialog(Context context) {
        weakReference = new WeakReference(context);
        this.context = (Context) weakReference.get();
        twoBtnDialog = new AlertDialog.Builder(context, R.style.Dialog).create();
        // The back key does not close the dialog; the button handlers installed by setListener
        // dismiss it.
        twoBtnDialog.setCancelable(false);
        view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.round_two_btn_dialog, null);

        dialog_container = (LinearLayout) view.findViewById(R.id.dialog_container);
        dialog_ll = (LinearLayout) view.findViewById(R.id.dialog_ll);
        dialog_line = view.findViewById(R.id.dialog_line);
        tv = (TextView) view.findViewById(R.id.tv_dialog_content);
        tvCancel = (TextView) view.findViewById(R.id.tv_btn_cancel);
        tvOk = (TextView) view.findViewById(R.id.tv_btn_ok);

        Window window = twoBtnDialog.getWindow();
        // Shown before setContentView so the window exists and its default content is replaced;
        // the hide afterwards keeps it off screen until show is called.
        twoBtnDialog.show();
        window.setContentView(view);
        WindowManager m = ((Activity) context).getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = twoBtnDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // A 1080 px wide display gives an 864 px wide dialog.
        p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8
        twoBtnDialog.getWindow().setAttributes(p);     //设置生效
        twoBtnDialog.hide();
    }

    public TextView getTvOk() {
        return tvOk;
    }

    public LinearLayout getDialog_ll() {
        return dialog_ll;
    }

    /**
     * Each call makes a new dialog; none is kept past its activity.
     */
    public static TwoBtnDialog create(Context context) {
        return new TwoBtnDialog(context);
    }

    TextView tv;

    /**
     * Getting the message view also makes it visible again, undoing getDialog_container.
     */
    public TextView getTv() {

        tv.setVisibility(View.VISIBLE);
        return tv;
    }

    /**
     * Hides the message text so the container's content shows in its place.
     */
    public LinearLayout getDialog_container() {
        tv.setVisibility(View.GONE);
        return dialog_container;
    }

    public void setMessage(CharSequence message) {
        tv.setText(message);
    }

    public void show(String message) {
        if (!isShowing) {
            setMessage(message);
            isShowing = true;
            if (twoBtnDialog != null) {
                twoBtnDialog.show();
            }
        }
    }

    public void show() {
        if (!isShowing) {
            isShowing = true;
            twoBtnDialog.show();
        }
    }

    public interface onDialogClick {

        void cancelListener();

        void okListener();
    }

    /**
     * A null listener attaches no handlers, so neither button responds and the dialog stays open
     * once shown.
     */
    public TwoBtnDialog setListener(final onDialogClick listener) {
        if (listener != null) {
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.cancelListener();
                    isShowing = false;
                    clearRefrence();
                }
            });

            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.okListener();
                    isShowing = false;
                    clearRefrence();
                }
            });
        }

        return this;
    }


    /**
     * Dismisses only when the dialog is showing, then clears the weak reference to the context;
     * isShowing is left to the caller.
     */
    public void clearRefrence() {
        if (twoBtnDialog != null && twoBtnDialog.isShowing()) {
            twoBtnDialog.dismiss();
        }
        if (weakReference != null) {
            weakReference.clear();
        }
    }

}
