/*
 * Shows one of two forms, picked by the "inform" extra. One adds or edits an entry in the local
 * mapmarkers.json file; the other sends text, a type and a location to the server. Both forms get
 * their location by starting LineActivity for a result, and showPosition stores the returned
 * "lat"/"lon" strings. Neither form saves or submits until a location exists. Saving a marker
 * rewrites the whole JSON file, broadcasts a refresh message and finishes with RESULT_OK.
 * Submitting feedback goes through Xutils and finishes only after a successful reply.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.elnenix.cjmc.dbmodel.MapMarker;
import cn.elnenix.cjmc.util.Constants;
import cn.elnenix.cjmc.util.UrlParmUtil;

import com.elnenix.cjtitlegis.CJGISApp;
import com.elnenix.cjtitlegis.MtouConstants;
import com.elnenix.cjtitlegis.R;
import com.elnenix.cjtitlegis.storage.PreferenceCache;
import com.elnenix.cjtitlegis.ui.base.BaseActivity;
import com.elnenix.cjtitlegis.utils.AlertUtil;
import com.elnenix.cjtitlegis.utils.httputils.Xutils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 标注编辑：inform "1" 添加标注，MAP_MARKER 编辑该标注。名称、描述和在 LineActivity（"标注添加"）中选的
 * 位置存入 mapmarkers.json（与 MarkListActivity 同一格式），保存后返回 RESULT_OK。
 * inform "2" 为带位置的反馈（HelpListActivity）：内容、类型（HelpModel 的 type 1..9）和在 LineActivity
 * （"反馈位置选择"）中选的位置提交到 /fbService/insertUserFeedback。
 */
