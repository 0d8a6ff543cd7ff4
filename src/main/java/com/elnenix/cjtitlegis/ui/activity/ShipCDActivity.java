/*
 * Shows a user's ship details and lets each value be edited on a separate screen. onCreate records
 * a location entry, binds views and calls getData, which sends a signed request for the user
 * detail and fills the seven text views from the response. Tapping a row opens
 * PersionUpdataActivity with a title and the current value. onActivityResult writes the edited
 * value back into the matching view by its type code, or reloads everything after a login. The
 * length, width, height and draught views carry a 米 suffix both when loaded and when edited.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elnenix.cjtitlegis.CJGISApp;
import com.elnenix.cjtitlegis.MtouConstants;
import com.elnenix.cjtitlegis.R;
import com.elnenix.cjtitlegis.biz.PersionBiz;
import com.elnenix.cjtitlegis.models.UpdataLocationModel;
import com.elnenix.cjtitlegis.models.UserDetailModel;
import com.elnenix.cjtitlegis.storage.PreferenceCache;
import com.elnenix.cjtitlegis.ui.base.BaseActivity;
import com.elnenix.cjtitlegis.utils.DateUtil;
import com.elnenix.cjtitlegis.utils.Md5;
import com.elnenix.cjtitlegis.utils.httputils.Xutils;

import java.util.HashMap;
import java.util.Map;

/**
 * 船舶信息修改
 */
public class ShipCDActivity extends BaseActivity {

