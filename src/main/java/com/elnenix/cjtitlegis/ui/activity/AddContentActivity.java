/*
 * Screen with a single text field that adds or renames either a route or a ship team, as chosen by
 * the "type" and "isAdd" extras read in onCreate. btnOnclick reads the trimmed name and branches.
 * A new route is checked against stored Route rows by name and then handed to LineActivity. A
 * route rename returns the name and id to the caller. Adding or renaming a ship team goes through
 * a signed request built by addtData or upData. For a new route, the screen closes with RESULT_OK
 * only after LineActivity itself returns RESULT_OK to onActivityResult.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elnenix.cjmc.dbmodel.Route;

import com.elnenix.cjtitlegis.MtouConstants;
import com.elnenix.cjtitlegis.R;
import com.elnenix.cjtitlegis.storage.PreferenceCache;
import com.elnenix.cjtitlegis.ui.base.BaseActivity;
import com.elnenix.cjtitlegis.utils.AlertUtil;
import com.elnenix.cjtitlegis.utils.Md5;
import com.elnenix.cjtitlegis.utils.httputils.Xutils;

import java.util.HashMap;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class AddContentActivity extends BaseActivity {

    @Bind(R.id.edt_name)
    EditText edtName;
    /**
     * Current name passed in for a rename; it is shown pre-filled in the field.
     */
    String hint;
    /**
     * Row id of the route being renamed, read from the "id" extra (0 if absent) and returned
     * unchanged to the caller.
     */
    public Long id;
    /**
     * Either "lineList" (route) or "ship" (ship team). Any other value leaves the title and hint
     * untouched, and the add button then does nothing beyond the empty check.
     */
    String type;
    boolean isAdd;
    @Bind(R.id.tv_title)
    TextView tv_title;
    /**
     * Ship team being renamed; it is read only when type is "ship" and isAdd is false, and upData
     * sends it as shipTeamId.
     */
    String shipTeamId;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcontent);
        ButterKnife.bind(this);
        type = getIntent().getStringExtra("type");
        SpannableString ss = null;
        if ("lineList".equals(type)) {
            isAdd = getIntent().getBooleanExtra("isAdd", false);
            if (isAdd) {
                ss = new SpannableString("请输入航线名");
                tv_title.setText("添加航线");
                edtName.setHint(ss);
            }
            else {
                hint = getIntent().getStringExtra("hint");
                id = getIntent().getLongExtra("id", 0l);
                edtName.setText(hint);
                tv_title.setText("重命名航线");
            }
        } else if ("ship".equals(type)) {
            isAdd = getIntent().getBooleanExtra("isAdd", false);
            if (!isAdd) {
                tv_title.setText("重命名船队");
                shipTeamId = getIntent().getStringExtra("shipTeamId");
                hint = getIntent().getStringExtra("hint");
                edtName.setText(hint);
            }
            else {
                tv_title.setText("添加船队");
                ss = new SpannableString("请输入船队名");
                edtName.setHint(ss);
            }
        }
        // In rename mode ss is still null here, so this clears any hint and leaves only the
        // pre-filled name. In add mode it sets the same hint a second time.
        edtName.setHint(ss);
    }

    @OnClick(R.id.tv_add)
    public void btnOnclick() {
        String name = edtName.getText().toString().trim();
        // The comparison happens after trim, so a name made only of spaces counts as empty and
        // shows the empty-content toast.
        if (!"".equals(name)) {
            if ("lineList".equals(type)) {
                if (isAdd) {
                    // The duplicate check is an exact name match against local Route rows. For
                    // example, entering "A" when a stored route is already named "A" stops here
                    // with a toast.
                    if (DataSupport.where("name = ?", name).find(Route.class).size() > 0) {
                        AlertUtil.t(this, "已经存在，请重新输入名称");
                        return;
                    } else {
                        Intent intent = new Intent(this, LineActivity.class);
                        intent.putExtra("title", name);
                        // Request code 1 is the code onActivityResult waits for before closing
                        // this screen with RESULT_OK.
                        startActivityForResult(intent, 1);
                        return;
                    }
                } else {
                    // A rename does not touch the database here; the caller receives the new name
                    // and the route id.
                    Intent intent = new Intent();
                    intent.putExtra("name", name);
                    intent.putExtra("id", id);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }else if("ship".equals(type)){
                if(isAdd){
                   addtData(name);
                }else {
                   upData(name);
                }
            }
        } else {
            AlertUtil.t(this, "内容不能为空");
        }
    }

    @OnClick(R.id.iv_back) public void imgOnclick() {
        finish();
    }

    /**
     * Shows the waiting view, then sends shipTeamName to addShipTeam together with organizationId,
     * sessionId and timeStamp. The sign is computed over the parameters joined as key=value pairs
     * in alphabetical key order, with a fixed suffix appended. A new parameter therefore has to go
     * into both maps and pass, at its sorted position.
     */
    private void addtData(String name) {
        getWaitingView().show();
        Map<String, Object> maps = new HashMap<>();
        String timStamp = String.valueOf(System.currentTimeMillis());
        maps.put("organizationId", "100001");
        maps.put("sessionId", PreferenceCache.getToken());
        maps.put("shipTeamName", name);
        maps.put("timeStamp", timStamp);
        // 参数排序
        String pass = "organizationId=";
        pass += "100001";

        pass += "&sessionId=";
        pass += PreferenceCache.getToken();

        pass += "&shipTeamName=";
        pass += name;

        pass += "&timeStamp=";
        pass += timStamp;

        try {
            // If getBytes throws, the error is only printed and the request is still sent without
            // a sign entry.
            String sign = Md5.getMD5((pass + "SIGN_SECRET_PLACEHOLDER").getBytes("UTF-8"));
            // 参数签名
            maps.put("sign", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Xutils.getInstance()
            .get(MtouConstants.MATOU_URL + "/shipService/addShipTeam?", maps, new Xutils.XCallBack() {
                @Override public void onResponse(String data) {
                    // A response of exactly "1010" clears the stored token, phone and auto-login
                    // flag and opens LoginActivity with type=true instead of finishing. Any other
                    // response is treated as success.
                    if ("1010".equals(data)){
                        PreferenceCache.putToken("");
                        PreferenceCache.putPhone("");
                        PreferenceCache.putAutoLogin(false);
                        Intent intent=new Intent(AddContentActivity.this, LoginActivity.class);
                        intent.putExtra("type",true);
                        startActivityForResult(intent,3);
                    }else {
                        AlertUtil.t(AddContentActivity.this, "添加船队成功");
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }

                @Override public void onFinished() {
                    getWaitingView().hide();
                }
            });
    }

    /**
     * Builds the same signed request as addtData but sends it to updateShipTeam. shipTeamId is
     * added between sessionId and shipTeamName so that pass stays in alphabetical key order.
     */
    private void upData(String name) {
        getWaitingView().show();
        Map<String, Object> maps = new HashMap<>();
        String timStamp = String.valueOf(System.currentTimeMillis());
        maps.put("organizationId", "100001");
        maps.put("sessionId", PreferenceCache.getToken());
        maps.put("shipTeamId", shipTeamId);
        maps.put("shipTeamName", name);
        maps.put("timeStamp", timStamp);
        // 参数排序
        String pass = "organizationId=";
        pass += "100001";

        pass += "&sessionId=";
        pass += PreferenceCache.getToken();

        pass += "&shipTeamId=";
        pass += shipTeamId;


        pass += "&shipTeamName=";
        pass += name;

        pass += "&timeStamp=";
        pass += timStamp;

        try {
            String sign = Md5.getMD5((pass + "SIGN_SECRET_PLACEHOLDER").getBytes("UTF-8"));
            // 参数签名
            maps.put("sign", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Xutils.getInstance()
            .get(MtouConstants.MATOU_URL + "/shipService/updateShipTeam?", maps, new Xutils.XCallBack() {
                @Override public void onResponse(String data) {
                    if ("1010".equals(data)){
                        PreferenceCache.putToken("");
                        PreferenceCache.putPhone("");
                        PreferenceCache.putAutoLogin(false);
                        Intent intent=new Intent(AddContentActivity.this, LoginActivity.class);
                        intent.putExtra("type",true);
                        startActivityForResult(intent,3);
                    }else {
                        AlertUtil.t(AddContentActivity.this, "船队重命名成功");
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }

                @Override public void onFinished() {
                    getWaitingView().hide();
                }
            });
    }

    /**
     * Only request code 1 (the LineActivity started for a new route) together with RESULT_OK
     * closes this screen and passes RESULT_OK on; every other result is ignored.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
