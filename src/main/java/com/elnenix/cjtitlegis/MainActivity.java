package com.elnenix.cjtitlegis;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.elnenix.cjtitlegis.storage.PreferenceCache;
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
import com.garrario.hdmapsdk.maps.OnMapReadyCallback;
import com.garrario.hdmapsdk.maps.SupportMapFragment;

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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_legend:
                if (mGarraRio == null) {
                    break;
                }
                llBtns.setVisibility(View.GONE);
                new LegendPopUpWindow(this, llBtns).showAtLocation((View) findViewById(R.id.frame_container), Gravity.CENTER, 0, 0);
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
