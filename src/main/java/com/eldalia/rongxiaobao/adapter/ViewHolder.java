/*
 * Wraps one inflated RecyclerView row. Every setter first calls getView, which looks the child up
 * and caches it in mViews. The setter then changes that child's text, colour, visibility, image or
 * click listener.
 */
package com.eldalia.rongxiaobao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * CommonAdapter's row holder: looks each view up once and keeps it by id.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;

    public ViewHolder(View itemView) {
        super(itemView);
        mConvertView = itemView;
    }

    /**
     * attachToRoot is false, so the row takes the parent's layout params but is not added to it;
     * the RecyclerView adds the row itself.
     */
    public static ViewHolder get(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(itemView);
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // An id that is not in the row stores null, so the lookup runs again on each call and the
        // method returns null.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so a T that does not match the view's class fails with
        // ClassCastException where the caller assigns it.
        return (T) view;
    }

    public void setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
    }

    public void setTextColor(int viewId, int textColor) {
        TextView tv = getView(viewId);
        tv.setTextColor(textColor);
    }

    public void setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // GONE, not INVISIBLE, so a hidden view gives up its space in the row.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
    }
}
