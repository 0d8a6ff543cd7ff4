/*
 * Lets a user set a new password after the forgot-password step. The phone number arrives as an
 * intent extra, and the submit button runs local checks before a signed POST goes to the
 * retrievePassword endpoint. On success the screen records a location entry, clears the cached
 * token and phone, and closes. The waiting view shown before the request is hidden in onFinished.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elnenix.cjtitlegis.CJGISApp;
import com.elnenix.cjtitlegis.MtouConstants;
import com.elnenix.cjtitlegis.R;
import com.elnenix.cjtitlegis.models.UpdataLocationModel;
import com.elnenix.cjtitlegis.storage.PreferenceCache;
import com.elnenix.cjtitlegis.ui.base.BaseActivity;
import com.elnenix.cjtitlegis.utils.AlertUtil;
import com.elnenix.cjtitlegis.utils.DateUtil;
import com.elnenix.cjtitlegis.utils.Md5;
import com.elnenix.cjtitlegis.utils.StringUtil;
import com.elnenix.cjtitlegis.utils.httputils.Xutils;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码的重置密码
 */
public class ForgenpwdNextActivity extends BaseActivity {
    private String phone;
    @Bind(R.id.edt_pwd)
    EditText ePwd;
    @Bind(R.id.edt_pwdcheck)
    EditText ePwdCheck;
    @Bind(R.id.btn_submit)
    Button bSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticity_forgenpwd_next);
        // The phone number is read here and kept for doNewpwd. If the extra is absent, it stays
        // null, and string concatenation writes it into the signature text as "null".
        phone = getIntent().getStringExtra("phone");
        ButterKnife.bind(this);
        setTitleBar("重置密码");
    }

    @OnClick(R.id.btn_submit)
    public void btnClick() {
        Check();
    }

    /**
     * Only the first failing check is shown. For example, "abc" fails the six-character minimum
     * before the confirmation field is looked at. Both inputs are trimmed, so surrounding spaces
     * neither count toward the length nor cause a mismatch.
     */
    private void Check() {
        String epwd = ePwd.getEditableText().toString().trim();
        String epwdcheck = ePwdCheck.getEditableText().toString().trim();
        if (StringUtil.isEmpty(epwd)) {
            AlertUtil.t(this, "密码不能为空");
        } else if (epwd.length() < 6) {
            AlertUtil.t(this, "密码长度最小为6位");
        } else if (StringUtil.isEmpty(epwdcheck)) {
            AlertUtil.t(this, "密码不能为空");
        } else if (!epwd.equals(epwdcheck)) {
            AlertUtil.t(this, "两次输入的密码不一致");
        } else {
            doNewpwd(phone, epwd);
        }
    }

    /**
     * Builds the request map and a matching signature, then posts both. The waiting view is shown
     * first, and the callback hides it again.
     */
    private void doNewpwd(String phone, String newpwd) {
        getWaitingView().show();
        String timStamp = String.valueOf(System.currentTimeMillis());
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("newPwd", newpwd);
        maps.put("organizationId", "100001");
        maps.put("phone", phone);
        maps.put("timeStamp", timStamp);
        // The signature text repeats the four map entries as key=value pairs joined by &, in
        // alphabetical key order, such as
        // newPwd=abc123&organizationId=100001&phone=...&timeStamp=.... Any change to a map entry
        // needs the same change here.
        String values = "newPwd=";
        values += newpwd;
        values += "&organizationId=";
        values += "100001";
        values += "&phone=";
        values += phone;
        values += "&timeStamp=";
        values += timStamp;
        // If hashing throws, the stack trace is printed and the request is still posted, but
        // without a "sign" entry.
        try {
            maps.put("sign", Md5.EncoderByMd5(values + "YOUR_SIGN_KEY"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Xutils.getInstance().post(MtouConstants.MATOU_URL + "/user/retrievePassword?", maps, new Xutils.XCallBack() {
            @Override
            public void onResponse(String data) {
                CJGISApp.setUpLocationlIST(new UpdataLocationModel("11", PreferenceCache.getLocation(), DateUtil.getSystemData()));
                AlertUtil.t(ForgenpwdNextActivity.this, "修改密码成功");
                PreferenceCache.putToken("");
                PreferenceCache.putPhone("");
                finish();
            }

            @Override
            public void onFinished() {
                getWaitingView().hide();
            }
        });
    }
}
