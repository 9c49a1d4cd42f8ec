/*
 * Builds and shows an AlertDialog whose window holds a layout inflated by the Builder. The window
 * can be sized as fractions of the display and given a background, gravity and animation. The
 * Builder inflates the layout first, and its view setters edit that inflated tree directly, so
 * content changes happen before the dialog exists, while window settings are only recorded.
 * Builder.show() passes the Builder to the private constructor, which copies the settings, wires
 * the click ids to onClick, lays out the window and shows it. A click on any registered view calls
 * the listener and then dismisses the dialog.
 */
package com.eldalia.rongxiaobao.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class CustomDialog extends AlertDialog implements View.OnClickListener{


    private View mContentView;
    private CustomDialogListener mListener;
    private boolean isOutsideTouch;
    private boolean isFocus;
    private WindowManager mWindowManager;
    /**
     * Fractions of the display size; the window is resized only when both this and mHeightRatio
     * are non-zero.
     */
    private float mWidthRatio;
    private float mHeightRatio;
    private int mBackResourceId;
    private int mContentViewId;
    private int mGravity;
    /**
     * Id of the view named in the latest setBackgroundResource call; the window background is
     * applied only when it equals mContentViewId.
     */
    private int mCurrentBackResourceId;
    private int[] mArrId;
    /**
     * -1 means no window animation is set.
     */
    private int mAnimationStyle = -1;

    private CustomDialog (Builder builder) {
        super(builder.mContext);
        this.mContentView = builder.contentView;
        this.mListener = builder.listener;
        this.isOutsideTouch =  builder.isOutsideTouch;
        this.isFocus =  builder.isFocus;
        this.mWindowManager =  builder.mWindowManager;
        this.mWidthRatio = builder.widthRatio;
        this.mHeightRatio =  builder.heightRatio;
        this.mBackResourceId =  builder.backResourceId;
        this.mContentViewId = builder.contentViewId;
        this.mGravity =  builder.gravity;
        this.mCurrentBackResourceId =  builder.currentBackResourceId;
        this.mListener = builder.listener;
        this.mArrId = builder.arrId;
        this.mAnimationStyle = builder.animationStyle;
        // Listeners are wired through the Builder's getView, so each click id must be the layout
        // root id or be found inside it; an unknown id gives null and setOnClickListener then
        // throws NullPointerException.
        initLister(builder);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            initLayout();
        }
        // initLayout leaves the dialog hidden, so this second show() is what puts it on screen.
        show();
    }

    private void initLister(Builder builder) {

        if (mArrId == null || mArrId.length == 0) return;
        for (int anArrId : mArrId) {
            builder.getView(anArrId).setOnClickListener(this);
        }
    }

    /**
     * Shows first so the window is built and AlertDialog's own content is installed, then
     * setContentView replaces it with the inflated layout. Hiding at the end leaves the window
     * configured but invisible until the constructor shows it again.
     */
    private void initLayout() {
        show();
        setCanceledOnTouchOutside(isOutsideTouch);
        Window window = getWindow();
        Display d = mWindowManager.getDefaultDisplay();
        window.setContentView(mContentView);


        // Example: width 0.8 and height 0.5 on a 1080x1920 display give an 864x960 window; if
        // either ratio stays 0 the window keeps its default size.
        if (mHeightRatio != 0f && mWidthRatio != 0f) {
            WindowManager.LayoutParams p = window.getAttributes();
            p.height = (int) (d.getHeight() * mHeightRatio);
            p.width = (int) (d.getWidth() * mWidthRatio);
            window.setAttributes(p);
        }
        // Gravity is applied only together with the root background, so a stored gravity has no
        // effect unless setBackgroundResource was last called with the layout id.
        if (mBackResourceId != 0 && mCurrentBackResourceId == mContentViewId) {
            window.setBackgroundDrawableResource(mBackResourceId);
            window.setGravity(mGravity);
        }

        if (mAnimationStyle != -1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            window.setWindowAnimations(mAnimationStyle);
        }
        hide();
    }


    public View getContentView() {

        return mContentView;
    }

    @Override
    public void onClick(View view) {

        // Reached only for views registered by setClickLitener, which stores the listener in the
        // same call; a null listener passed there makes this throw.
        mListener.clickView(view);
        dismiss();
    }

    public interface CustomDialogListener {
        void clickView(View view);
    }

    /**
     * Holds settings until show(), taking an Activity because the window manager comes from it.
     * contentView(int) must be called before any view setter or show(), since those throw
     * IllegalStateException without an inflated layout.
     */
    public static final class Builder extends AlertDialog.Builder {
        private Context mContext;

        public Builder(Activity context) {
            super(context);
            this.mContext = context;
            this.mWindowManager = context.getWindowManager();
        }


        public Builder(Activity context, int themeResId) {
            super(context, themeResId);
            this.mContext = context;
            this.mWindowManager = context.getWindowManager();
        }


        private View contentView;
        private boolean isOutsideTouch = true;
        private boolean isFocus = true;
        private CustomDialogListener listener;
        private int[] arrId;
        private WindowManager mWindowManager;
        private int animationStyle = -1;
        private float widthRatio = 0;
        private float heightRatio = 0;
        private int backResourceId;
        private int currentBackResourceId;
        private int contentViewId;
        private int gravity;

        public Builder contentView(int contentViewId) {
            this.contentViewId = contentViewId;
            this.contentView = LayoutInflater.from(mContext).inflate(contentViewId, null);
            return this;
        }

        public Builder setVisibility(int viewId, boolean isVisibility) {
            View view = getView(viewId);
            view.setVisibility(isVisibility?View.VISIBLE:View.GONE);
            return this;
        }

        public Builder setText(int viewId, String text) {
            View view = getView(viewId);
            if (view instanceof TextView) {
                ((TextView) view).setText(text);
            }
            return this;
        }

        public Builder setGravity(int viewId, int gravity) {
            View view = getView(viewId);
            if (view instanceof TextView) {
                ((TextView) view).setGravity(gravity);
            } else {
                // A view that is not a TextView, including a null result for an id not in the
                // layout, makes the value the window gravity used in initLayout instead.
                this.gravity = gravity;
            }
            return this;
        }

        public Builder setBackgroundResource(int viewId, int backgroundResource) {
            // Both values are stored for any view, so a later call on another view replaces the
            // window choice; for the root id nothing is drawn now and initLayout puts the resource
            // on the window.
            currentBackResourceId = viewId;
            backResourceId = backgroundResource;
            if (viewId == contentViewId) return this;
            View view = getView(viewId);
            view.setBackgroundResource(backgroundResource);
            return this;
        }

        public Builder setCompoundDrawables(int viewId, @Nullable Drawable left, @Nullable Drawable top, @Nullable Drawable right, @Nullable Drawable bottom) {
            View view = getView(viewId);
            if (view instanceof TextView) {
                ((TextView) view).setCompoundDrawables(left, top, right, bottom);
            }
            return this;
        }


        public Builder setSpan(int viewId, Spannable spannable) {

            View view = getView(viewId);
            if (view instanceof TextView) {
                ((TextView) view).setText(spannable);
            }
            return this;
        }

        public Builder setMargin(int viewId, int left, int top, int right, int down) {
            View view = getView(viewId);
            if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                p.setMargins(left, top, right, down);
                view.requestLayout();
            }
            return this;

        }

        private View getView(int id) {
            if (contentView == null)
                throw new IllegalStateException("contentView is required");
            // The root id returns the inflated root directly; other ids are searched inside it and
            // may give null.
            return contentViewId == id ? contentView : contentView.findViewById(id);
        }

        public Builder isOutsideTouch(boolean isOutsideTouch) {
            this.isOutsideTouch = isOutsideTouch;
            return this;
        }

        public Builder isFocus(boolean isFocus) {
            this.isFocus = isFocus;
            return this;
        }


        public Builder animationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        /**
         * A later call replaces both the listener and the whole id list; the ids are wired only
         * when the dialog is built.
         */
        public Builder setClickLitener(CustomDialogListener customDialogListener, int... clickId) {
            this.listener = customDialogListener;
            this.arrId = clickId;
            return this;
        }


        public Builder width(float ratio) {
            this.widthRatio = ratio;
            return this;
        }


        public Builder height(float ratio) {
            this.heightRatio = ratio;
            return this;
        }

        @Override
        public CustomDialog show() {

            if (contentView == null)
                throw new IllegalStateException("contentView is required");
            return new CustomDialog(this);
        }
    }
}
