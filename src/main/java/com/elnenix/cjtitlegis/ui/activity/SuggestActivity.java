/*
 * Feedback screen where the user enters a title, content and phone number, and submitting
 * validates them and sends valid input to the server. The layout must be set before
 * ButterKnife.bind so the three input fields resolve. Submission then flows from btnOnclick to
 * getCheck, which reads and trims the fields, and on to getData, which shows the waiting view
 * until onFinished hides it.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elnenix.cjmc.util.UrlParmUtil;

import com.elnenix.cjtitlegis.CJGISApp;
import com.elnenix.cjtitlegis.MtouConstants;
import com.elnenix.cjtitlegis.R;
import com.elnenix.cjtitlegis.models.UpdataLocationModel;
import com.elnenix.cjtitlegis.storage.PreferenceCache;
import com.elnenix.cjtitlegis.ui.base.BaseActivity;
import com.elnenix.cjtitlegis.utils.AlertUtil;
import com.elnenix.cjtitlegis.utils.DateUtil;
import com.elnenix.cjtitlegis.utils.StringUtil;
import com.elnenix.cjtitlegis.utils.httputils.Xutils;

import java.util.HashMap;
import java.util.Map;

/**
 * 我要反馈
 */
public class SuggestActivity extends BaseActivity {
    @Bind(R.id.edt_title)
    EditText edTitle;
    @Bind(R.id.edt_content)
    EditText edtContent;
    @Bind(R.id.edt_phone)
    EditText editPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest);
        // Each time the screen is created, an UpdataLocationModel is handed to
        // CJGISApp.setUpLocationlIST. It is built from the code "29", the cached location and the
        // system date.
        CJGISApp.setUpLocationlIST(new UpdataLocationModel("29", PreferenceCache.getLocation(),DateUtil.getSystemData()));
        ButterKnife.bind(this);
        setTitleBar("我要反馈");

    }

    @OnClick(R.id.btn_submit)
    public void btnOnclick() {
        getCheck();
    }

    /**
     * 验证输入内容
     */
    private void getCheck() {
        // The checks stop at the first failure and show one toast, in this order: empty title,
        // empty content, empty phone, then a phone length other than 11. For example, a trimmed
        // phone string of 10 characters passes the emptiness checks but is rejected by the length
        // check, and no request is sent.
        String title = edTitle.getText().toString().trim();
        String content = edtContent.getText().toString().trim();
        String phone = editPhone.getText().toString().trim();
        if (StringUtil.isEmpty(title)) {
            AlertUtil.t(this, "请输入标题");
        } else if (StringUtil.isEmpty(content)) {
            AlertUtil.t(this, "请输入反馈内容");
        } else if (StringUtil.isEmpty(phone)) {
            AlertUtil.t(this, "请输入电话号");
        } else if (phone.length() != 11) {
            AlertUtil.t(this, "请输入正确的电话号");
        } else {
            getData(title, content, phone);
        }
    }

    /**
     * 访问网络
     */
    private void getData(String title, String content, String phone) {
        getWaitingView().show();
        Map<String, Object> maps = new HashMap<String, Object>();
        // The request carries the current time in milliseconds and the cached session token.
        // UrlParmUtil.generateUrlParam turns this map into the parameter map that is actually
        // passed to Xutils.
        String timStamp = String.valueOf(System.currentTimeMillis());
        maps.put("organizationId", "100001");
        maps.put("content", content);
        maps.put("title", title);
        maps.put("phone", phone);
        maps.put("sessionId", PreferenceCache.getToken());
        maps.put("timeStamp", timStamp);
        Map<String, Object> testParms = UrlParmUtil.generateUrlParam(maps);
        Xutils.getInstance().get(MtouConstants.MATOU_URL + "/fbService/insertUserFeedback?", testParms, new Xutils.XCallBack() {
            @Override
            public void onResponse(String data) {
                // A response body exactly equal to "1010" clears the cached token, phone and
                // auto-login flag, then opens LoginActivity with the boolean extra type set to
                // true. Any other body is treated as success: a toast is shown and the screen
                // closes.
                if("1010".equals(data)){
                    PreferenceCache.putToken("");
                    PreferenceCache.putPhone("");
                    PreferenceCache.putAutoLogin(false);
                    Intent intent=new Intent(SuggestActivity.this,LoginActivity.class);
                    intent.putExtra("type",true);
                    startActivity(intent);
                }else{
                    AlertUtil.t(SuggestActivity.this, "意见反馈提交成功");
                    finish();
                }
            }

            @Override
            public void onFinished() {
                getWaitingView().hide();
            }
        });
    }


}