public class MarkEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Any value other than "2", including null, selects the marker form.
     */
    private String inform;
    /**
     * Non-null only when editing; saveMarker uses its name and coordinates to find the stored
     * entry to replace.
     */
    private MapMarker oldMarker;
    /**
     * edtName exists only in the marker form and spType only in the feedback form; the other stays
     * null, so each field is read only by its own form's handler.
     */
    private EditText edtName;
    private EditText edtDescrib;
    private TextView tvPosition;
    /**
     * Kept as the raw strings received; null means no position has been chosen yet, which is the
     * check both save paths make.
     */
    private String lat, lon;
    private Spinner spType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inform = getIntent().getStringExtra("inform");
        if (!"2".equals(inform)) {
            initMarkForm();
        } else {
            initFeedbackForm();
        }
    }

    private void initFeedbackForm() {
        setContentView(R.layout.activity_feedback_edit);
        setTitleBar("我要反馈");
        edtDescrib = (EditText) findViewById(R.id.edt_content);
        spType = (Spinner) findViewById(R.id.sp_type);
        tvPosition = (TextView) findViewById(R.id.tv_position);
        tvPosition.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    private void initMarkForm() {
        setContentView(R.layout.activity_mark_edit);
        edtName = (EditText) findViewById(R.id.edt_name);
        edtDescrib = (EditText) findViewById(R.id.edt_describ);
        tvPosition = (TextView) findViewById(R.id.tv_position);
        tvPosition.setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        // Passing a marker switches the form into edit mode and pre-fills it, including its
        // position, so saving without picking a new place keeps the old coordinates.
        oldMarker = (MapMarker) getIntent().getSerializableExtra("MAP_MARKER");
        if (oldMarker != null) {
            setTitleBar("编辑标注");
            edtName.setText(oldMarker.getName());
            edtDescrib.setText(oldMarker.getDescrib());
            showPosition(String.valueOf(oldMarker.getLat()), String.valueOf(oldMarker.getLon()));
        } else {
            setTitleBar("添加标注");
        }
    }

    private void showPosition(String lat, String lon) {
        this.lat = lat;
        this.lon = lon;
        // Only the label is rounded to six decimals, e.g. "30.1234567" shows as "30.123457"; lat
        // and lon keep the full received strings.
        tvPosition.setText(String.format("%.6f, %.6f", Double.parseDouble(lat), Double.parseDouble(lon)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_position:
                Intent intent = new Intent(this, LineActivity.class);
                // The title and mode tell LineActivity which picker to show: feedback mode passes
                // "2", every other mode passes "1".
                intent.putExtra("title", "2".equals(inform) ? "反馈位置选择" : "标注添加");
                intent.putExtra("inform", "2".equals(inform) ? "2" : "1");
                // Request code 1 is the one onActivityResult checks before taking the returned
                // position.
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_save:
                saveMarker();
                break;
            case R.id.btn_submit:
                submitFeedback();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing result leaves any earlier position in place.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            showPosition(data.getStringExtra("lat"), data.getStringExtra("lon"));
        }
    }

    private void submitFeedback() {
        String content = edtDescrib.getText().toString().trim();
        if (content.isEmpty()) {
            AlertUtil.t(this, "请输入反馈内容");
            return;
        }
        if (lat == null) {
            AlertUtil.t(this, "请选择反馈位置");
            return;
        }
        getWaitingView().show();
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("organizationId", "100001");
        maps.put("content", content);
        // Spinner positions are zero-based, so the first item is sent as type "1", the second as
        // "2", and so on.
        maps.put("type", String.valueOf(spType.getSelectedItemPosition() + 1));
        maps.put("lat", lat);
        maps.put("lon", lon);
        maps.put("sessionId", PreferenceCache.getToken());
        maps.put("timeStamp", String.valueOf(System.currentTimeMillis()));
        Xutils.getInstance().get(MtouConstants.MATOU_URL + "/fbService/insertUserFeedback?", UrlParmUtil.generateUrlParam(maps), new Xutils.XCallBack() {
            @Override
            public void onResponse(String data) {
                // Xutils hands over "1010" when the server reports the login as invalid. The
                // stored token, phone and auto-login flag are cleared and the login screen is
                // opened, while this screen stays open.
                if ("1010".equals(data)) {
                    PreferenceCache.putToken("");
                    PreferenceCache.putPhone("");
                    PreferenceCache.putAutoLogin(false);
                    Intent intent = new Intent(MarkEditActivity.this, LoginActivity.class);
                    intent.putExtra("type", true);
                    startActivity(intent);
                } else {
                    AlertUtil.t(MarkEditActivity.this, "意见反馈提交成功");
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onFinished() {
                // Runs after success, "1010" and failure alike, so the waiting overlay shown
                // before the request is always hidden.
                getWaitingView().hide();
            }
        });
    }

    private void saveMarker() {
        String name = edtName.getText().toString().trim();
        if (name.isEmpty()) {
            AlertUtil.t(this, "请输入标注名称");
            return;
        }
        if (lat == null) {
            AlertUtil.t(this, "请选择标注位置");
            return;
        }
        MapMarker marker = new MapMarker(name, edtDescrib.getText().toString().trim(),
                Double.parseDouble(lat), Double.parseDouble(lon));
        File file = new File(CJGISApp.getAppContext().getFilesDir(), "garrario_offline_map/mapmarkers.json");
        try {
            List<MapMarker> list = null;
            if (file.exists()) {
                BufferedReader reader = new BufferedReader(new FileReader(file));
                // The file is read as one line, matching how it is written below with Gson's
                // default compact output. An empty file makes fromJson return null, which the next
                // check turns into an empty list.
                list = new Gson().fromJson(reader.readLine(), new TypeToken<List<MapMarker>>() {
                }.getType());
                reader.close();
            }
            if (list == null) {
                list = new ArrayList<>();
            }
            // 编辑时替换原标注，找不到（或添加时）追加在末尾
            int index = list.size();
            for (int i = 0; oldMarker != null && i < list.size(); i++) {
                MapMarker m = list.get(i);
                // An entry counts as the edited one only if its name and both coordinates exactly
                // equal the original's; the first such entry wins.
                if (m.getName().equals(oldMarker.getName()) && m.getLat() == oldMarker.getLat() && m.getLon() == oldMarker.getLon()) {
                    index = i;
                    break;
                }
            }
            // Example: with three stored markers and a match at position 1, entry 1 is replaced;
            // without a match, index stays 3 and the marker is appended.
            if (index < list.size()) {
                list.set(index, marker);
            } else {
                list.add(marker);
            }
            // Creates the folder on the first save, before the file exists.
            file.getParentFile().mkdirs();
            FileWriter writer = new FileWriter(file);
            writer.write(new Gson().toJson(list));
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
            AlertUtil.t(this, "标注保存失败");
            return;
        }
        // Sent through the application context only after the file is written, carrying
        // REFRESH_MARKER under MESS_TYPE.
        Intent intent = new Intent("cn.elnenix.cjmc.intent.action.AisInfo");
        intent.putExtra("MESS_TYPE", Constants.MessageType.REFRESH_MARKER);
        CJGISApp.getAppContext().sendBroadcast(intent);
        setResult(RESULT_OK);
        finish();
    }
}
