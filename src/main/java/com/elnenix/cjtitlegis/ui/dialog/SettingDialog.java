/*
 * Shows a full-screen settings panel that reads stored preferences and writes user changes back to
 * PreferenceCache. onCreate sets and binds the layout, records a location entry with the app, and
 * sizes the panels. It then calls setSelect to check radio buttons and open or close switches from
 * stored values, and only after that attaches the radio-group listeners, so restoring the state
 * does not trigger writes. Each switch click flips that switch and stores the new value, while the
 * two rows open other activities.
 */
package com.elnenix.cjtitlegis.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elnenix.cjtitlegis.CJGISApp;
import com.elnenix.cjtitlegis.R;
import com.elnenix.cjtitlegis.models.UpdataLocationModel;
import com.elnenix.cjtitlegis.storage.PreferenceCache;
import com.elnenix.cjtitlegis.storage.Switch;
import com.elnenix.cjtitlegis.ui.activity.VoiceSettingActivity;
import com.elnenix.cjtitlegis.ui.activity.line.SelectLineActivity;
import com.elnenix.cjtitlegis.utils.DateUtil;

/**
 * 设置弹框
 */

public class SettingDialog extends Dialog{

    @Bind(R.id.ll_left)
    LinearLayout llLeft;
    @Bind(R.id.ll_right)
    LinearLayout ll_right;
    @Bind(R.id.ll)
    LinearLayout ll;

    @Bind(R.id.radio_base)
    RadioButton radioBase;
    @Bind(R.id.radio_standard)
    RadioButton radioStandard;
    @Bind(R.id.radio_comple)
    RadioButton radioComple;

    @Bind(R.id.radio_day)
    RadioButton radioDay;
    @Bind(R.id.radio_dusk)
    RadioButton radioDuck;
    @Bind(R.id.radio_night)
    RadioButton radioNight;

    @Bind(R.id.raddio_map)
    RadioGroup radioMap;
    @Bind(R.id.radio_background)
    RadioGroup radioBackground;
    @Bind(R.id.switch_internet)
    Switch internet;
    @Bind(R.id.switch_water_level)
    Switch waterLevel;
    @Bind(R.id.switch_voice)
    Switch voice;
    @Bind(R.id.switch_monitor)
    Switch monitor;
    @Bind(R.id.switch_map)
    Switch switch_map;
    @Bind(R.id.tv_intentmap)
    TextView tv_intentmap;
    @Bind(R.id.switch_ais)
    Switch switch_ais;

    /**
     * Fixed at construction. When false, the area-map switch is always shown closed with a gray
     * label, and clicks on it change nothing.
     */
    private boolean isModel;


    /**
     * rlOnclick starts activities from this context without adding FLAG_ACTIVITY_NEW_TASK, so it
     * needs to be an Activity context.
     */
    private Context context;
    public SettingDialog(@NonNull Context context, @StyleRes int themeResId,boolean isModel) {
        super(context, themeResId);
        this.context = context;
        this.isModel = isModel;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);

        // Every onCreate stores one entry with type "3", the stored location and the system date
        // through CJGISApp.
        CJGISApp.setUpLocationlIST(new UpdataLocationModel("3", PreferenceCache.getLocation(), DateUtil.getSystemData()));//保存参数数据

        // These values are the display size in pixels, and ll is sized to fill it exactly.
        int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindow().getWindowManager().getDefaultDisplay().getHeight();
        ll.setLayoutParams(new LinearLayout.LayoutParams(width,height));
        // ll_right has no measured width until layout runs. Posting the resize delays it until
        // after the first layout pass, so the panel keeps its measured width and takes the full
        // screen height.
        ll_right.post(new Runnable() {
            @Override
            public void run() {
                ll_right.setLayoutParams(new LinearLayout.LayoutParams(ll_right.getWidth(),height));
            }
        });
        // Alpha 0 out of 255 makes the left panel fully transparent. It still receives the click
        // that closes the dialog.
        llLeft.getBackground().setAlpha(0);


        setCanceledOnTouchOutside(false);
        // This must run before the listeners below are attached. Otherwise setChecked would notify
        // the groups and write the same values straight back to the store.
        setSelect();


