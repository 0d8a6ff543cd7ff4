/*
 * Draws a pill-shaped toggle. open and close change the state and call invalidate, and onDraw then
 * paints the track colour and knob position from that state. A tap does not flip the view, so the
 * caller checks isOpen and calls open or close.
 */
package com.elnenix.cjtitlegis.storage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关：打开时底色为蓝、圆钮在右，关闭时底色为灰、圆钮在左。点击由使用者处理（isOpen 后调用 open/close）
 */
public class Switch extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean open = false;

    public Switch(Context context) {
        this(context, null);
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public boolean isOpen() {
        return open;
    }

    public void open() {
        open = true;
        invalidate();
    }

    public void close() {
        open = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Requests 48 by 28 dp, which at density 2.0 is 96 by 56 px, and resolveSize lets the
        // parent's limits override that.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        rect.set(0, 0, w, h);
        paint.setColor(open ? Color.rgb(30, 111, 217) : Color.rgb(190, 190, 190));
        // A corner radius of h/2 makes both ends fully round.
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // The knob centre sits h/2 from the left or right edge, and a radius of h/2 - 3 leaves a 3
        // px margin; for example, h = 56 gives a radius of 25.
        canvas.drawCircle(open ? w - h / 2 : h / 2, h / 2, h / 2 - 3, paint);
    }
}
