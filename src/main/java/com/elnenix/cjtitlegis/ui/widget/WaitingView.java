/*
 * A full overlay with a centred ProgressBar; it starts hidden and show and hide toggle it.
 */
package com.elnenix.cjtitlegis.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 加载中的遮罩，盖在内容之上
 */
public class WaitingView extends FrameLayout {

    public WaitingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Being clickable makes the overlay consume taps, so views underneath cannot be pressed
        // while it is visible.
        setClickable(true);
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
