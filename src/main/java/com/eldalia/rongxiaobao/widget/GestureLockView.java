/*
 * Draws nine rings in a square grid, records which rings the finger passes over and, when the
 * finger lifts, turns them into a digit string for the listener. The host sets key and the setting
 * flag before use. onTouchEvent adds points through addPointAt, and onDraw paints the rings, the
 * joining lines and a trailing line to the finger. reset or a new touch clears the drawing. The
 * points list is the state shared by touch handling, drawing and getPoints.
 */
package com.eldalia.rongxiaobao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The 3x3 gesture pad. Points are 0-8, row by row; the pattern is the touched points in order,
 * e.g. "01258". On lifting the finger the listener gets OnSettingFinish(pattern) in setting mode,
 * otherwise OnGestureFinish(pattern equals the key).
 */
public class GestureLockView extends View {

    public interface OnGestureFinishListener {
        void OnGestureFinish(boolean success);

        void OnSettingFinish(String pattern);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // touched points in order
    private final List<Integer> points = new ArrayList<Integer>();
    private String key = "";
    private boolean isSetting;
    private OnGestureFinishListener listener;
    private boolean touching;
    private float touchX;
    private float touchY;
    private final Runnable clearTask = new Runnable() {
        @Override
        public void run() {
            clearPoints();
        }
    };

    public GestureLockView(Context context) {
        super(context);
    }

    public GestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setIsSetting(boolean isSetting) {
        this.isSetting = isSetting;
    }

    public void setOnGestureFinishListener(OnGestureFinishListener listener) {
        this.listener = listener;
    }

    /**
     * Returns a copy as a set, so the touch order of the pattern is lost; only which points were
     * touched remains.
     */
    public HashSet<Integer> getPoints() {
        return new HashSet<Integer>(points);
    }

    public void clearPoints() {
        points.clear();
        invalidate();
    }

    /**
     * Clears the drawing after delay milliseconds.
     */
    public void reset(long delay) {
        // A pending clear is dropped first, so repeated calls keep only the latest delay.
        removeCallbacks(clearTask);
        postDelayed(clearTask, delay);
    }

    /**
     * Side of one grid cell: a third of the smaller padded dimension, so the grid stays square.
     */
    private float cell() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int index) {
        float side = cell() * 3;
        // Centres the square grid in the padded area. For 300x400 with no padding: cell 100, left
        // 0 and top (400-300)/2 = 50, so point 4 sits at (150, 200).
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - side) / 2;
        return left + cell() * (index % 3 + 0.5f);
    }

    private float centerY(int index) {
        float side = cell() * 3;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - side) / 2;
        return top + cell() * (index / 3 + 0.5f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // a new pattern replaces the old drawing
                removeCallbacks(clearTask);
                points.clear();
                touching = true;
                addPointAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                addPointAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                addPointAt(touchX, touchY);
                // A touch that hits no ring reports nothing, and with no listener the pattern is
                // drawn but not reported.
                if (!points.isEmpty() && listener != null) {
                    StringBuilder pattern = new StringBuilder();
                    for (int point : points) {
                        pattern.append(point);
                    }
                    if (isSetting) {
                        listener.OnSettingFinish(pattern.toString());
                    } else {
                        listener.OnGestureFinish(pattern.toString().equals(key));
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel keeps the points drawn and sends no callback.
                touching = false;
                break;
        }
        invalidate();
        // Consuming every event from DOWN on is what makes the view receive the MOVE and UP events
        // that follow.
        return true;
    }

    private void addPointAt(float x, float y) {
        // A hit needs the finger within 0.3 cell of a centre, which is 30 px for a 100 px cell.
        // Rings never overlap, and a point the finger crosses between two touch samples is not
        // added.
        float radius = cell() * 0.3f;
        for (int i = 0; i < 9; i++) {
            float dx = x - centerX(i);
            float dy = y - centerY(i);
            if (dx * dx + dy * dy <= radius * radius && !points.contains(i)) {
                points.add(i);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = cell() * 0.3f;
        // The stroke is a sixth of the ring radius; selected rings also get a filled dot a third
        // of the radius.
        paint.setStrokeWidth(radius / 6);
        for (int i = 0; i < 9; i++) {
            boolean selected = points.contains(i);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(selected ? Color.rgb(0x1e, 0x88, 0xe5) : Color.GRAY);
            canvas.drawCircle(centerX(i), centerY(i), radius, paint);
            if (selected) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(centerX(i), centerY(i), radius / 3, paint);
            }
        }
        paint.setColor(Color.rgb(0x1e, 0x88, 0xe5));
        for (int i = 1; i < points.size(); i++) {
            canvas.drawLine(centerX(points.get(i - 1)), centerY(points.get(i - 1)),
                    centerX(points.get(i)), centerY(points.get(i)), paint);
        }
        // While the finger is down, a line runs from the last point to the current touch position.
        if (touching && !points.isEmpty()) {
            int last = points.get(points.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, paint);
        }
    }
}
