/*
 * Second registration step: takes the phone passed in the starting Intent and checks both password
 * fields and the agreement checkbox. It then posts a signed register request and, on success, a
 * signed login request with the same credentials. Check gates doRegist, and doRegist's success
 * callback calls doLogin, so login only runs after registration answers. A successful login stores
 * the session token, phone and auto-login flag in PreferenceCache, then returns RESULT_OK to the
 * caller and finishes.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elnenix.cjtitlegis.CJGISApp;
import com.elnenix.cjtitlegis.MtouConstants;
import com.elnenix.cjtitlegis.R;
import com.elnenix.cjtitlegis.biz.InitBiz;
import com.elnenix.cjtitlegis.models.LoginModel;
import com.elnenix.cjtitlegis.models.UpdataLocationModel;
import com.elnenix.cjtitlegis.storage.PreferenceCache;
import com.elnenix.cjtitlegis.ui.base.BaseActivity;
import com.elnenix.cjtitlegis.utils.AlertUtil;
import com.elnenix.cjtitlegis.utils.DateUtil;
import com.elnenix.cjtitlegis.utils.IMEICode;
import com.elnenix.cjtitlegis.utils.Md5;
import com.elnenix.cjtitlegis.utils.StringUtil;
import com.elnenix.cjtitlegis.utils.httputils.Xutils;

import java.util.HashMap;
import java.util.Map;

public class RegisetNextActivity extends BaseActivity {

    @Bind(R.id.edt_newpwd)
    EditText ePwd;
    @Bind(R.id.edt_newpwdcheck)
    EditText ePwdCheck;
    @Bind(R.id.btn_submit)
    Button bSubmit;
    @Bind(R.id.checkbox_type)
    CheckBox checkBox;

    /**
     * Phone number from the "phone" Intent extra; it is null if the caller did not supply it, and
     * it is sent unchanged in both requests.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_regiset_next);
        // Binding must follow setContentView so the views exist when the generated binder looks
        // them up.
        ButterKnife.bind(this);
        phone=getIntent().getStringExtra("phone");
        setTitleBar("注册");
    }

    @OnClick(R.id.btn_submit)
    public void btnClick(){
        Check();
    }
    @OnClick(R.id.tv_regiset_content)
    public void tvClick(){
        Intent intent=new Intent(this, RegisetContentActivity.class);
        startActivity(intent);
    }

    /**
     * Rejects in order: empty password, empty confirmation, password under 6 characters, mismatch,
     * then unchecked agreement. The first failure shows a message and stops. Example: "abc" and
     * "abc" stops at the length rule, while "abcdef" and "abcdeg" stops at the mismatch. Inputs
     * are trimmed first, so spaces alone count as empty.
     */
    private void Check() {
        final  String pwd= ePwd.getEditableText().toString().trim();
        final String pwdCheck= ePwdCheck.getEditableText().toString().trim();

        if (StringUtil.isEmpty(pwd)){
            AlertUtil.t(this,"密码不能为空");
            return;
        }
        if (StringUtil.isEmpty(pwdCheck)){
            AlertUtil.t(this,"密码不能为空");
            return;
        }
        if (pwd.length()<6){
            AlertUtil.t(this,"密码长度最小为6位");
            return;
        }
        if (!pwd.equals(pwdCheck)){
            AlertUtil.t(this,"两次输入的密码不一致");
            return;
        }
        if (!checkBox.isChecked()){
            AlertUtil.t(this,"请阅读并同意用户协议");
            return;
        }
        doRegist(phone,pwd);
    }

    /**
     * 注册
     */
    private void doRegist(final String phone, final String newpwd) {
        // The waiting view is hidden again in onFinished of the register call.
        getWaitingView().show();
        String timStamp= String.valueOf(System.currentTimeMillis());
        Map<String ,Object> maps=new HashMap<String ,Object>();
        maps.put("deviceFlag","2");
        maps.put("deviceId",IMEICode.getIMEI1(this));
        maps.put("organizationId","100001");
        maps.put("phone",phone);
        maps.put("pwd",newpwd);
        maps.put("timeStamp",timStamp);

        // The signature input holds the same fields as the map, sorted by key, as key=value pairs
        // joined by &, e.g.
        // deviceFlag=2&deviceId=D&organizationId=100001&phone=P&pwd=W&timeStamp=T. A fixed suffix
        // is appended before hashing.
        String values="deviceFlag=";
        values+="2";
        values+="&deviceId=";
        values+=IMEICode.getIMEI1(this);
        values+="&organizationId=";
        values+="100001";
        values+="&phone=";
        values+=phone;
        values+="&pwd=";
        values+=newpwd;
        values+="&timeStamp=";
        values+=timStamp;
        // If hashing throws, the trace is printed and the request still goes out with no sign
        // entry.
        try {
            values+="YOUR_SIGN_KEY";
            maps.put("sign", Md5.EncoderByMd5(values));
        }catch (Exception e){
            e.printStackTrace();
        }
        Xutils.getInstance().post(MtouConstants.MATOU_URL+"/user/register?",maps, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String data) {

                // Records an UpdataLocationModel with code "10", the cached location and the
                // current time, then logs in with the same phone and password.
                AlertUtil.t(RegisetNextActivity.this,"注册账号成功");
                CJGISApp.setUpLocationlIST(new UpdataLocationModel("10", PreferenceCache.getLocation(),
                        DateUtil.getSystemData()));
                doLogin(phone,newpwd);
            }

            @Override
            public void onFinished() {

                getWaitingView().hide();
            }
        });
    }

    /**
     * True only on API 23 and later when READ_PHONE_STATE is denied; on older versions the check
     * is skipped and the result is false.
     */
    private boolean islacksOfPermission() {
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.M&& ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)== PackageManager.PERMISSION_DENIED){
            return true;
        }
        return false;
    }


    /**
     * 登录
     */
    private void doLogin(final String phone, final String password) {

        // Uses the same signing scheme as doRegist over organizationId, phone, phoneIdentity, pwd
        // and timeStamp in key order; phoneIdentity carries the same device id that deviceId did.
        String timStamp= String.valueOf(System.currentTimeMillis());

        Map<String ,Object> maps=new HashMap<String ,Object>();
        maps.put("organizationId","100001");
        maps.put("phone",phone);
        maps.put("phoneIdentity",IMEICode.getIMEI1(this));
        maps.put("pwd",password);
        maps.put("timeStamp",timStamp);

        String values="organizationId=";
        values+="100001";
        values+="&phone=";
        values+=phone;
        values+="&phoneIdentity=";
        values+=IMEICode.getIMEI1(this);
        values+="&pwd=";
        values+=password;
        values+="&timeStamp=";
        values+=timStamp;


        try {
            values+="YOUR_SIGN_KEY";
            maps.put("sign", Md5.EncoderByMd5(values));

        }catch (Exception e){
            e.printStackTrace();
        }

        Xutils.getInstance().post(MtouConstants.MATOU_URL+"/user/login?",maps, true,new Xutils.XCallBack() {

            @Override
            public void onResponse(String data) {

                // Parses the response into a LoginModel; the token and phone stored below come
                // from it, not from this method's arguments.
                LoginModel model= InitBiz.goLogin(data);

                CJGISApp.setUpLocationlIST(new UpdataLocationModel("9", PreferenceCache.getLocation(),
                        DateUtil.getSystemData()));

                PreferenceCache.putToken(model.getSessionId());
                PreferenceCache.putPhone(model.getPhone());
                PreferenceCache.putAutoLogin(true);
                // RESULT_OK tells the starting activity that registration and login both
                // succeeded.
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
