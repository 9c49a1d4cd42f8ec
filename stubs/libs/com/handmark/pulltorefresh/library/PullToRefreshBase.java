/*
 * Stand-in for the pull-to-refresh library's PullToRefreshBase (com.handmark.pulltorefresh.library):
 * a vertical LinearLayout holding the refreshable view. A drag down while that view is at its top
 * calls onPullDownToRefresh, a drag up at its bottom onPullUpToRefresh, as the Mode allows; the
 * refreshing state lasts until onRefreshComplete.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * The library's Mode also has MANUAL_REFRESH_ONLY, which this stub lacks.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    protected final T mRefreshableView;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mOnRefreshListener;
    private boolean mRefreshing;
    private final int mTouchSlop;
    private float mInitialY;
    private float mLastY;
    private boolean mDragging;
    private boolean mPullingDown;

    /**
     * No header or footer loading view is built here, and attrs only reach the LinearLayout,
     * unlike the library, which adds its loading layouts and reads its ptr attributes, such as the
     * mode, from attrs.
     */
    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** The refreshable view shows its first row from the top. */
    protected abstract boolean isReadyForPullStart();

    /** The refreshable view shows its last row in full. */
    protected abstract boolean isReadyForPullEnd();

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener = listener;
    }

    /**
     * Only the flag is cleared here, unlike the library, which also hides the loading view and
     * scrolls back with an animation.
     */
    public final void onRefreshComplete() {
        mRefreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev.getY());
                break;
            default:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // no child took the touch: follow it here
                mInitialY = mLastY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    checkStartDrag(ev.getY());
                } else {
                    mLastY = ev.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mDragging = false;
                    float distance = mPullingDown ? mLastY - mInitialY : mInitialY - mLastY;
                    // Here a release past twice the touch slop starts a refresh, unlike the
                    // library, which needs the pull to reach the size of its loading view.
                    if (distance > 2 * mTouchSlop) {
                        startRefresh(mPullingDown);
                    }
                }
                return true;
            default:
                mDragging = false;
                return true;
        }
    }

    private void checkStartDrag(float y) {
        mLastY = y;
        float dy = y - mInitialY;
        if (dy > mTouchSlop && (mMode == Mode.PULL_FROM_START || mMode == Mode.BOTH) && isReadyForPullStart()) {
            mDragging = true;
            mPullingDown = true;
        } else if (dy < -mTouchSlop && (mMode == Mode.PULL_FROM_END || mMode == Mode.BOTH) && isReadyForPullEnd()) {
            mDragging = true;
            mPullingDown = false;
        }
    }

    private void startRefresh(boolean down) {
        mRefreshing = true;
        if (mOnRefreshListener == null) {
            return;
        }
        if (down) {
            mOnRefreshListener.onPullDownToRefresh(this);
        } else {
            mOnRefreshListener.onPullUpToRefresh(this);
        }
    }
}
