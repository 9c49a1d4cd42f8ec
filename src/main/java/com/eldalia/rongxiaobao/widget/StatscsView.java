/*
 * Draws a bar chart of up to twelve values on a 0 to 12 scale in fixed pixel positions, with
 * right-aligned y labels, x labels 1 to 12 and each value printed above its bar. updateLastData
 * supplies the values and requests a redraw; setPercent sets a progress value that onDraw paints
 * as blue bars over the base bars, left to right. Both inputs are read only in onDraw, and
 * setPercent does not request a redraw itself.
 */
package com.eldalia.rongxiaobao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;

public class StatscsView extends View {

    public StatscsView(Context context) {
        super(context);
        init(context, null);
    }

    public StatscsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private Paint axisLinePaint;
    private Paint hLinePaint;
    private Paint titlePaint;
    private Paint recPaint;
    private Paint holdpaint;
    private Paint rataPaint;
    private Double[] lastYear;
    int raduis = 10;
    private float percent = 0;
    private DecimalFormat df = new DecimalFormat("0.00");
    private boolean isset;

    /**
     * isset lets onDraw tell an explicit 0 from a value never set.
     */
    public void setPercent(float percent) {
        isset = true;
        this.percent = percent;
    }

    private void init(Context context, AttributeSet attrs) {
        // X Y 轴线画笔
        this.axisLinePaint = new Paint();
        // 横线画笔
        this.hLinePaint = new Paint();
        // Y轴标题画笔
        this.titlePaint = new Paint();
        // 柱形图画笔

        this.recPaint = new Paint();
        this.holdpaint = new Paint();
        rataPaint = new Paint();
        rataPaint.setColor(0xff394659);
        rataPaint.setTextSize(30);
        this.axisLinePaint.setColor(0xffE0DED9);
        this.hLinePaint.setColor(0xffcccccc);
        this.titlePaint.setColor(0xff919AA7);
        this.titlePaint.setTextSize(20);


        this.recPaint.setColor(0xffDFDDD8);
        this.holdpaint.setColor(0xff5D84E8);
    }

    private double MAX = 0;
    private String[] yTitlesStrings = {"12", "9", "6", "3", "0"};

    /**
     * Needs at least twelve entries, because index 11 is read; postInvalidate allows calling from
     * a thread other than the UI thread.
     */
    public void updateLastData(Double[] lastYear) {
        this.lastYear = lastYear;
        MAX = lastYear[11].intValue() + 1;
        postInvalidate();
    }

    private void seTYTitile() {
        for (int i = 1; i < 8; i++) {
            if (i == 7) yTitlesStrings[6] = "周期";
            else
                yTitlesStrings[6 - i] = df.format(MAX * i / 6.0) + "%";

        }


    }

    private String[] xTitles = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10",
            "11", "12"};


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // The plot is 300 px tall and starts 20 px down, so bars end at y 320 and a value v has
        // its top at 20 + (1 - v / 12) * 300; a value of 6 gives 170.
        int ah = 300;
        int dif = ah / 4;
        int v = 75;
        Paint.FontMetrics fontMetrics = titlePaint.getFontMetrics();
        int dfor = (int) fontMetrics.descent;
        titlePaint.setTextAlign(Paint.Align.RIGHT);
        // Labels sit 75 px apart from a baseline of 25 plus descent, so "12" down to "0" line up
        // with bar tops for 12, 9, 6, 3 and 0.
        for (int i = 0; i < yTitlesStrings.length; i++) {
            canvas.drawText(yTitlesStrings[i], 30, v * i + 25 + dfor, titlePaint);
        }
        int dValue = w - 60;
        int wif = (xTitles.length + 1);
        // The width after a 60 px left margin is split into 13 slots, and slot i + 1 is the centre
        // of bar i; a 1360 px view gives slots of 100 and bar 0 centred at x 160.
        int every = dValue / wif;
        for (int i = 0; i < wif - 1; i++) {

            canvas.drawText(xTitles[i], every * (i + 1) + 60
                    + dfor, 360, titlePaint);
        }

        if (lastYear != null && lastYear.length > 0) {
            int ln = lastYear.length;
            // Until setPercent is called, the base bars are drawn in blue; after it, in grey.
            if (percent == 0 && !isset)
                recPaint.setColor(0xff5D84E8);
            else
                recPaint.setColor(0xffDFDDD8);
            for (int i = 0; i < ln; i++) {
                // Each bar is 30 px wide around its slot centre; a value above 12 makes pd
                // negative, so the bar top rises above y 20.
                double pd = 1 - lastYear[i] / 12.0;
                RectF rectF = new RectF();
                rectF.left = every * (i + 1) + 60 - 15;
                rectF.right = every * (i + 1) + 60 + 15;
                rectF.top = ((int) (pd * ah)) + 20;
                canvas.drawText(lastYear[i] + "", every * (i + 1) + 60 - 20, rectF.top - 20, rataPaint);
                rectF.bottom = 300 + 20;
                canvas.drawRect(rectF, recPaint);
            }
        }
        // The whole part of percent fully covers bars 0 to p-1, and the fraction widens bar p.
        // lastYear must be non-null; a p of its length or more fills every bar. Example: 3.5 fills
        // three bars and half of the fourth.
        if (percent > 0) {
            int p = (int) percent;
            for (int i = 0; i <= p && i < lastYear.length; i++) {
                if (i == p) {
                    float p2 = percent - p;
                    double pd = 1 - lastYear[i] / 12.0;
                    RectF rectF = new RectF();
                    rectF.left = every * (i + 1) + 60 - 15;
                    // The partial width follows a half cosine from 0 to 30 px, so it grows slowly
                    // at first: a fraction of 0.25 gives about 4.4 px and 0.5 gives 15.
                    float mul = (float) (15 - 15 * Math.cos(Math.toRadians(180 * p2)));
                    rectF.right = rectF.left + mul;
                    rectF.top = ((int) (pd * ah)) + 20;
                    rectF.bottom = 300 + 20;
                    canvas.drawRect(rectF, holdpaint);
                } else {
                    double pd = 1 - lastYear[i] / 12.0;
                    RectF rectF = new RectF();
                    rectF.left = every * (i + 1) + 60 - 15;
                    rectF.right = every * (i + 1) + 60 + 15;
                    rectF.top = ((int) (pd * ah)) + 20;
                    rectF.bottom = 300 + 20;
                    canvas.drawRect(rectF, holdpaint);
                }
            }
        }

    }
}
