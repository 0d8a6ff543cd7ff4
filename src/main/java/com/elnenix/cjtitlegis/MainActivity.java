package com.elnenix.cjtitlegis;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import cn.elnenix.cjmc.dbmodel.RouteLocation;

import com.elnenix.cjtitlegis.storage.PreferenceCache;
import com.elnenix.cjtitlegis.ui.activity.LineActivity;
import com.elnenix.cjtitlegis.ui.activity.MarkListActivity;
import com.elnenix.cjtitlegis.ui.activity.line.LineListActivity;
import com.elnenix.cjtitlegis.ui.activity.line.SelectLineActivity;
import com.elnenix.cjtitlegis.ui.activity.CDActivity;
import com.elnenix.cjtitlegis.ui.activity.HDGGActivity;
import com.elnenix.cjtitlegis.ui.activity.SWListActivity;
import com.elnenix.cjtitlegis.ui.activity.UpdataActivity;
import com.elnenix.cjtitlegis.ui.activity.LoginActivity;
import com.elnenix.cjtitlegis.ui.activity.ShipCDActivity;
import com.elnenix.cjtitlegis.ui.activity.WSActivity;
import com.elnenix.cjtitlegis.ui.popwindow.LegendPopUpWindow;
import com.garrario.hdmapsdk.geometry.LatLng;
import com.garrario.hdmapsdk.maps.GarraRio;
import com.garrario.hdmapsdk.maps.MapView;
import com.garrario.hdmapsdk.maps.OnMapReadyCallback;
import com.garrario.hdmapsdk.maps.SupportMapFragment;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * 主页：海图，以及打开各功能的按钮栏
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    public GarraRio mGarraRio;
    private LinearLayout llBtns;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        llBtns = (LinearLayout) findViewById(R.id.ll_btns);
        for (int i = 0; i < llBtns.getChildCount(); i++) {
            llBtns.getChildAt(i).setOnClickListener(this);
        }
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentByTag("mapfragment");
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.frame_container, mapFragment, "mapfragment").commit();
        }
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GarraRio garraRio) {
                if (mGarraRio == null) {
                    mGarraRio = garraRio;
                    mGarraRio.setMinZoom(3.0);
                    mGarraRio.setMaxZoom(17);
                    mGarraRio.setZoom(PreferenceCache.getLastZoom());
                    mGarraRio.setLatLng(new LatLng(PreferenceCache.getLastLat(), PreferenceCache.getLastLon()));
                    mGarraRio.addOnMapChangedListener(new MapView.OnMapChangedListener() {
                        @Override
                        public void onMapChanged(int change) {
                            if (change == 6) {
                                showSelectedRoute();
                            } else if (change == 3 || change == 4) {
                                // LineActivity opens where the main chart was left
                                LatLng centre = mGarraRio.getLatLng();
                                PreferenceCache.putLastLat((float) centre.getLatitude());
                                PreferenceCache.putLastLon((float) centre.getLongitude());
                                PreferenceCache.putLastZoom((float) mGarraRio.getZoom());
                            }
                        }
                    });
                    onMapStyleChanged();
                }
            }
        });
    }

    /**
     * 按设置的样式和背景加载海图，格式同 LineActivity
     */
    private void onMapStyleChanged() {
        String format = PreferenceCache.isNetBuoy() ? "chart://river_web_%s_%s.json" : "chart://river_%s_%s.json";
        mGarraRio.setStyleUrl(String.format(format, PreferenceCache.getMAP_STYLE(), PreferenceCache.getMap()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the chosen route may have changed in SelectLineActivity
        if (mGarraRio != null) {
            showSelectedRoute();
        }
    }

    /**
     * 显示选择的航线（PreferenceCache.getRouteId()，"-1" 为不显示），用 LineActivity 的航线图层
     */
    private void showSelectedRoute() {
        List<RouteLocation> points = DataSupport.where("parentId = ? order by id", PreferenceCache.getRouteId()).find(RouteLocation.class);
        if (points.isEmpty()) {
            mGarraRio.removeSource("composite-route-line");
            mGarraRio.removeSource("composite-route-circle");
            return;
        }
        StringBuilder line = new StringBuilder("{\"type\": \"Feature\",\"geometry\": {\"type\": \"LineString\",\"coordinates\": [");
        StringBuilder circles = new StringBuilder("{\"type\": \"FeatureCollection\",\"features\": [");
        for (int i = 0; i < points.size(); i++) {
            String point = String.format("[%f,%f]", points.get(i).getLon(), points.get(i).getLat());
            line.append(i == 0 ? "" : ",").append(point);
            circles.append(i == 0 ? "" : ",").append("{\"type\": \"Feature\",\"geometry\": {\"type\": \"Point\",\"coordinates\": ").append(point).append("}}");
        }
        mGarraRio.beginAddSource();
        mGarraRio.addSource("composite-route-line", line.append("]}}").toString());
        mGarraRio.addSource("composite-route-circle", circles.append("]}").toString());
        mGarraRio.endAddSource();
        mGarraRio.updateSource();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // a mark chosen in MarkListActivity ("显示")
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            mGarraRio.setLatLng(new LatLng(Double.parseDouble(data.getStringExtra("lat")), Double.parseDouble(data.getStringExtra("lon"))));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_legend:
                if (mGarraRio == null) {
                    break;
                }
                llBtns.setVisibility(View.GONE);
                new LegendPopUpWindow(this, llBtns).showAtLocation((View) findViewById(R.id.frame_container), Gravity.CENTER, 0, 0);
                break;
            case R.id.btn_mark:
                startActivityForResult(new Intent(this, MarkListActivity.class), 1);
                break;
            case R.id.btn_line:
                startActivity(new Intent(this, LineListActivity.class));
                break;
            case R.id.btn_measure:
                startActivity(new Intent(this, LineActivity.class).putExtra("title", "量算模式"));
                break;
            case R.id.btn_select_line:
                // until the settings dialog (rl_select_line) opens it
                startActivity(new Intent(this, SelectLineActivity.class));
                break;
            case R.id.btn_hdgg:
                startActivity(new Intent(this, HDGGActivity.class));
                break;
            case R.id.btn_cd:
                startActivity(new Intent(this, CDActivity.class));
                break;
            case R.id.btn_updata:
                startActivity(new Intent(this, UpdataActivity.class));
                break;
            case R.id.btn_sw:
                startActivity(new Intent(this, SWListActivity.class));
                break;
            case R.id.btn_login:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.btn_persion:
                startActivity(new Intent(this, WSActivity.class));
                break;
            case R.id.btn_ship_cd:
                startActivity(new Intent(this, ShipCDActivity.class));
                break;
            default:
                break;
        }
    }
}
