/*
 * Runs the first step of phone registration: the user enters an 11-character phone number,
 * requests an SMS code, then submits the code. Both buttons go through Check, which validates the
 * input and calls getVertifyCode or getCheckCode. A response to the code request starts a Timer
 * whose task posts a message to mHandler each second; the handler counts the button label down and
 * finally calls resetTimer. A response to the check opens RegisetNextActivity with the phone
 * number and closes this screen.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elnenix.cjmc.util.UrlParmUtil;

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

public class RegisetActivity extends BaseActivity {
    @Bind(R.id.edt_phonenum)
    EditText ePhone;
    @Bind(R.id.edt_phonecode)
    EditText ePhoneCode;
    @Bind(R.id.btn_phonecode)
    Button bPhoneCode;
    @Bind(R.id.btn_next)
    Button bNext;

    private Timer timer;// 定时器
    private TimerTask timerTask;
    /**
     * Seconds shown in the countdown; resetTimer sets it back to 60 so the next request starts
     * fresh.
     */
    private int count = 60;// 初始值为60
    /**
     * Created when the activity is built on the main thread, so messages posted from the Timer's
     * thread are handled where the button may be changed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Trace: ticks show 60s down to 0s while count falls to -1, so the 62nd tick, about 62
            // seconds after the response, calls resetTimer.
            if (count >= 0) {
                bPhoneCode.setText("重新获取" + (count) + "s");
                --count;
            } else {
                resetTimer();
            }
        }
    };

    /**
     * Re-enables the button and drops both timer objects; it runs only from a handler tick, by
     * which time runTimerTask has set them.
     */
    private void resetTimer() {
        bPhoneCode.setText("重新获取");
        bPhoneCode.setClickable(true);
        bPhoneCode.setBackgroundResource(R.drawable.btn_code);
        count = 60;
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
        // First tick after one second, then one every second; the button becomes unclickable at
        // once, so a second countdown cannot be started meanwhile.
        timer.schedule(timerTask, 1000, 1000);
        bPhoneCode.setClickable(false);
        bPhoneCode.setBackgroundResource(R.drawable.btn_code_gray);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regiset);
        ButterKnife.bind(this);
        setTitleBar("注册");
        // Opens the soft keyboard for the phone field after a 200 ms delay.
        ePhone.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) RegisetActivity.this.getSystemService(RegisetActivity.this.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(ePhone, 0);
            }
        }, 200);

    }

    @Override
    protected void onDestroy() {
        // timer is null when no countdown is running, hence the check; only the Timer itself is
        // cancelled.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @OnClick({R.id.btn_phonecode, R.id.btn_next})
    public void btnClick(Button button) {
        switch (button.getId()) {
            case R.id.btn_phonecode:
                Check(false);
                break;
            case R.id.btn_next:
                Check(true);


                break;

        }
    }

    /**
     * type true means submit, which also needs a non-empty code; false means request a code. The
     * phone check only trims the ends and counts characters, so a 10-digit entry is rejected
     * before any request.
     */
    private void Check(boolean type) {
        final String phone = ePhone.getEditableText().toString().trim();
        final String phoncode = ePhoneCode.getEditableText().toString().trim();
        if (StringUtil.isEmpty(phone)) {
            AlertUtil.t(this, "手机号不能为空");
            return;
        } else if (phone.length() != 11) {
            AlertUtil.t(this, "请输入正确的手机号");
            return;
        }
        if (type) {
            if (StringUtil.isEmpty(phoncode)) {
                AlertUtil.t(this, "短信验证码不能为空");
                return;
            } else {
                getCheckCode(phone, phoncode);
            }
        } else {
            getVertifyCode(phone);
        }
    }

    /**
     * 获取验证码
     *
     * @param phone 手机号
     */

    private void getVertifyCode(String phone) {
        getWaitingView().show();
        String timStamp = String.valueOf(System.currentTimeMillis());
        Map<String, Object> maps = new HashMap<>();
        maps.put("organizationId", "100001");
        maps.put("phone", phone);
        maps.put("timeStamp", timStamp);
        // The sign input lists the same four parameters in alphabetical order and is MD5-hashed
        // after a constant suffix is appended.
        maps.put("type", 1);
        String values = "organizationId=" + "100001" + "&phone=" + phone + "&timeStamp=" + timStamp + "&type=" + "1";
        Map<String, Object> testMap = UrlParmUtil.generateUrlParam(maps);
        try {
            maps.put("sign", Md5.EncoderByMd5(values + "SIGN_SECRET_PLACEHOLDER"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Xutils.getInstance().get(MtouConstants.MATOU_URL + "/user/getYzm?", testMap, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                // Starts the countdown once the server responds.
                runTimerTask();
            }

            @Override
            public void onFinished() {
                getWaitingView().hide();
            }
        });
    }

    /**
     * 校验验证码
     *
     * @param phone 手机号
     * @param yzm 短信验证码
     */

    private void getCheckCode(final String phone, String yzm) {
        getWaitingView().show();
        String timStamp = String.valueOf(System.currentTimeMillis());
        Map<String, Object> maps = new HashMap<>();
        maps.put("organizationId", "100001");
        maps.put("phone", phone);
        maps.put("timeStamp", timStamp);
        maps.put("type", 1);
        maps.put("yzm", yzm);
        // Signed the same way as the code request, with yzm as a fifth parameter; here maps
        // itself, sign included, is sent.
        String values = "organizationId=" + "100001" + "&phone=" + phone + "&timeStamp=" + timStamp + "&type=" + "1" + "&yzm=" + yzm;
        try {
            maps.put("sign", Md5.EncoderByMd5(values + "SIGN_SECRET_PLACEHOLDER"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Xutils.getInstance().get(MtouConstants.MATOU_URL + "/user/validate?", maps, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                Intent intent = new Intent();
                // Passes the phone number to the next registration step and finishes this screen,
                // so going back does not return to it.
                intent.setClass(RegisetActivity.this, RegisetNextActivity.class);
                intent.putExtra("phone", phone);
                RegisetActivity.this.startActivity(intent);
                RegisetActivity.this.finish();
            }

            @Override
            public void onFinished() {
                getWaitingView().hide();
            }
        });


    }


}
