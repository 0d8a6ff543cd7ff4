/*
 * Shows the phone-and-password login screen and sends the credentials to the server. onCreate
 * binds the views and asks for the phone-state permission when it is missing; otherwise it reads
 * the device id into imei at once, and after a grant it reads it in onRequestPermissionsResult.
 * The login button runs login, which checks the inputs and then calls doLogin. doLogin posts a
 * signed form and, on a response, stores the session token and phone, sets the auto-login flag and
 * closes with RESULT_OK. onResume closes the screen whenever that flag is already set.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * 登陆界面
 */
public class LoginActivity extends BaseActivity {
	@Bind(R.id.ked_activity_login_phonenum)
	EditText ePhone;
	@Bind(R.id.ked_activity_login_pwd)
	EditText ePass;
	@Bind(R.id.btn_activity_login_forgetpwd)
	Button bForgetpwd;
	@Bind(R.id.btn_activity_login_dologin)
	Button bLogin;
	@Bind(R.id.tv_regist_tips)
	TextView tRegist;
	@Bind(R.id.cb_activity_login_rememberme)
	CheckBox cRememberme;

	/**
	 * Device id sent as phoneIdentity; it stays null until READ_PHONE_STATE is available, and
	 * login refuses to go on while it is null.
	 */
	private String imei = null;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ButterKnife.bind(this);
		setTitleBar("登录");

		// A true "type" extra makes the screen tell the user that the login state has expired.
		if (getIntent().getBooleanExtra("type", false)) {
			Toast.makeText(this,"您的登录状态已失效",Toast.LENGTH_SHORT).show();
		}

		if (islacksOfPermission()){
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 0x1234);
		}else {
			imei = IMEICode.getIMEI1(this);
		}

		//提示弹出输入法
		ePhone.postDelayed(new Runnable() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(ePhone, 0);
			}

		}, 200);
	}
	/**
	 * Only API 23 and above grant this permission at run time, so on older versions this always
	 * returns false.
	 */
	private boolean islacksOfPermission(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED){
			return true;
		}
		return false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode== 0x1234){
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				imei = IMEICode.getIMEI1(this);
			}
		}else {
			finish();
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Once a successful login has set the flag, coming back to this screen closes it at once.
		if (PreferenceCache.isAutoLogin()) {
			finish();
		}
	}

	@OnClick({R.id.btn_activity_login_dologin,
			R.id.btn_activity_login_forgetpwd
	})
	public void btnClick(Button button) {
		switch (button.getId()) {
			case R.id.btn_activity_login_dologin:
				login();
				break;
			case R.id.btn_activity_login_forgetpwd:
				Intent btnForgetIntent = new Intent();
				btnForgetIntent.setClass(this, ForgenpwdActivity.class);
				startActivity(btnForgetIntent);
				break;
			default:
				break;
		}
	}

	@OnClick(R.id.tv_regist_tips)
	public void txtClick() {
		Intent txtRegisetIntent = new Intent();
		txtRegisetIntent.setClass(this, RegisetActivity.class);
		startActivity(txtRegisetIntent);
	}


	//登录方法
	private void login() {
		// Both inputs are trimmed, so a password typed as "  12345 " counts as 5 characters and is
		// rejected.
		String phone = ePhone.getEditableText().toString().trim();
		String password = ePass.getEditableText().toString().trim();
		// The checks run in order and only the first failing one is shown. For example, phone
		// "1380013" has 7 digits and gets the wrong-number message before the password is looked
		// at.
		if (StringUtil.isEmpty(phone)) {
			AlertUtil.t(this, "手机号不能为空");//验证手机号
		} else if (phone.length() != 11) {
			AlertUtil.t(this, "请输入正确的手机号");
		} else if (StringUtil.isEmpty(password)) {
			AlertUtil.t(this, "密码不能为空");
		} else if ( password.length() < 6 ) {//最小密码长度
			AlertUtil.t(this, "密码长度最小为6位");
		} else if (imei == null) {
			AlertUtil.t(this, "没有获取终端码的权限，无法登陆！");
		} else {
			// The waiting view is hidden again in the request's onFinished callback.
			getWaitingView().show();
			doLogin(phone, password);
		}
	}


	//登录接口
	private void doLogin(String phone, String password) {
		String timStamp = String.valueOf(System.currentTimeMillis());
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("organizationId", "100001");
		maps.put("phone", phone);
		maps.put("phoneIdentity", imei);
		maps.put("pwd", password);
		maps.put("timeStamp", timStamp);

		// The signed text lists the same five fields as the map, in the same order, as key=value
		// pairs joined by &, e.g.
		// organizationId=100001&phone=13800138000&phoneIdentity=<imei>&pwd=abc123&timeStamp=<ms>.
		String values = "organizationId=";
		values += "100001";
		values += "&phone=";
		values += phone;
		values += "&phoneIdentity=";
		values += imei;
		values += "&pwd=";
		values += password;
		values += "&timeStamp=";
		values += timStamp;
		try {
			// The sign is the MD5 of that text with a fixed suffix appended. If hashing throws,
			// the map is sent without a sign entry.
			maps.put("sign", Md5.EncoderByMd5(values + "SIGN_SECRET_PLACEHOLDER"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		Xutils.getInstance().post(MtouConstants.MATOU_URL + "/user/login?", maps,
				true, new Xutils.XCallBack() {

					@Override
					public void onResponse(String data) {
						LoginModel model = InitBiz.goLogin(data);
						CJGISApp.setUpLocationlIST(new UpdataLocationModel("9",PreferenceCache.getLocation(),DateUtil.getSystemData()));
						// The session id from the parsed model is stored as the token. The flag
						// set below makes onResume close this screen on later visits.
						PreferenceCache.putToken(model.getSessionId());
						PreferenceCache.putPhone(model.getPhone());

						AlertUtil.t(LoginActivity.this, "登录成功");
						PreferenceCache.putAutoLogin(true);
						setResult(RESULT_OK);
						LoginActivity.this.finish();
					}

					@Override
					public void onFinished() {
						// Hides the waiting view that login showed before the request.
						getWaitingView().hide();
					}
				});
	}
}
