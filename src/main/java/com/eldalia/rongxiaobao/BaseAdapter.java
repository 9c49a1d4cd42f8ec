package com.eldalia.rongxiaobao;

/**
 * The app's list adapter base; each adapter gives its own count, items, ids and rows.
 */
public abstract class BaseAdapter extends android.widget.BaseAdapter {
}
