/*
 * Shows a full-screen legend popup with six tappable rows over a transparent background. Tapping a
 * row moves MainActivity's mGarraRio to a fixed latitude/longitude pair and closes the popup. A
 * touch release that reaches the root view also closes it and restores full window opacity. Both
 * of these exits make the caller's button bar visible again. The context must be a MainActivity
 * for row taps and an Activity for backgroundAlpha, because both are cast without checks.
 */
package com.elnenix.cjtitlegis.ui.popwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.elnenix.cjtitlegis.MainActivity;
import com.elnenix.cjtitlegis.R;
import com.garrario.hdmapsdk.geometry.LatLng;

public class LegendPopUpWindow extends PopupWindow implements View.OnClickListener {

    private View mMenuView;
    Context context;
    /**
     * Button bar supplied by the caller; this class only ever sets it to VISIBLE, when the popup
     * closes through a row tap or a touch release.
     */
    final LinearLayout btnsLayout;
    /**
     * The six rows all share this class as click listener; onClick tells them apart by view id.
     */
    LinearLayout llItem1;
    LinearLayout llItem2;
    LinearLayout llItem3;
    LinearLayout llItem4;
    LinearLayout llItem5;
    LinearLayout llItem6;
    private RelativeLayout llBg;

    @SuppressLint("ResourceAsColor")
    public LegendPopUpWindow(Activity context,LinearLayout btnsLayout) {
        super(context);
        this.context=context;
        this.btnsLayout=btnsLayout;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root and attachToRoot false ignores the XML root's layout params;
        // the popup's own width and height settings below size the content instead.
        mMenuView = inflater.inflate(R.layout.legend_popwindow, null,false);

        llItem1=(LinearLayout) mMenuView.findViewById(R.id.ll_item1);
        llItem2=(LinearLayout) mMenuView.findViewById(R.id.ll_item2);
        llItem3=(LinearLayout) mMenuView.findViewById(R.id.ll_item3);
        llItem4=(LinearLayout) mMenuView.findViewById(R.id.ll_item4);
        llItem5=(LinearLayout) mMenuView.findViewById(R.id.ll_item5);
        llItem6=(LinearLayout) mMenuView.findViewById(R.id.ll_item6);
        llItem1.setOnClickListener(this);
        llItem2.setOnClickListener(this);
        llItem3.setOnClickListener(this);
        llItem4.setOnClickListener(this);
        llItem5.setOnClickListener(this);
        llItem6.setOnClickListener(this);

        ll_white=(LinearLayout) mMenuView.findViewById(R.id.pop_layout);
        llBg=(RelativeLayout) mMenuView.findViewById(R.id.ll_bg);
        // The surround gets alpha 0 of 255 (fully clear) and the inner panel 240 of 255, so the
        // panel appears nearly opaque over a see-through backdrop.
        llBg.getBackground().setAlpha(0);
        ll_white.getBackground().setAlpha(240);
        //设置弹出窗体的View
        this.setContentView(mMenuView);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.anim);
        //实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0000000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);


        //mMenuView添加OnTouchListener监听，触屏抬起时销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            // On ACTION_UP it restores the button bar and window alpha, then dismisses. Returning
            // true consumes every event that reaches this root view.
            public boolean onTouch(View v, MotionEvent event) {

                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    btnsLayout.setVisibility(View.VISIBLE);
                    backgroundAlpha(1.0f);
                    dismiss();
                }
                return true;
            }
        });


    }
    /**
     * Inner panel (pop_layout), assigned in the constructor, whose background alpha is set to 240.
     */
    LinearLayout ll_white;


    /**
     * Reads the host window's LayoutParams, changes alpha (0.0 transparent to 1.0 opaque) and
     * writes them back; the change only takes effect through setAttributes, and 1.0f gives a fully
     * opaque window.
     */
    public void backgroundAlpha(float bgAlpha)
    {
        WindowManager.LayoutParams lp = ((Activity)context).getWindow()
                .getAttributes();
        lp.alpha = bgAlpha;
        ((Activity)context).getWindow().setAttributes(lp);
    }
    @Override
    public void onClick(View view) {
        // Each row id maps to a pair of literal strings parsed with Double.parseDouble and passed
        // as a LatLng to mGarraRio.setLatLng.
        double latDouble;
        double lngDouble;
        switch (view.getId()) {
            case R.id.ll_item1:
                latDouble = Double.parseDouble("28.7640925");
                lngDouble = Double.parseDouble("104.6468975");
                ((MainActivity) context).mGarraRio.setLatLng(new LatLng(latDouble,lngDouble));
                break;
            case R.id.ll_item2:
                latDouble = Double.parseDouble("29.582127");
                lngDouble = Double.parseDouble("106.5821975");
                ((MainActivity) context).mGarraRio.setLatLng(new LatLng(latDouble,lngDouble));
                break;
            case R.id.ll_item3:
                latDouble = Double.parseDouble("30.686708");
                lngDouble = Double.parseDouble("111.291928");
                ((MainActivity) context).mGarraRio.setLatLng(new LatLng(latDouble,lngDouble));
                break;
            case R.id.ll_item4:
                latDouble = Double.parseDouble("29.456663");
                lngDouble = Double.parseDouble("113.1301365");
                ((MainActivity) context).mGarraRio.setLatLng(new LatLng(latDouble,lngDouble));
                break;
            case R.id.ll_item5:
                latDouble = Double.parseDouble("29.7491355");
                lngDouble = Double.parseDouble("116.007602");
                ((MainActivity) context).mGarraRio.setLatLng(new LatLng(latDouble,lngDouble));
                break;
            case R.id.ll_item6:
                latDouble = Double.parseDouble("32.0082695");
                lngDouble = Double.parseDouble("118.668709");
                ((MainActivity) context).mGarraRio.setLatLng(new LatLng(latDouble,lngDouble));
                break;
            // An unmatched id moves nothing but still falls through to the dismiss below.
            default:
                break;
        }
        // Runs for every id, matched or not, so any click closes the popup and shows the bar
        // again.
        dismiss();
        btnsLayout.setVisibility(View.VISIBLE);
    }

}
