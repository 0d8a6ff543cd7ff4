/*
 * Password change screen: Check validates the old password, the new password and its confirmation,
 * then doNewpwd posts a signed modifyPwd request that carries the stored session token. An
 * ordinary response records an event, returns RESULT_OK and finishes. The response "1010" instead
 * clears the stored token, phone and auto-login flag and opens LoginActivity with a "type" extra
 * of true.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
 * 修改密码
 */

public class RegisetpwdActivity extends BaseActivity {
    @Bind(R.id.edt_oldpwd)
    EditText eOldpwd;
    @Bind(R.id.edt_newpwd)
    EditText eNewpwd;
    @Bind(R.id.edt_newpwdcheck)
    EditText eNewpwdCheck;
    @Bind(R.id.btn_forgnepwdologin)
    Button bForgnepwd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regisetpwd);
        ButterKnife.bind(this);
        setTitleBar("修改密码");
    }

    @OnClick(R.id.btn_forgnepwdologin)
    public void  btnClick(Button button){
        // The switch has one case, for the only button wired to this method.
        switch (button.getId()){
            case R.id.btn_forgnepwdologin:   Check();break;
        }
    }

    /**
     * Stops at the first failing rule with a message: empty old password, empty new password,
     * empty confirmation, confirmation under 6 characters, or new password and confirmation
     * differing. Because equality is checked last, a confirmation that passes the length rule
     * means the new password also has at least 6 characters.
     */
    private void Check() {
        String oldPwd=eOldpwd.getEditableText().toString().trim();
        String newpwdCheck=eNewpwdCheck.getEditableText().toString().trim();
        String newpwd=eNewpwd.getEditableText().toString().trim();

        if (StringUtil.isEmpty(oldPwd)){
            AlertUtil.t(RegisetpwdActivity.this,"原密码不能为空");
            return;
        }
        if (StringUtil.isEmpty(newpwd)){
            AlertUtil.t(RegisetpwdActivity.this,"新密码不能为空");
            return;
        }
        if (StringUtil.isEmpty(newpwdCheck)){
            AlertUtil.t(RegisetpwdActivity.this,"新密码不能为空");
            return;
        }
        if (newpwdCheck.length()<6){
            AlertUtil.t(RegisetpwdActivity.this,"密码长度最小为6位");
            return;
        }
        if (!newpwd.equals(newpwdCheck)){
            AlertUtil.t(RegisetpwdActivity.this,"两次输入的新密码不一致");
            return;
        }
        doNewpwd(oldPwd,newpwd);
    }

    private void doNewpwd(String oldPwd, String newpwd) {
        getWaitingView().show();
        String timStamp= String.valueOf(System.currentTimeMillis());
        Map<String ,Object> maps=new HashMap<String ,Object>();
        maps.put("newPwd",newpwd);
        maps.put("oldPwd",oldPwd);
        maps.put("organizationId","100001");
        // Session token from PreferenceCache, stored at login; it goes both into the map and into
        // the signed string.
        maps.put("sessionId", PreferenceCache.getToken());
        maps.put("timeStamp",timStamp);

        // The signature input is built in key order,
        // newPwd=N&oldPwd=O&organizationId=100001&sessionId=S&timeStamp=T, then a fixed suffix is
        // added and the result is hashed with MD5. If hashing throws, no sign entry is sent.
        String values="newPwd=";
        values+=newpwd;
        values+="&oldPwd=";
        values+=oldPwd;
        values+="&organizationId=";
        values+="100001";
        values+="&sessionId=";
        values+= PreferenceCache.getToken();
        values+="&timeStamp=";
        values+=timStamp;
        try {
            values+="YOUR_SIGN_KEY";
            maps.put("sign", Md5.EncoderByMd5(values));
        }catch (Exception e){
            e.printStackTrace();
        }

        Xutils.getInstance().post(MtouConstants.MATOU_URL+"/user/modifyPwd?",maps, new Xutils.XCallBack() {
            @Override
            public void onResponse(String data) {
                // On "1010" this activity is not finished; the cleared preferences turn auto-login
                // off, and the user is sent to LoginActivity.
                if ("1010".equals(data)) {
                    PreferenceCache.putToken("");
                    PreferenceCache.putPhone("");
                    PreferenceCache.putAutoLogin(false);
                    Intent intent = new Intent(RegisetpwdActivity.this, LoginActivity.class);
                    intent.putExtra("type", true);
                    startActivity(intent);
                    return;
                }
                // Records a code "35" event with the cached location and time before closing.
                CJGISApp.setUpLocationlIST(new UpdataLocationModel("35", PreferenceCache.getLocation(),
                        DateUtil.getSystemData()));
                AlertUtil.t(RegisetpwdActivity.this,"修改密码成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFinished() {
                getWaitingView().hide();
            }
        });
    }
}