        // Stores a style for each option: radio_base stores "base", radio_standard stores
        // "standard", and radio_comple stores "all". setSelect reads these back.
        radioMap.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId){
                    case R.id.radio_base:
                        PreferenceCache.putMAP_STYLE("base");
                        break;
                    case R.id.radio_standard:
                        PreferenceCache.putMAP_STYLE("standard");
                        break;
                    case R.id.radio_comple:
                        PreferenceCache.putMAP_STYLE("all");
                        break;
                    default:
                        break;
                }
            }
        });
        // Only "day", with isModel set, lets the area-map switch follow the stored flag. "dusk" and "night" close the
        // switch visually but leave the stored flag unchanged, so going back to "day" restores it.
        radioBackground.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId){
                    case R.id.radio_day:
                        PreferenceCache.putMap("day");
                        // With isModel false, only the theme is stored, and the switch and label
                        // stay closed and gray as setSelect left them.
                        if (!isModel) break;
                        tv_intentmap.setTextColor(context.getResources().getColor(R.color.black));
                        if (PreferenceCache.isIntentMap()){
                            switch_map.open();
                        }else {
                            switch_map.close();
                        }
                        break;
                    case R.id.radio_dusk:
                        PreferenceCache.putMap("dusk");
                        switch_map.close();
                        tv_intentmap.setTextColor(context.getResources().getColor(R.color.gray));
                        break;
                    case R.id.radio_night:
                        PreferenceCache.putMap("night");
                        switch_map.close();
                        tv_intentmap.setTextColor(context.getResources().getColor(R.color.gray));
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Copies stored values into the controls. Each string preference checks one radio button, and
     * the last branch catches any other value. Each boolean opens or closes its switch. The
     * area-map switch shows its stored flag only when isModel is true and the theme is "day";
     * otherwise it is shown closed and gray, and the stored flag is left unchanged.
     */
    private void setSelect(){
        // getMAP_STYLE and getMap are compared with equals on their result, so both must return
        // non-null. For example, a stored style "all" fails the first two tests and checks
        // radioComple.
        if (PreferenceCache.getMAP_STYLE().equals("base")){
            radioBase.setChecked(true);
        }else if (PreferenceCache.getMAP_STYLE().equals("standard")){
            radioStandard.setChecked(true);
        }else {
            radioComple.setChecked(true);
        }

        // Example: a stored map value of "dusk" checks radioDuck, while any value other than "day"
        // or "dusk" checks radioNight.
        if (PreferenceCache.getMap().equals("day")){
            radioDay.setChecked(true);
        }else if (PreferenceCache.getMap().equals("dusk")){
            radioDuck.setChecked(true);
        }else {
            radioNight.setChecked(true);
        }

        if (PreferenceCache.isNetBuoy()){
            internet.open();
        }else {
            internet.close();
        }

        if (PreferenceCache.isWaterStation()){
            waterLevel.open();
        }else {
            waterLevel.close();
        }
        if (PreferenceCache.isVoice()){
            voice.open();
        }else {
            voice.close();
        }
        if (PreferenceCache.isMonitor()){
            monitor.open();
        }else {
            monitor.close();
        }
        if (PreferenceCache.isAisShowHide()){
            switch_ais.open();
        }else{
            switch_ais.close();
        }

        if (isModel){
            if ("day".equals(PreferenceCache.getMap())){
                tv_intentmap.setTextColor(context.getResources().getColor(R.color.black));
                if (PreferenceCache.isIntentMap()){
                    switch_map.open();
                }else {
                    switch_map.close();
                }
            }else {
                tv_intentmap.setTextColor(context.getResources().getColor(R.color.gray));
                switch_map.close();
            }
        }else {
            tv_intentmap.setTextColor(context.getResources().getColor(R.color.gray));
            switch_map.close();
        }
    }

    /**
     * Outside touches are ignored, so the transparent left panel is the visible way to leave this
     * screen.
     */
    @OnClick(R.id.ll_left)
    public void llOclick(LinearLayout ll){
        switch (ll.getId()){
            case R.id.ll_left:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * One Intent is reused, with its target class chosen by the row id. The dialog is not
     * dismissed, so it is still showing when the user comes back from the opened activity.
     */
    @OnClick({R.id.rl_voice_setting,R.id.rl_select_line})
    public void rlOnclick(RelativeLayout rl){
        Intent intent = new Intent();
        switch (rl.getId()){
            case R.id.rl_voice_setting:
                intent.setClass(context,VoiceSettingActivity.class);
                context.startActivity(intent);
                break;
            case R.id.rl_select_line:
                intent.setClass(context, SelectLineActivity.class);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Each case reads its own switch's open state, flips the view and writes the opposite value.
     * View and store stay in step because setSelect set each switch from the store first. Example:
     * if voice is open, a click closes it and calls putVoice(false).
     */
    @OnClick({R.id.switch_voice,R.id.switch_water_level, R.id.switch_internet,R.id.switch_monitor,R.id.switch_map,R.id.switch_ais})
    public void switchOnclick(Switch sw){
        switch (sw.getId()){
            case R.id.switch_internet:
                if (internet.isOpen()){
                    internet.close();
                    PreferenceCache.putNetBuoy(false);
                }else {
                    internet.open();
                    PreferenceCache.putNetBuoy(true);
                }
                break;
            case R.id.switch_water_level:
                if (waterLevel.isOpen()){
                    waterLevel.close();
                    PreferenceCache.putWaterStation(false);
                }else {
                    waterLevel.open();
                    PreferenceCache.putWaterStation(true);
                }
                break;
            case R.id.switch_voice:
                if (voice.isOpen()){
                    voice.close();
                    PreferenceCache.putVoice(false);
                }else {
                    voice.open();
                    PreferenceCache.putVoice(true);
                }
                break;
            case R.id.switch_map://区域地图开关
                // The stored intent-map flag changes only through this branch. With isModel false
                // or a theme other than "day", the click is ignored and the switch stays closed.
                if (isModel){
                    if (PreferenceCache.getMap().equals("day")){
                        if (switch_map.isOpen()){
                            switch_map.close();
                            PreferenceCache.putIntentMap(false);
                        }else {
                            switch_map.open();
                            PreferenceCache.putIntentMap(true);
                        }
                    }
                }
                break;
            case R.id.switch_monitor:
                if (monitor.isOpen()){
                    monitor.close();
                    PreferenceCache.putMonitor(false);
                }else {
                    monitor.open();
                    PreferenceCache.putMonitor(true);
                }
                break;
            case R.id.switch_ais://显示Ais信息
                if (switch_ais.isOpen()){
                    switch_ais.close();
                    PreferenceCache.putAisShowHide(false);
                }else {
                    switch_ais.open();
                    PreferenceCache.putAisShowHide(true);
                }
                break;
            default:
                break;
        }
    }
}
