/*
 * Shows and edits the signed-in user's profile. onCreate binds the views and calls getData, which
 * sends a signed GET for the user detail and fills six text fields. Tapping a row either opens a
 * popup (sex, birthday) or starts PersionUpdataActivity with request code 1, and onActivityResult
 * copies its result into the matching field. A picked birthday is sent to the server by upData.
 * Both requests handle the response "1010" by clearing the stored session and opening
 * LoginActivity with request code 2, after which getData reloads.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elnenix.cjmc.util.UrlParmUtil;

import com.elnenix.cjtitlegis.CJGISApp;
import com.elnenix.cjtitlegis.MtouConstants;
import com.elnenix.cjtitlegis.R;
import com.elnenix.cjtitlegis.biz.PersionBiz;
import com.elnenix.cjtitlegis.models.UpdataLocationModel;
import com.elnenix.cjtitlegis.models.UserDetailModel;
import com.elnenix.cjtitlegis.storage.PreferenceCache;
import com.elnenix.cjtitlegis.ui.base.BaseActivity;
import com.elnenix.cjtitlegis.ui.popwindow.ChangeDatePopwindow;
import com.elnenix.cjtitlegis.ui.popwindow.UnitPopupWindow;
import com.elnenix.cjtitlegis.utils.AlertUtil;
import com.elnenix.cjtitlegis.utils.DateUtil;
import com.elnenix.cjtitlegis.utils.Md5;
import com.elnenix.cjtitlegis.utils.httputils.Xutils;

import java.util.HashMap;
import java.util.Map;

public class WSActivity extends BaseActivity {
	

	@Bind(R.id.phone)TextView phone;
	@Bind(R.id.sex)TextView sex;
	@Bind(R.id.name)TextView name;
	@Bind(R.id.company)TextView company;
	@Bind(R.id.birthday)TextView birthday;
	@Bind(R.id.tv_code)TextView tvCode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ws);
		// Records a location entry tagged "33" with the cached location and DateUtil.getSystemData
		// before the screen loads.
		CJGISApp.setUpLocationlIST(new UpdataLocationModel("33", PreferenceCache.getLocation(), DateUtil.getSystemData()));
		// Must run after setContentView, because the views are looked up in the inflated layout;
		// the bound fields are null until then.
		ButterKnife.bind(this);
		setlineOnclick("信息完善", "5", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.iv_back:
					finish();
					break;
				case R.id.tv_password:
					// Opens RegisetpwdActivity only when auto-login is set. onActivityResult has
					// no branch for request code 3, so its result does not change this screen.
					if(PreferenceCache.isAutoLogin()) {
						Intent intent = new Intent(WSActivity.this,RegisetpwdActivity.class);
						startActivityForResult(intent, 3);						
					}
					
					break;

				default:
					break;
				}
			}
		});
		getData();
		
	}

	private void getData() {
		// The waiting view shown here is hidden in the callback's onFinished.
		getWaitingView().show();
		Map<String, Object> maps = new HashMap<String, Object>();
		// The same timestamp string goes into both the map and the signed string, so the signature
		// matches the parameter that is sent.
		String timStamp = String.valueOf(System.currentTimeMillis());
		maps.put("organizationId", "100001");
		maps.put("sessionId", PreferenceCache.getToken());		
		maps.put("timeStamp", timStamp);
		// values repeats the three map entries as key=value pairs joined by &, in the same order.
		// Any parameter added to maps must also be added here for the signature to cover it.
		String values ="organizationId=";
			   values = values+"100001";
			   values= values +"&sessionId=";
			   values= values +PreferenceCache.getToken();
			   values= values +"&timeStamp=";
			   values = values+timStamp;
		// Request signature: MD5 of the query string followed by the shared secret
		try {
			maps.put("sign", Md5.getMD5(( values + "SIGN_SECRET_PLACEHOLDER").getBytes("UTF-8")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		Xutils.getInstance().get(MtouConstants.MATOU_URL + "/user/getUserDetail",maps,
				new Xutils.XCallBack() {
					@Override
					public void onResponse(String data) {
						// "1010" is handled as an invalid session: token and phone are emptied,
						// auto-login is switched off, and LoginActivity starts with request code 2
						// so that onActivityResult reloads the data after a successful login.
						if ("1010".equals(data)) {
							PreferenceCache.putToken("");
							PreferenceCache.putPhone("");
							PreferenceCache.putAutoLogin(false);
							Intent intent = new Intent(WSActivity.this, LoginActivity.class);
							intent.putExtra("type", true);
							startActivityForResult(intent, 2);
						}else{
							UserDetailModel model = PersionBiz.getUserDetail(data);
							phone.setText(model.getPhone());
							// Sex code "0" shows 女 and "1" shows 男; anything else, including null,
							// clears the label.
							if("0".equals(model.getSex())){
								sex.setText("女");
							}
							else if("1".equals(model.getSex()))
								sex.setText("男");
							else
								 sex.setText("");
							name.setText(model.getUsername());
							company.setText(model.getCompany());
							birthday.setText(model.getBirthday());
							tvCode.setText(model.getIdNumber());
						}
						
					}

					@Override
					public void onFinished() {
						getWaitingView().hide();
					}

				});
	}
	@OnClick({R.id.rl_sex ,R.id.rl_name ,R.id.rl_birthday ,R.id.rl_company,R.id.rl_code})
	public void rlOnclick(RelativeLayout rl){
		Intent intent = new Intent();
		intent.setClass(this, PersionUpdataActivity.class);
		switch (rl.getId()) {
		case R.id.rl_sex:
			// The chosen sex only updates the label here and is not sent to the server. A value
			// other than "0" or "1" leaves the current text unchanged.
			UnitPopupWindow menuWindow = new UnitPopupWindow(
					WSActivity.this, new UnitPopupWindow.selectSex() {

						@Override
						public void selectValue(String string) {
							if ("0".equals(string)) {
								sex.setText("女");
							}else if("1".equals(string))
								sex.setText("男");
						}
					});
			menuWindow.showAtLocation(sex,  Gravity.BOTTOM
					| Gravity.RIGHT, 0, 0);
			break;
		case R.id.rl_name:
			intent.putExtra("title", "修改名字");
			// The current value is passed as the "name" extra, or a prompt string when the field
			// is empty. The edit screen's result comes back under request code 1.
			if(!"".equals(name.getText().toString()))
				intent.putExtra("name", name.getText().toString());
			else{
				intent.putExtra("name", "请输入名字");
			}
			startActivityForResult(intent, 1);
			break;
		case R.id.rl_birthday:
			selectDate();
			break;
		case R.id.rl_company:
			intent.putExtra("title", "修改公司");
			if(!"".equals(company.getText().toString()))
			intent.putExtra("name", company.getText().toString());
			else{
				intent.putExtra("name", "请输入公司名称");
			}
			startActivityForResult(intent, 1);
			break;
		case R.id.rl_code:
			intent.putExtra("title", "修改身份证号");
			if(!"".equals(tvCode.getText().toString()))
			intent.putExtra("name", tvCode.getText().toString());
			else{
				intent.putExtra("name", "请输入身份证号");
			}
			startActivityForResult(intent, 1);
			break;

		default:
			break;
		}
	}
	private void selectDate() {
		final ChangeDatePopwindow mChangeBirthDialog = new ChangeDatePopwindow(
				WSActivity.this);
		// The picker opens at the year from getYear, with month "1" and day "1".
		mChangeBirthDialog.setDate(mChangeBirthDialog.getYear(), "1", "1");
		mChangeBirthDialog.showAtLocation(birthday, Gravity.BOTTOM, 0, 0);
		mChangeBirthDialog
				.setBirthdayListener(new ChangeDatePopwindow.OnBirthListener() {

					@Override
					public void onClick(String year, String month, String day) {
						// Drops the last character of each part before joining them with slashes,
						// so "1990x", "5x", "3x" become "1990/5/3". An empty part would make
						// substring throw.
						String date = year.substring(0, year.length() - 1) + "/"
								+ month.substring(0, month.length() - 1) + "/"
								+ day.substring(0, day.length() - 1);
						upData(date);

					}
				});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For request code 1, the result's "type" extra picks the field: "1" company, "2" name,
		// "4" id number; other types are ignored. RESULT_OK results are expected to carry an
		// intent.
		if(requestCode == 1&&resultCode == RESULT_OK){
			if("1".equals(data.getStringExtra("type"))){
				company.setText(data.getStringExtra("name"));
			}
			else if("2".equals(data.getStringExtra("type"))){
				name.setText(data.getStringExtra("name"));
			}
			else if("4".equals(data.getStringExtra("type"))){
				tvCode.setText(data.getStringExtra("name"));
			}
		}else if(requestCode == 2&&resultCode == RESULT_OK){
			getData();
		}
	}
	/**
	 * Sends the chosen birthday to /user/modify. Here the parameters go through
	 * UrlParmUtil.generateUrlParam instead of the inline signing used in getData.
	 */
	private void upData(final String nameValue) {
		getWaitingView().show();
		Map<String, Object> maps = new HashMap<String, Object>();
		String timStamp = String.valueOf(System.currentTimeMillis());
		maps.put("organizationId", "100001");
		maps.put("sessionId", PreferenceCache.getToken());		
		maps.put("birthday", nameValue);
		maps.put("timeStamp", timStamp);
		Map<String, Object> testParms = UrlParmUtil.generateUrlParam(maps);
		Xutils.getInstance().get(MtouConstants.MATOU_URL + "/user/modify?",testParms,
				new Xutils.XCallBack() {
					@Override
					public void onResponse(String data) {
						// Same expired-session path as in getData; the return skips the success
						// handling below.
						if ("1010".equals(data)) {
							PreferenceCache.putToken("");
							PreferenceCache.putPhone("");
							PreferenceCache.putAutoLogin(false);
							Intent intent = new Intent(WSActivity.this, LoginActivity.class);
							intent.putExtra("type", true);
							startActivityForResult(intent, 2);
							return;
						}
						// Any other response is treated as success: a toast, a location entry
						// tagged "34", and the birthday label takes the submitted date.
						AlertUtil.t(WSActivity.this, "修改信息成功");
						CJGISApp.setUpLocationlIST(new UpdataLocationModel("34", PreferenceCache.getLocation(), DateUtil.getSystemData()));
						birthday.setText(nameValue);
					}

					@Override
					public void onFinished() {
						getWaitingView().hide();
					}

				});
	}
}
