/*
 * A full-screen report popup; the submit button sends a report only if the text box is non-empty.
 * The type field is shared state: the radio listener overwrites it, and upData reads it when
 * building the request. A touch released above pop_layout's top closes the popup and restores
 * window alpha. On a reply, submit either shows a success toast and dismisses, or, when the body
 * is "1010", clears stored login data and opens LoginActivity instead.
 */
package com.elnenix.cjtitlegis.ui.popwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.elnenix.cjmc.util.UrlParmUtil;

import com.elnenix.cjtitlegis.MtouConstants;
import com.elnenix.cjtitlegis.R;
import com.elnenix.cjtitlegis.storage.PreferenceCache;
import com.elnenix.cjtitlegis.ui.activity.LoginActivity;
import com.elnenix.cjtitlegis.ui.widget.RadioGroup;
import com.elnenix.cjtitlegis.utils.AlertUtil;
import com.elnenix.cjtitlegis.utils.httputils.Xutils;

import java.util.HashMap;
import java.util.Map;

/**
 * Full-screen popup that slides in from the bottom. It collects a text description and a category
 * choice, then sends them with the current position to the feedback endpoint.
 */
public class ReportPopupWindow extends PopupWindow {

    private TextView btn_submit;
    private EditText edt_content;
    private View mMenuView;
    Context context;
    private RelativeLayout llBg;
    /**
     * Category code sent as "type"; it starts at "1", the same code radio_0 sets, so a report sent
     * with no radio change carries "1".
     */
    String type="1";
    RadioGroup radioGroup;
    @SuppressLint("ResourceAsColor")
    public ReportPopupWindow(Activity context) {
        super(context);
        this.context=context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.report_dialogs, null);
        
        btn_submit=(TextView)mMenuView.findViewById(R.id.btn_submit);
        edt_content=(EditText)mMenuView.findViewById(R.id.edt_content);
        llBg=(RelativeLayout)mMenuView.findViewById(R.id.ll_bg);
        llBg.getBackground().setAlpha(0);

        btn_submit.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                // Only length is checked, so text made only of spaces passes; empty text shows a
                // toast and sends nothing.
                if(edt_content.getText().length()>0){
                    upData();
                }else {
                    Toast.makeText(context, "请输入描述信息后提交", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // The cast is to the project's own RadioGroup widget and uses its OnCheckedChangeListener,
        // not Android's.
        radioGroup=(RadioGroup)mMenuView.findViewById(R.id.myradiogroup);

        //在这里用switch...case判断选中项的id，并完成相关的操作。
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // radio_0 through radio_7 map to "1" through "8" (position plus one); any other id
                // leaves type unchanged.
                switch (checkedId){
                    case R.id.radio_0:
                        type="1";
                        break;
                    case R.id.radio_1:
                        type="2";
                        break;
                    case R.id.radio_2:
                        type="3";
                        break;
                    case R.id.radio_3:
                        type="4";
                        break;
                    case R.id.radio_4:
                        type="5";
                        break;
                    case R.id.radio_5:
                        type="6";
                        break;
                    case R.id.radio_6:
                        type="7";
                        break;
                    case R.id.radio_7:
                        type="8";
                        break;
                    default:
                        break;
                }
            }
        });


        //设置弹出窗体的View
        this.setContentView(mMenuView);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        //实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0000000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            // Dismisses only when the release point's y lies above pop_layout's top; for example,
            // with the top at 900, a release at y=400 closes it and one at y=1000 does not. Events
            // are consumed either way.
            public boolean onTouch(View v, MotionEvent event) {

                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        backgroundAlpha(1.0f);
                        dismiss();
                    }
                }
                return true;
            }
        });

    }
    /**
     * Sets the host window's alpha by writing back modified LayoutParams; 1.0f restores full
     * opacity.
     */
    public void backgroundAlpha(float bgAlpha)
    {
        WindowManager.LayoutParams lp = ((Activity)context).getWindow()
                .getAttributes();
        lp.alpha = bgAlpha;
        ((Activity)context).getWindow().setAttributes(lp);
    }
    /**
     * The request carries the text, the category, the current position (PreferenceCache's location,
     * "lat,lon", empty before the first fix), a fixed organization id, the cached session token and a
     * millisecond timestamp. generateUrlParam turns these into the map that is actually sent.
     */
    private void upData() {

        Map<String, Object> maps = new HashMap<String, Object>();
        String timStamp = String.valueOf(System.currentTimeMillis());
        // Appending "," and splitting with limit -1 always yields at least two elements: ""
        // becomes ["",""], and "30.1,114.2" becomes ["30.1","114.2",""]. So location[1] never goes
        // out of bounds, even before any position is stored.
        String[] location = (PreferenceCache.getLocation() + ",").split(",", -1);
        maps.put("content", edt_content.getText().toString());
        maps.put("type", type);
        maps.put("lat", location[0]);
        maps.put("lon", location[1]);
        maps.put("organizationId", "100001");
        maps.put("sessionId", PreferenceCache.getToken());
        maps.put("timeStamp", timStamp);

        Map<String, Object> testParms = UrlParmUtil.generateUrlParam(maps);

        // GET to the feedback path under MtouConstants.MATOU_URL; the path already ends in "?",
        // and the query comes from testParms.
        Xutils.getInstance().get(MtouConstants.MATOU_URL + "/fbService/insertUserFeedback?", testParms,new Xutils.XCallBack() {
            @Override
            public void onResponse(String data) {
                // Only a body exactly equal to "1010" takes this branch. It empties the token and
                // phone, turns auto-login off, and starts LoginActivity with extra type=true,
                // leaving the popup open.
                if ("1010".equals(data)) {
                    PreferenceCache.putToken("");
                    PreferenceCache.putPhone("");
                    PreferenceCache.putAutoLogin(false);
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("type", true);
                    context.startActivity(intent);
                    return;
                }
                // Every other body, whatever it contains, is treated as success.
                AlertUtil.t(context,"上报信息成功");
                dismiss();

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
