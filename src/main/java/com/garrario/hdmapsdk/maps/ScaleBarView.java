/*
 * Draws a map scale bar on a transparent view that fills its parent. A caller links a MapView with
 * setMapView, sets style and position through showScaleBar, then calls update to request a redraw.
 * Each draw reads the map's zoom and meters per pixel at its current latitude, takes a round
 * distance from a table indexed by zoom, and draws a line of that length with end ticks and a
 * label.
 */
package com.garrario.hdmapsdk.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ScaleBarView extends View {
    private Paint mLinePaint;
    private Paint mTextPaint;
    private boolean mShowScaleBar;
    private PointF mStartScreenPoint;
    private Path mHorLinePath, mStartTermPath, mEndTermPath, mTextPath;
    private MapView mMapView;
    /**
     * Round distances in meters, one per whole zoom level: index 0 is 5000000 and index 18 is 10,
     * so the truncated zoom must lie in 0 to 18.
     */
    private final int[] scales = {5000000, 2000000, 1000000, 500000, 200000, 100000, 50000, 25000, 20000, 10000, 5000, 2000, 1000, 500, 200, 100, 50, 20, 10};

    public ScaleBarView(Context context) {
        super(context);
        initialize(context);
    }

    public ScaleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public ScaleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        setEnabled(false);
        // Cleared so that onDraw is called for this view; the paths below are allocated once and
        // rewound on each draw.
        setWillNotDraw(false);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(lp);

        mShowScaleBar = false;

        mStartScreenPoint = new PointF();
        mLinePaint = new Paint();
        mTextPaint = new Paint();
        mHorLinePath = new Path();
        mStartTermPath = new Path();
        mEndTermPath = new Path();
        mTextPath = new Path();
    }

    /**
     * Must be set before the bar is shown, since onDraw reads zoom and position from this map.
     */
    public void setMapView(MapView mapView) {
        this.mMapView = mapView;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mShowScaleBar) {
            double scale = 1 / mMapView.getMetersPerPixelAtLatitude(mMapView.getLatLng().getLatitude());
            final int bar_num = scales[(int) mMapView.getZoom()];
            // Bar length in pixels from the pixels-per-meter scale: at zoom 16 the entry is 50 m,
            // so at 0.5 m per pixel the bar is 100 px.
            int bar_length = (int) (bar_num * scale);

            mHorLinePath.rewind();
            mHorLinePath.moveTo(mStartScreenPoint.x, mStartScreenPoint.y);
            mHorLinePath.lineTo(mStartScreenPoint.x + bar_length, mStartScreenPoint.y);
            canvas.drawPath(mHorLinePath, mLinePaint);

            mStartTermPath.rewind();
            // Ticks rise 10 px and are inset by half the stroke width so each tick stays inside
            // the bar's ends.
            mStartTermPath.moveTo(mStartScreenPoint.x + mLinePaint.getStrokeWidth() / 2, mStartScreenPoint.y + mLinePaint.getStrokeWidth() / 2);
            mStartTermPath.lineTo(mStartScreenPoint.x + mLinePaint.getStrokeWidth() / 2, mStartScreenPoint.y + mLinePaint.getStrokeWidth() / 2 - 10);
            canvas.drawPath(mStartTermPath, mLinePaint);

            mEndTermPath.rewind();
            mEndTermPath.moveTo(mStartScreenPoint.x + bar_length - mLinePaint.getStrokeWidth() / 2, mStartScreenPoint.y + mLinePaint.getStrokeWidth() / 2);
            mEndTermPath.lineTo(mStartScreenPoint.x + bar_length - mLinePaint.getStrokeWidth() / 2, mStartScreenPoint.y + mLinePaint.getStrokeWidth() / 2 - 10);
            canvas.drawPath(mEndTermPath, mLinePaint);

            mTextPath.rewind();
            mTextPath.moveTo(mStartScreenPoint.x, mStartScreenPoint.y);
            // The label path spans three bar lengths to give the text room; the text sits 10 px
            // right of and 15 px above the line.
            mTextPath.lineTo(mStartScreenPoint.x + bar_length * 3, mStartScreenPoint.y);
            if (bar_num < 1000) {
                canvas.drawTextOnPath(String.valueOf(bar_num) + "米", mTextPath, 10, -15, mTextPaint);
            } else {
                // Entries of 1000 and up are all multiples of 1000, so the kilometer value is
                // exact, e.g. 25000 shows 25.
                canvas.drawTextOnPath(String.valueOf(bar_num / 1000) + "公里", mTextPath, 10, -15, mTextPaint);
            }
        }
    }

    /**
     * Showing stores the bar's left end in view pixels and the paint settings; hiding rewinds the
     * paths and clears the flag. Neither branch redraws, so call update afterwards.
     */
    public void showScaleBar(int fontsize, Paint.Style linestyle, int color, float linewidth,
                             int screen_x, int screen_y, boolean show) {
        if (show) {
            mLinePaint.setStyle(linestyle);
            mLinePaint.setColor(color);
            mLinePaint.setStrokeWidth(linewidth);

            this.mTextPaint.setTextSize(fontsize);
            this.mTextPaint.setColor(color);
            this.mTextPaint.setAntiAlias(true);

            mStartScreenPoint.x = screen_x;
            mStartScreenPoint.y = screen_y;
            mShowScaleBar = true;
        } else {
            mHorLinePath.rewind();
            mStartTermPath.rewind();
            mEndTermPath.rewind();
            mTextPath.rewind();
            mShowScaleBar = false;
        }
    }

    public void update() {
        invalidate();
    }
}
