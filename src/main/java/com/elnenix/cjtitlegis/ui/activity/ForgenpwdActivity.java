/*
 * Runs the first step of password recovery: the user enters an 11-character phone number, requests
 * an SMS code, then submits that code. Both requests are signed GETs built the same way. A
 * successful code request starts a countdown that blocks the code button, and a successful
 * validation opens ForgenpwdNextActivity with the phone number and closes this screen. A Timer
 * thread drives the countdown by posting to mHandler, which updates the button on the main thread
 * and, once count runs out, calls resetTimer to stop both timer objects.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elnenix.cjtitlegis.MtouConstants;
import com.elnenix.cjtitlegis.R;
import com.elnenix.cjtitlegis.ui.base.BaseActivity;
import com.elnenix.cjtitlegis.utils.AlertUtil;
import com.elnenix.cjtitlegis.utils.Md5;
import com.elnenix.cjtitlegis.utils.StringUtil;
import com.elnenix.cjtitlegis.utils.httputils.Xutils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ForgenpwdActivity extends BaseActivity {

    @Bind(R.id.edt_phonenum)
    EditText ePhone;
    @Bind(R.id.edt_phonecode)
    EditText ePhoneCode;
    @Bind(R.id.btn_phonecode)
    Button bPhoneCode;
    @Bind(R.id.btn_next)
    Button bNext;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seconds left to display; set back to 60 whenever the countdown ends.
     */
    private int count = 60;

    /**
     * Because dispatchMessage is overridden, every message counts as a tick whatever its what
     * value. Starting from 60, the button shows 60s down to 0s, and the next tick, after about 61
     * seconds, resets it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (count >= 0) {
                bPhoneCode.setText("重新获取" + count + "s");
                bPhoneCode.setClickable(false);
                count--;
            } else {
                resetTimer();
            }
        }
    };

    private void resetTimer() {
        bPhoneCode.setText("重新获取");
        bPhoneCode.setClickable(true);
        count = 60;
        // resetTimer is reached only from a tick, after runTimerTask has set both objects. Nulling
        // them lets onDestroy skip the cancel.
        timerTask.cancel();
        timer.cancel();
        timerTask = null;
        timer = null;
    }

    private void runTimerTask() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
            }
        };
        // The first tick comes after one second, then one each second. The button is disabled at
        // once, so no second request can start before the first tick.
        timer.schedule(timerTask, 1000, 1000);
        bPhoneCode.setClickable(false);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgnepwd);
        ButterKnife.bind(this);
        setTitleBar("忘记密码");
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer here ends the ticks; timer is null when no countdown is running.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @OnClick({R.id.btn_phonecode, R.id.btn_next})
    public void btnClick(Button button) {
        switch (button.getId()) {
            case R.id.btn_phonecode:
                forgnepwdCheck(false);
                break;
            case R.id.btn_next:
                forgnepwdCheck(true);
                break;
        }

    }

    /**
     * type true means the next button: it also needs a non-empty code and sends it for validation.
     * false needs only the phone checks and requests a new code. The length check runs on the
     * trimmed text, so exactly 11 characters pass.
     */
    private void forgnepwdCheck(boolean type) {
        String phone = ePhone.getEditableText().toString().trim();
        String phoncode = ePhoneCode.getEditableText().toString().trim();
        if (StringUtil.isEmpty(phone)) {
            AlertUtil.t(this, "手机号不能为空");
        } else if (phone.length() != 11) {
            AlertUtil.t(this, "请输入正确的手机号");
        } else {
            if (type == true) {
                if (StringUtil.isEmpty(phoncode)) {
                    AlertUtil.t(this, "短信验证码不能为空");
                } else {
                    getCheckCode(phone, phoncode);
                }
            } else {
                getVertifyCode(phone);
            }
        }
    }

    private void getVertifyCode(String phone) {

        getWaitingView().show();
        // The signed string lists the parameters in alphabetical order as name=value pairs joined
        // by &, such as organizationId=100001&phone=...&timeStamp=...&type=2. The map carries the
        // same values, with type as the integer 2.
        String timStamp = String.valueOf(System.currentTimeMillis());
        String organizationId = "100001";
        String type = "2";
        Map<String, Object> maps = new HashMap<>();
        maps.put("organizationId", organizationId);
        maps.put("phone", phone);
        maps.put("timeStamp", timStamp);
        maps.put("type", 2);
        String values = "organizationId=";
        values += organizationId;
        values += "&phone=";
        values += phone;
        values += "&timeStamp=";
        values += timStamp;
        values += "&type=";
        values += type;
        try {
            // request signature: MD5 of the query string followed by the shared key
            String sign = Md5.EncoderByMd5(values + "YOUR_SIGN_KEY");
            maps.put("sign", sign);
        } catch (Exception e) {
            // If hashing throws, the request is still sent, just without a sign parameter.
            e.printStackTrace();
        }
        Xutils.getInstance().get(MtouConstants.MATOU_URL + "/user/getYzm?", maps, new Xutils.XCallBack() {
            @Override
            public void onResponse(String data) {
                // The countdown starts only from onResponse, and onFinished hides the waiting view
                // shown at the start.
                runTimerTask();
            }

            @Override
            public void onFinished() {
                getWaitingView().hide();
            }
        });
    }

    private void getCheckCode(final String phone, String yzm) {
        getWaitingView().show();
        String timStamp = String.valueOf(System.currentTimeMillis());
        String organizationId = "100001";
        String type = "2";
        Map<String, Object> maps = new HashMap<>();
        maps.put("organizationId", organizationId);
        maps.put("phone", phone);
        maps.put("timeStamp", timStamp);
        maps.put("type", 2);
        // yzm is the code the user typed. It is appended last to the signed string, which keeps
        // the alphabetical order.
        maps.put("yzm", yzm);
        String values = "organizationId=";
        values += organizationId;
        values += "&phone=";
        values += phone;
        values += "&timeStamp=";
        values += timStamp;
        values += "&type=";
        values += type;
        values += "&yzm=";
        values += yzm;
        try {
            String sign = Md5.EncoderByMd5(values + "YOUR_SIGN_KEY");
            maps.put("sign", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Xutils.getInstance().get(MtouConstants.MATOU_URL + "/user/validate?", maps, new Xutils.XCallBack() {
            @Override
            public void onResponse(String data) {
                // phone is final so this callback can pass it on; finish removes this screen from
                // the back stack.
                Intent intent = new Intent();
                intent.setClass(ForgenpwdActivity.this, ForgenpwdNextActivity.class);
                intent.putExtra("phone", phone);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFinished() {
                getWaitingView().hide();
            }
        });
    }
}
