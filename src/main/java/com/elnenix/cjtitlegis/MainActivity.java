package com.elnenix.cjtitlegis;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.elnenix.cjtitlegis.models.AisShipDyn;
import com.elnenix.cjtitlegis.storage.PreferenceCache;
import com.elnenix.cjtitlegis.ui.activity.ShipActivity;
import com.elnenix.cjtitlegis.ui.activity.ShipDetailActivity;
import com.elnenix.cjtitlegis.ui.activity.ShipSearchActivity;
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

import cn.elnenix.cjmc.ship.ShipManager;
import cn.elnenix.cjmc.util.Constants;

/**
 * 主页：海图，以及打开各功能的按钮栏
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    public GarraRio mGarraRio;
    private LinearLayout llBtns;

    /**
     * ShipManager 的通知：AIS 数据到了就重画船舶，点选了船舶就打开船舶详情
     */
    private final BroadcastReceiver aisReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Constants.MessageType type = (Constants.MessageType) intent.getSerializableExtra("MESS_TYPE");
            if (type == Constants.MessageType.MAP_REFRESH) {
                ShipManager._instance.reFreshAisShip();
            } else if (type == Constants.MessageType.ON_SELECTED_SHIP && "2".equals(intent.getStringExtra("type"))) {
                AisShipDyn ship = (AisShipDyn) intent.getSerializableExtra("SELECTED_SHIP");
                Intent detail = new Intent(MainActivity.this, ShipDetailActivity.class);
                detail.putExtra("shipTeamId", ship.getMmsi());
                detail.putExtra("model", ship.getShipMessagementModel());
                startActivity(detail);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        llBtns = (LinearLayout) findViewById(R.id.ll_btns);
        for (int i = 0; i < llBtns.getChildCount(); i++) {
            llBtns.getChildAt(i).setOnClickListener(this);
        }
        Constants.screenWidth = getResources().getDisplayMetrics().widthPixels;
        Constants.screenHeight = getResources().getDisplayMetrics().heightPixels;
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(aisReceiver, new IntentFilter(Constants.AIS_INFO), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(aisReceiver, new IntentFilter(Constants.AIS_INFO));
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
                    onMapStyleChanged();
                    ShipManager._instance.setmGarraRio(mGarraRio);
                    mGarraRio.setOnMapClickListener(new GarraRio.OnMapClickListener() {
                        @Override
                        public void onMapClick(LatLng point) {
                            ShipManager._instance.onCheckSelectShip(point);
                        }
                    });
                    mGarraRio.addOnMapChangedListener(new MapView.OnMapChangedListener() {
                        @Override
                        public void onMapChanged(int change) {
                            if (change == 3 || change == 4) {
                                ShipManager._instance.onZoomChangeAisShip();
                            }
                        }
                    });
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_legend:
                if (mGarraRio == null) {
                    break;
                }
                llBtns.setVisibility(View.GONE);
                new LegendPopUpWindow(this, llBtns).showAtLocation((View) findViewById(R.id.frame_container), Gravity.CENTER, 0, 0);
                break;
            case R.id.btn_ship:
                startActivityForResult(new Intent(this, ShipActivity.class), 2);
                break;
            case R.id.btn_ship_search:
                startActivityForResult(new Intent(this, ShipSearchActivity.class), 2);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 船舶界面里选了“定位”的船：选中它并移到图中央
        if (requestCode == 2 && resultCode == RESULT_OK && data != null && data.getStringExtra("SEL_SHIP_JSON") != null) {
            ShipManager._instance.setSelShipJson(data.getStringExtra("SEL_SHIP_JSON"));
            mGarraRio.setLatLng(new LatLng(Double.parseDouble(data.getStringExtra("lat")), Double.parseDouble(data.getStringExtra("lon"))));
            ShipManager._instance.getAisDynsByLatLon();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(aisReceiver);
        super.onDestroy();
    }
}
