/*
 * A LinearLayout that makes every RadioButton inside it, at any depth, act as one exclusive group.
 * After inflation it walks the view tree, records the initially checked button and attaches a
 * listener to each button. When a button becomes checked, the previously recorded one is unchecked
 * and the group listener receives the new button's id.
 */
package com.elnenix.cjtitlegis.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 单选组：与系统 RadioGroup 相同，但其中的 RadioButton 可以放在嵌套的行里，整组只选中一个
 */
public class RadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(RadioGroup group, int checkedId);
    }

    private OnCheckedChangeListener listener;
    /**
     * The button currently treated as selected, null until one is checked. If the layout checks
     * several, the last one found during the walk is recorded.
     */
    private CompoundButton checked;

    public RadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only buttons present when inflation finishes are joined; views added later get no
        // listener.
        join(this);
    }

    private void join(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                if (((RadioButton) child).isChecked()) {
                    checked = (RadioButton) child;
                }
                ((RadioButton) child).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                        // Unchecking the old button below fires this same callback with isChecked
                        // false, which returns here instead of recursing.
                        if (!isChecked || button == checked) {
                            return;
                        }
                        CompoundButton old = checked;
                        checked = button;
                        if (old != null) {
                            old.setChecked(false);
                        }
                        if (listener != null) {
                            listener.onCheckedChanged(RadioGroup.this, button.getId());
                        }
                    }
                });
            } else if (child instanceof ViewGroup) {
                join((ViewGroup) child);
            }
        }
    }
}
