/*
 * Custom view that draws a circular progress ring: a light-gray full circle with an arc on top.
 * The arc starts at the top and sweeps clockwise in proportion to progress/maxProgress. It is blue
 * normally and light gray after setGray(true). The two-argument constructor reads progress and
 * stroke width from KPercentProgress XML attributes. setProgress requests a redraw from the UI
 * thread and setProgressNotInUiThread from any thread. Measuring uses the given size for EXACTLY
 * or AT_MOST specs and 510 px otherwise.
 */
package com.elnenix.cjtitlegis.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.elnenix.cjtitlegis.R;

public class KSimpleProgress extends View {
    Paint paint;
    RectF oval;


    private int maxProgress = 100;
    private float progress = 0;
    private int progressStrokeWidth = 1;

    private boolean isGray = false;

    public KSimpleProgress(Context context) {
        super(context);
        init();
    }

    /**
     * Only this constructor reads the XML attributes. The other two keep progress 0 and stroke
     * width 1.
     */
    public KSimpleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        init();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.KPercentProgress);
        // Progress is read as an integer attribute, even though the field is a float.
        progress = ta.getInteger(R.styleable.KPercentProgress_progress, 0);
        progressStrokeWidth = (int) ta.getDimension(R.styleable.KPercentProgress_progressStrokeWidth, 1);
        ta.recycle();
        invalidate();
    }

    @SuppressLint("NewApi")
    public KSimpleProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();

    }

    private void init() {
        oval = new RectF();
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = this.getWidth();
        int height = this.getHeight();

        paint.setAntiAlias(true);  //设置画笔为抗锯齿
        canvas.drawColor(Color.TRANSPARENT);  //透明背景

        Log.e("ACE", "progressStrokeWidth===" + progressStrokeWidth);
        paint.setStrokeWidth(progressStrokeWidth); //线宽
        paint.setStyle(Paint.Style.STROKE);
        //左上角坐标和右下角坐标
        oval.left = (float) (width / 10.0);
        // The ring's bounds form a square of side 4/5 of the width, centered vertically. With
        // width 500 and height 600: left 50, right 450, top 100, bottom 500. A height below 0.8
        // times the width lets the ring extend past the view's top and bottom.
        oval.top = (float) (height / 2.0 - width * 2 / 5.0);
        oval.right = (float) (width * 9.0 / 10.0);
        oval.bottom = (float) (height / 2.0 + width * 2 / 5.0);
        if (isGray) {
            // 灰色状态
            paint.setColor(Color.rgb(230, 230, 230)); // 浅灰色
        } else {
            // 使用背景色
            paint.setColor(Color.rgb(230, 230, 230));
        }
        //画底圆
        canvas.drawArc(oval, -90, 360, false, paint);

        // The arc drawn after this color is chosen sweeps 360*(progress/maxProgress) degrees in
        // float math; progress 25 of 100 gives 90 degrees.
        if (isGray) {
            // 灰色状态
            paint.setColor(Color.rgb(230, 230, 230));
        } else {
            // 使用蓝色
            paint.setColor(Color.rgb(30, 144, 255));
        }
        //画表示当前进度
        canvas.drawArc(oval, -90, 360 * (progress / maxProgress), false, paint);             //根据进度画圆弧


    }

    public void setGray(boolean isGray) {
        this.isGray = isGray;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = measureValue(widthMeasureSpec);
        int height = measureValue(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * 测量 宽/高
     */
    private int measureValue(int measureSpec) {
        // Used only for an UNSPECIFIED spec.
        int result = 510;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = specSize;
        }
        return result;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    /**
     * Does not invalidate, so a new maximum appears only at the next redraw.
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * 非UI线程刷新
     */
    public void setProgressNotInUiThread(float progress) {
        this.progress = progress;
        this.postInvalidate();
    }
}