    /**
     * Filled by the generated ViewBinder during ButterKnife.bind; these fields are null before
     * that call and after unbind.
     */
    @Bind(R.id.tv_shipname)
    TextView tvShipName;
    @Bind(R.id.tv_mmsi)
    TextView tvMmsi;
    @Bind(R.id.tv_imo)
    TextView tvImo;
    @Bind(R.id.tv_ship_leght)
    TextView tvShip_leght;
    @Bind(R.id.tv_ship_width)
    TextView tvShip_width;
    @Bind(R.id.tv_ship_height)
    TextView tvShip_height;
    @Bind(R.id.tv_water)
    TextView tvWater;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ship_cd);
        // Records a location entry built from a fixed code, the cached location and the current
        // system date.
        CJGISApp.setUpLocationlIST(new UpdataLocationModel("33",
                PreferenceCache.getLocation(), DateUtil.getSystemData()));
        // Must come after setContentView, since the binder finds views in that content. It must
        // also come before getData, whose callback writes to these fields.
        ButterKnife.bind(this);
        setTitleBar("船舶信息完善");
        getData();
    }

    /**
     * 得到信息数据
     */
    private void getData(){
        // Shown here and hidden again in the callback's onFinished.
        getWaitingView().show();
        Map<String, Object> maps = new HashMap<String, Object>();
        // The same timestamp string goes into both the map and the signed text, so the two match.
        String timStamp = String.valueOf(System.currentTimeMillis());
        maps.put("organizationId", "100001");
        maps.put("sessionId", PreferenceCache.getToken());
        maps.put("timeStamp", timStamp);
        // The signed text lists the parameters in alphabetical key order, e.g.
        // organizationId=100001&sessionId=<token>&timeStamp=<millis>. A fixed suffix is appended
        // before its UTF-8 bytes are hashed.
        String values = "organizationId=";
        values += "100001";
        values += "&sessionId=";
        values += PreferenceCache.getToken();
        values += "&timeStamp=";
        values += timStamp;
        try {
            maps.put("sign", Md5.getMD5((values + "SIGN_SECRET_PLACEHOLDER").getBytes( "UTF-8" )));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Xutils.getInstance().get(MtouConstants.MATOU_URL + "/user/getUserDetail", maps, new Xutils.XCallBack() {
            @Override
            public void onResponse(String rlt) {
                // A "1010" body clears the stored token, phone and auto-login and sends the user
                // to login; after logging in (request code 2) the data is loaded again.
                if ("1010".equals(rlt)) {
                    PreferenceCache.putToken("");
                    PreferenceCache.putPhone("");
                    PreferenceCache.putAutoLogin(false);
                    Intent intent = new Intent(ShipCDActivity.this, LoginActivity.class);
                    intent.putExtra("type", true);
                    startActivityForResult(intent, 2);
                } else {
                    // A null width, length, draught or height leaves that view's current text in
                    // place. Name, MMSI and IMO are set unconditionally and without a unit.
                    UserDetailModel userDetailModel = PersionBiz.getUserDetail(rlt);
                    tvShipName.setText(userDetailModel.getShipName());
                    if (userDetailModel.getShipWidth() != null) {
                        tvShip_width.setText(userDetailModel.getShipWidth() + "米");
                    }
                    if (userDetailModel.getShipLength() != null) {
                        tvShip_leght.setText(userDetailModel.getShipLength() + "米");
                    }
                    if (userDetailModel.getDraught() != null) {
                        tvWater.setText(userDetailModel.getDraught() + "米");
                    }
                    tvMmsi.setText(userDetailModel.getMmsi());
                    tvImo.setText(userDetailModel.getImo());
                    if (userDetailModel.getShipHeight() != null) {
                        tvShip_height.setText(userDetailModel.getShipHeight() + "米");
                    }
                }
            }

            @Override
            public void onFinished() {
                getWaitingView().hide();
            }
        });
    }

    /**
     * One handler serves all seven rows; the clicked row's id picks the title and the initial
     * value. Every case uses request code 1, so onActivityResult can tell edits apart from the
     * login result (code 2).
     */
    @OnClick({R.id.rl_shipname, R.id.rl_mmsi, R.id.rl_imo, R.id.rl_ship_leght, R.id.rl_ship_height, R.id.rl_ship_width, R.id.rl_water})
    public void rlOnclick(RelativeLayout relativeLayout){

        Intent intent = new Intent();
        intent.setClass(this, PersionUpdataActivity.class);
        switch (relativeLayout.getId()){
            case R.id.rl_shipname:
                intent.putExtra("title","修改船名");
                // An empty view sends a prompt text as name instead of a blank. The size and
                // draught rows send their text with the 米 suffix included, e.g. 12米.
                if (!"".equals(tvShipName.getText().toString())){
                    intent.putExtra("name",tvShipName.getText().toString());
                }else{
                    intent.putExtra("name","请输入船名");
                }
                startActivityForResult(intent, 1);
                break;
            case R.id.rl_mmsi:
                intent.putExtra("title","修改Mmis");
                if (!"".equals(tvMmsi.getText().toString())){
                    intent.putExtra("name",tvMmsi.getText().toString());
                }else{
                    intent.putExtra("name","请输入Mmsi");
                }
                startActivityForResult(intent, 1);
                break;
            case R.id.rl_imo:
                intent.putExtra("title","修改IMO");
                if (!"".equals(tvImo.getText().toString())){
                    intent.putExtra("name",tvImo.getText().toString());
                }else{
                    intent.putExtra("name","请输入imo");
                }
                startActivityForResult(intent, 1);
                break;
            case R.id.rl_ship_leght:
                intent.putExtra("title","修改船长");
                if (!"".equals(tvShip_leght.getText().toString())){
                    intent.putExtra("name",tvShip_leght.getText().toString());
                }else{
                    intent.putExtra("name","请输入船长");
                }
                startActivityForResult(intent, 1);
                break;
            case R.id.rl_ship_width:
                intent.putExtra("title","修改船宽");
                if (!"".equals(tvShip_width.getText().toString())){
                    intent.putExtra("name",tvShip_width.getText().toString());
                }else{
                    intent.putExtra("name","请输入船宽");
                }
                startActivityForResult(intent, 1);
                break;
            case R.id.rl_ship_height:
                intent.putExtra("title","修改船高");
                if (!"".equals(tvShip_height.getText().toString())){
                    intent.putExtra("name",tvShip_height.getText().toString());
                }else{
                    intent.putExtra("name","请输入船高");
                }
                startActivityForResult(intent, 1);
                break;
            case R.id.rl_water:
                intent.putExtra("title","修改吃水");
                if (!"".equals(tvWater.getText().toString())){
                    intent.putExtra("name",tvWater.getText().toString());
                }else{
                    intent.putExtra("name","请输入吃水");
                }
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For code 1 with RESULT_OK, the type extra selects the view to update. For example, type
        // 7 with name 12 sets the length view to 12米, and an unknown type changes nothing.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if ("3".equals(data.getStringExtra("type"))){
                tvShipName.setText(data.getStringExtra("name"));
            }else if ("5".equals(data.getStringExtra("type"))){
                tvMmsi.setText(data.getStringExtra("name"));
            }else if ("6".equals(data.getStringExtra("type"))){
                tvImo.setText(data.getStringExtra("name"));
            }else if ("7".equals(data.getStringExtra("type"))){
                tvShip_leght.setText(data.getStringExtra("name") + "米");
            }else if ("8".equals(data.getStringExtra("type"))){
                tvShip_width.setText(data.getStringExtra("name") + "米");
            }else if ("9".equals(data.getStringExtra("type"))){
                tvWater.setText(data.getStringExtra("name") + "米");
            }else if ("10".equals(data.getStringExtra("type"))){
                tvShip_height.setText(data.getStringExtra("name") + "米");
            }
        }else if (requestCode == 2 && resultCode == RESULT_OK){
            // Runs after a successful login started from the 1010 branch of getData, and fetches
            // the detail again with the new token.
            getData();
        }
    }
}
