/*
 * A FrameLayout with no map renderer. onDraw fills GarraRio's background colour and draws each
 * marker as a red circle at GarraRio's screen position, titled in white or black by that colour's
 * red level. Size changes go to GarraRio, and refresh redraws the view and its scale bar. A touch
 * whose up stays within the touch slop of its down reaches GarraRio as a tap.
 */
package com.garrario.hdmapsdk.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.garrario.hdmapsdk.annotations.Marker;
import com.garrario.hdmapsdk.geometry.LatLng;

/**
 * Stand-in for the chart SDK's map view, which cannot be had here. Written from the app's calls;
 * there is no renderer: it paints a plain background colour and the markers, hosts the scale
 * bar, and turns a tap into GarraRio's map click.
 */
public class MapView extends FrameLayout {

    public interface OnMapChangedListener {
        void onMapChanged(int change);
    }

    private final GarraRio mGarraRio;
    final ScaleBarView mScaleBar;
    private final Paint mMarkerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mMarkerRadius;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mGarraRio = new GarraRio(this);
        mScaleBar = new ScaleBarView(context);
        mScaleBar.setMapView(this);
        addView(mScaleBar);
        float density = context.getResources().getDisplayMetrics().density;
        mMarkerRadius = 6 * density;
        mMarkerPaint.setColor(Color.RED);
        mTitlePaint.setTextSize(14 * density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    GarraRio getGarraRio() {
        return mGarraRio;
    }

    /** Web Mercator ground resolution at this latitude and the current zoom. */
    public double getMetersPerPixelAtLatitude(double latitude) {
        return Math.cos(Math.toRadians(latitude)) * 2 * Math.PI * 6378137 / (256 * Math.pow(2, getZoom()));
    }

    public LatLng getLatLng() {
        return mGarraRio.getLatLng();
    }

    public double getZoom() {
        return mGarraRio.getZoom();
    }

    /** Redraws the view and the scale bar; main thread. */
    void refresh() {
        invalidate();
        mScaleBar.update();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mGarraRio.setSize(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int background = mGarraRio.backgroundColor();
        canvas.drawColor(background);
        mTitlePaint.setColor(Color.red(background) < 128 ? Color.WHITE : Color.BLACK);
        for (Marker marker : mGarraRio.getMarkers()) {
            PointF p = mGarraRio.toScreenLocation(marker.getPosition());
            canvas.drawCircle(p.x, p.y, mMarkerRadius, mMarkerPaint);
            if (marker.getTitle() != null) {
                canvas.drawText(marker.getTitle(), p.x + 2 * mMarkerRadius, p.y + mMarkerRadius, mTitlePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - mDownX) <= mTouchSlop && Math.abs(event.getY() - mDownY) <= mTouchSlop) {
                    mGarraRio.onTap(event.getX(), event.getY());
                }
                break;
            default:
                break;
        }
        return true;
    }
}
