/*
 * Stand-in for the pull-to-refresh library's PullToRefreshListView: a ListView whose row 0 is a
 * "下拉刷新" header, so the positions item listeners get are one past the adapter's.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        TextView header = new TextView(context);
        // The header's text never changes in this stub; in the library the header is a loading
        // layout whose label changes as the list is pulled, released and refreshing.
        header.setText("下拉刷新");
        header.setGravity(Gravity.CENTER);
        header.setPadding(0, 8, 0, 8);
        listView.addHeaderView(header, null, false);
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = mRefreshableView;
        if (list.getChildCount() == 0) {
            return true;
        }
        return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getListPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = mRefreshableView;
        if (list.getChildCount() == 0) {
            return true;
        }
        int last = list.getLastVisiblePosition();
        if (last < list.getCount() - 1) {
            return false;
        }
        View lastChild = list.getChildAt(last - list.getFirstVisiblePosition());
        return lastChild != null && lastChild.getBottom() <= list.getHeight() - list.getListPaddingBottom();
    }

    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        mRefreshableView.setOnItemLongClickListener(listener);
    }
}
