/*
 * Custom TextView that draws one or more filled line charts inside a fixed box sized from the
 * screen. initView derives the box from the display density and the smaller screen side, and
 * setArcList swaps in new series and requests a redraw. onDraw paints a background and grid,
 * spreads each series' points evenly across the width with the longest series setting the spacing,
 * and maps each point's percent to a height, filling the area under every segment.
 */
package com.pelvavan.tools.superloan.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelvavan.tools.supermoney.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("DrawAllocation")
public class LineChartView extends TextView {
    private Paint mKeylinePaint;
    private Paint mKeyPointInnerPaint;
    private int mKeyColor = 0;
    private int mMargin;
    private float mPaintWidth;
    private int mKeyPointRadius;
    private int mKeyPointInnerRadius;
    /**
     * Holds no series until setArcList is called, so the first draw shows only the grid.
     */
    private List<LineData> mArcList=new ArrayList<>();

    private int mWidth, mHeight;
    private int mCx, mCy;

    public LineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LineChartView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        float density = ScreenUtils.getDensity(getContext());
        mKeylinePaint = new Paint();
        mKeylinePaint.setAntiAlias(true);
        mKeyColor = Color.parseColor("#ffab2b");
        mKeylinePaint.setColor(mKeyColor);
        mKeylinePaint.setStrokeWidth(3 * density);

        mKeyPointInnerPaint = new Paint();
        mKeyPointInnerPaint.setColor(Color.WHITE);

        mMargin = (int) (10 * density);
        mPaintWidth = 3 * density;
        mKeyPointRadius = (int) (5 * density);
        mKeyPointInnerRadius = (int) (3 * density);
        // Example at density 2 on a 1080x1920 screen: the margin is 20, so the width is
        // 1080-40=1040, the height 520, the left edge at x=20 and the baseline at y=540.
        mWidth = Math.min(ScreenUtils.getScreenWidth(getContext()),
                ScreenUtils.getScreenHeight(getContext())) - mMargin * 2;
        mHeight = mWidth / 2;
        mCx = mMargin;
        mCy = mMargin + mHeight;
        // The view height is set once here from the computed chart height and does not follow
        // later layout changes.
        this.setHeight(mHeight);
    }

    public void setArcList(List<LineData> datas) {
        this.mArcList = datas;
        postInvalidate();
    }

    private void drawAxes(Canvas canvas, Paint paint) {
        paint.setColor(Color.parseColor("#f2f2f2"));
        Path path = new Path();
        path.moveTo(mCx, mCy);
        path.lineTo(mCx + mWidth, mCy);
        path.lineTo(mCx + mWidth, mCy - mHeight);
        path.lineTo(mCx, mCy - mHeight);
        path.close();
        canvas.drawPath(path, paint);

        paint.setColor(Color.parseColor("#cccccc"));
        paint.setStrokeWidth(1);
        canvas.drawLine(mCx, mCy - mHeight, mCx + mWidth, mCy - mHeight, paint);
        canvas.drawLine(mCx, mCy, mCx + mWidth, mCy, paint);
        canvas.drawLine(mCx, mCy, mCx, mCy - mHeight, paint);
        canvas.drawLine(mCx + mWidth, mCy, mCx + mWidth, mCy - mHeight, paint);

        // Draws grid lines at 0, 1/5 … 4/5 of the height; with a height of 520 the step is 104.
        // The top line is drawn separately above.
        int n = 5;
        int ih = mHeight / n;
        for (int i = 0; i < n; i++) {
            canvas.drawLine(mCx, mCy - i * ih, mCx + mWidth, mCy - i * ih,
                    paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 初始化画笔
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(mPaintWidth);
        int grayColor = Color.parseColor("#edf4e1");
        drawAxes(canvas, paint);
        paint.setColor(grayColor);

        int maxSize = 0;
        for (LineData lineData : mArcList) {
            int size = lineData.items.size();
            if (size > maxSize) {
                maxSize = size;
            }
        }
        // Spacing comes from the longest series so every series shares one x scale: 5 points
        // across a width of 1040 are 260 apart. With a single point the spacing is the full width,
        // but that point sits at i=0 anyway.
        double stepSize = maxSize > 1 ? (double) mWidth / (maxSize - 1) : mWidth;

        if (mArcList != null && maxSize > 0) {
            for (LineData lineData : mArcList) {
                // Each series starts from the bottom-left corner, so its first segment runs
                // straight up from the baseline to the first point.
                float startY = mCy, startX = mCx;
                float endX = mCx, endY = mCy;
                List<LineItemData> itemDatas = lineData.items;
                for (int i = 0; i < itemDatas.size(); i++) {
                    LineItemData itemData = itemDatas.get(i);
                    endX = (float) (mCx + i * stepSize);
                    // percent is a fraction of the chart height: 0.5 with a height of 520 and
                    // baseline 540 gives y=280; values above 1 rise past the top edge.
                    endY = (float) (mCy - itemData.getPercent() * mHeight);
                    paint.setColor(grayColor);
                    // The closed path covers the area between this segment and the baseline and is
                    // filled in the light fill colour before the line is drawn over it.
                    Path path = new Path();
                    path.moveTo(startX, startY);
                    path.lineTo(endX, endY);
                    path.lineTo(endX, mCy);
                    path.lineTo(startX, mCy);
                    path.close();
                    canvas.drawPath(path, paint);
                    paint.setColor(lineData.color);
                    canvas.drawLine(startX, startY, endX, endY, paint);
                    // Each marker is drawn at the segment's start point after that segment has
                    // been drawn, so it sits above both adjoining segments; points before the last
                    // use the key paint.
                    if (i > 0) {
                        drawKeyPoint(canvas, startX, startY, mKeylinePaint,
                                maxSize);
                    }

                    startX = endX;
                    startY = endY;
                }
                // The last point of each series gets its marker here in the series colour, since
                // the loop only marks start points.
                drawKeyPoint(canvas, endX, endY, paint, maxSize);
            }
        }
    }

    private void drawKeyPoint(Canvas canvas, float x, float y, Paint paint,
            int maxSize) {
        // Markers are skipped when the longest series has more than 30 points.
        if (maxSize <= 30) {
            canvas.drawCircle(x, y, mKeyPointRadius, paint);
            canvas.drawCircle(x, y, mKeyPointInnerRadius, mKeyPointInnerPaint);
        }
    }

    /**
     * One point of a series; onDraw reads only percent, and the other fields are just carried
     * along with it.
     */
    public static class LineItemData {
        public double xValue;
        public double yValue;
        public double percent;
        public String xDisplay;
        public String yDisplay;

        public double getxValue() {
            return xValue;
        }

        public void setxValue(double xValue) {
            this.xValue = xValue;
        }

        public double getyValue() {
            return yValue;
        }

        public void setyValue(double yValue) {
            this.yValue = yValue;
        }

        public double getPercent() {
            return percent;
        }

        public void setPercent(double percent) {
            this.percent = percent;
        }

        public String getxDisplay() {
            return xDisplay;
        }

        public void setxDisplay(String xDisplay) {
            this.xDisplay = xDisplay;
        }

        public String getyDisplay() {
            return yDisplay;
        }

        public void setyDisplay(String yDisplay) {
            this.yDisplay = yDisplay;
        }
    }

    /**
     * A series: its ordered points and the colour used for its line and last marker.
     */
    public static class LineData {
        public List<LineItemData> items;
        public int color;
    }
}
