/*
 * Map screen that runs in one of three modes, chosen from the launching intent's title: picking
 * one marker position, drawing and saving a route of clicked points, or measuring a polyline with
 * per-segment distance and bearing labels. Map clicks feed markerPos, route.getPositions() or
 * measureList. refreshRouteView and refreshMeasureView then rebuild GeoJSON sources from those
 * lists through beginAddSource/addSource/endAddSource/updateSource. The map arrives asynchronously
 * from a SupportMapFragment, and most drawing is driven by listeners registered in onMapReady. A
 * bound LocationService answers position requests through Messengers, and its reply draws the
 * own-ship point. Results go back to the caller through setResult, and routes are stored with
 * LitePal.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elnenix.cjmc.dbmodel.MapMarker;
import cn.elnenix.cjmc.dbmodel.Route;
import cn.elnenix.cjmc.dbmodel.RouteLocation;
import cn.elnenix.cjmc.position.Distance;
import cn.elnenix.cjmc.service.LocationService;

import com.elnenix.cjtitlegis.CJGISApp;
import com.elnenix.cjtitlegis.R;
import com.elnenix.cjtitlegis.models.UpdataLocationModel;
import com.elnenix.cjtitlegis.storage.PreferenceCache;
import com.elnenix.cjtitlegis.ui.base.BaseActivity;
import com.elnenix.cjtitlegis.ui.dialog.DeleteDialog;
import com.elnenix.cjtitlegis.utils.AlertUtil;
import com.elnenix.cjtitlegis.utils.DateUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.resting.json.JSONArray;
import com.garrario.hdmapsdk.annotations.Marker;
import com.garrario.hdmapsdk.annotations.MarkerOptions;
import com.garrario.hdmapsdk.geometry.LatLng;
import com.garrario.hdmapsdk.maps.GarraRio;
import com.garrario.hdmapsdk.maps.MapView;
import com.garrario.hdmapsdk.maps.OnMapReadyCallback;
import com.garrario.hdmapsdk.maps.SupportMapFragment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class LineActivity extends BaseActivity {

    private final String ONLINE_MAP_STYLE = "http://maps.example:8008/garrario/styles/online_mix_osm.json";

    private GarraRio mGarraRio;
    private SupportMapFragment mMapFragment;


    //标注用到的属性
    private LatLng markerPos;
    /**
     * Marker shown in mode "1"; it is removed before a new one is added, so at most one exists.
     */
    private Marker marker;
    /**
     * Set only when an existing route is loaded by id; it hides the layout returned by
     * setlineOnclick.
     */
    private boolean isShowLine;


    private double totalDis = 0;
    /**
     * Total-distance label format in metres with one decimal; refreshMeasureView switches to
     * kilometres above 1000.
     */
    private String formatDisStr = "%.1f米";

    /**
     * Last map centre and zoom read from PreferenceCache, used to open the map where it was left.
     */
    private float lastlat, lastlon, lastzoom;

    /**
     * 显示模式："1" 标注位置选择，"2" 航线，"3" 量算
     */
    String isShow = "1";

    /**
     * Latest own position from a successful location reply; ll_position recentres on it, and it
     * stays 0,0 until the first reply.
     */
    private double lat, lon;

    /**
     * In mode "2" the route is loaded with its points when a routeId is given and created empty
     * otherwise; mode "3" also creates an empty one, while its measurements live in measureList.
     */
    private Route route;
    /**
     * 是否保存
     */
    boolean isSave = false;
    /**
     * Becomes true at the end of onMapReady setup; map clicks are ignored until then.
     */
    private boolean isMapFinished = false;
    /**
     * Points clicked in measure mode, in click order; each neighbouring pair forms one measured
     * segment.
     */
    private List<LatLng> measureList = new ArrayList<>();
    /**
     * Zoom at the last layer rebuild, compared with the current zoom to decide whether
     * screen-sized arrows and labels must be redrawn.
     */
    private double lastZoom = 12;
    @Bind(R.id.ll_position)
    LinearLayout llPosition;
    @Bind(R.id.ll_km)
    LinearLayout ll_km;
    @Bind(R.id.tv_km)
    TextView tv_km;

    /**
     * mBound and mService are set by mConnection; onLocation and onDestroy check mBound so nothing
     * is sent to, or unbound from, a service that is not connected.
     */
    boolean mBound;
    Messenger mService = null;
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            Log.i("LocationService", "service bound1111");

            mService = new Messenger(service);
            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            mService = null;
            mBound = false;
        }
    };
    /**
     * Passed as replyTo on each location request, so the service's answers arrive in
     * ReceiverReplyMsgHandler.
     */
    private Messenger mRecevierReplyMsg = new Messenger(new ReceiverReplyMsgHandler());

    /**
     * Sends one MSG_LOCATION request while bound; with no connection yet the call does nothing and
     * no position arrives.
     */
    private void onLocation() {
        //发送定位请求
        if (mBound) {
            Message msg = Message.obtain(null, LocationService.MSG_LOCATION, 0, 0);
            msg.replyTo = mRecevierReplyMsg;
            try {
                // A failed send (for example when the service side is gone) is only logged.
                mService.send(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    // 1：刷新航线或量算图层，2：切换卫星图层显示
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Message 1 rebuilds the layers of the current mode; marker mode has none to rebuild.
            // Message 2 applies the satellite preference.
            switch (msg.what) {
                case 1:
                    if (isShow.equals("3")) {
                        refreshMeasureView();
                    } else if (isShow.equals("2")) {
                        refreshRouteView();
                    }
                    // Storing the zoom makes the threshold in onMapChanged relative to this
                    // rebuild: after a refresh at 12.0, zooming to 12.5 triggers nothing, while
                    // 12.9 triggers another.
                    lastZoom = mGarraRio.getZoom();
                    break;

                case 2:
                    // When the cached preference asks for it, the satellite layer and its text
                    // layer are shown and the river area layer is hidden; otherwise it is the
                    // reverse.
                    if (PreferenceCache.isIntentMap()) {
                        Log.i("mapshow", "satellite==true");
                        mGarraRio.showLayer("satellite", true);
                        mGarraRio.showLayer("text-satellite", true);
                        mGarraRio.showLayer("River-LNDARE_2_0_0", false);
                        mGarraRio.updateSource();
                    } else {
                        Log.i("mapshow", "satellite==false");
                        mGarraRio.showLayer("satellite", false);
                        mGarraRio.showLayer("text-satellite", false);
                        mGarraRio.showLayer("River-LNDARE_2_0_0", true);
                    }
                    mGarraRio.invalidate();
                    break;

                default:
                    break;
            }
        }
    };
    int height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        height = getWindowManager().getDefaultDisplay().getHeight();


        setContentView(R.layout.activity_line);
        // Must follow setContentView, because binding looks up llPosition, ll_km and tv_km in the
        // inflated layout.
        ButterKnife.bind(this);
        CJGISApp.setUpLocationlIST(new UpdataLocationModel("14", PreferenceCache.getLocation(), DateUtil.getSystemData()));
        getScreenDensity_ByWindowManager();
        initOwnpos();
        lastzoom = PreferenceCache.getLastZoom();
        // The title both labels the screen and selects the mode; any title other than the three
        // checked here opens route mode.
        String title = getIntent().getStringExtra("title");


        if ("标注添加".equals(title) || "反馈位置选择".equals(title)) {
            isShow = "1";
            llPosition.setVisibility(View.VISIBLE);
        } else if ("量算模式".equals(title)) {
            isShow = "3";
            ll_km.setVisibility(View.VISIBLE);
            route = new Route(title);
            route.setCreateTime(System.currentTimeMillis());
        } else {
            isShow = "2";
            // A missing or non-numeric routeId makes parseInt throw, which leaves id at -1 and
            // starts a new unsaved route.
            int id = -1;
            try {
                id = Integer.parseInt(getIntent().getStringExtra("routeId"));
            } catch (Exception e) {
            }
            if (id != -1) {
                isShowLine = true;
                route = DataSupport.find(Route.class, id);
                // Points are appended in the order the query returns them. isSave then becomes
                // true, so clicks, undo and save do not alter the loaded route.
                List<RouteLocation> rlist = DataSupport.where("parentId = ? order by parentId asc", String.valueOf(id)).find(RouteLocation.class);
                for (RouteLocation rloc : rlist) {
                    route.getPositions().add(new LatLng(rloc.getLat(), rloc.getLon()));
                }
                isSave = true;
            } else {
                route = new Route(title);
                route.setCreateTime(System.currentTimeMillis());
            }
        }

        // setlineOnclick receives the title, the mode and this listener, which tells iv_back,
        // img_save and img_return apart by view id.
        RelativeLayout rl = setlineOnclick(title, isShow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_back:
                        // While unsaved, modes "1" and "2" ask before finishing; in mode "1" an
                        // "inform" extra of "1" picks the marker wording and anything else the
                        // feedback wording. Measure mode just finishes.
                        if (!isSave) {
                            if ("2".equals(isShow)) {
                                DeleteDialog dialog = new DeleteDialog(LineActivity.this, R.style.My_Dialog, "航线未保存，是否退出?", new DeleteDialog.deleteCallBack() {
                                    @Override
                                    public void deleteSelete() {
                                        finish();
                                    }
                                });
                                dialog.show();
                            } else if ("1".equals(isShow)) {
                                if (getIntent().getStringExtra("inform").equals("1")) {
                                    DeleteDialog dialog = new DeleteDialog(LineActivity.this, R.style.My_Dialog, "标注信息未保存，是否退出?", new DeleteDialog.deleteCallBack() {
                                        @Override
                                        public void deleteSelete() {
                                            finish();
                                        }
                                    });
                                    dialog.show();
                                } else {
                                    DeleteDialog dialog = new DeleteDialog(LineActivity.this, R.style.My_Dialog, "反馈信息未保存，是否退出?", new DeleteDialog.deleteCallBack() {
                                        @Override
                                        public void deleteSelete() {
                                            finish();
                                        }
                                    });
                                    dialog.show();
                                }
                            } else if ("3".equals(isShow)) {
                                finish();
                            }
                        } else {
                            // Once saved, the screen returns RESULT_OK, with lat and lon as
                            // strings in marker mode. markerPos is set there, because mode "1"
                            // only sets isSave after a marker was placed.
                            Intent result = new Intent();
                            if ("1".equals(isShow)) {
                                result.putExtra("lat", String.valueOf(markerPos.getLatitude()));
                                result.putExtra("lon", String.valueOf(markerPos.getLongitude()));
                            }
                            setResult(RESULT_OK, result);
                            finish();
                        }
                        break;
                    case R.id.img_save:
                        if (!isSave) {
                            // With no marker placed the button does nothing; otherwise the
                            // position is returned and the screen closes.
                            if ("1".equals(isShow)) {
                                if (markerPos != null) {
                                    isSave = true;
                                    Intent result = new Intent();
                                    if ("1".equals(isShow)) {
                                        result.putExtra("lat", String.valueOf(markerPos.getLatitude()));
                                        result.putExtra("lon", String.valueOf(markerPos.getLongitude()));
                                    }
                                    setResult(RESULT_OK, result);
                                    finish();
                                }
                            } else if ("2".equals(isShow)) {
                                // Fewer than two points do not form a segment, so saving is
                                // refused with a toast.
                                if (route.getPositions().size() < 2) {
                                    AlertUtil.t(LineActivity.this, "没有编辑有效的航线，无法保存！");
                                } else {
                                    // The route row is saved first so that route.getId() is valid
                                    // for its points. Each point is stored with an order index
                                    // starting at 1, so three points get 1, 2 and 3.
                                    if (route.save()) {
                                        int index = 1;
                                        for (LatLng latLng : route.getPositions()) {
                                            RouteLocation rlon = new RouteLocation(route.getId(), latLng.getLatitude(),
                                                    latLng.getLongitude(), index++);
                                            rlon.save();
                                        }
                                        isSave = true;
                                        Intent result = new Intent();
                                        setResult(RESULT_OK, result);
                                        finish();
                                    } else {
                                        AlertUtil.t(LineActivity.this, "异常错误，无法保存！");
                                    }
                                }
                            } else if ("3".equals(isShow)) {
                                // In measure mode this button clears the measurement instead of
                                // saving; the empty list makes refreshMeasureView remove all five
                                // sources. isSave stays false, so measuring can go on.
                                measureList.clear();
                                tv_km.setText(String.format(formatDisStr, 0.0));
                                refreshMeasureView();
                            }
                        } else {
                            if ("2".equals(isShow)) {
                                AlertUtil.t(LineActivity.this, "航线已保存！");
                            } else if ("1".equals(isShow)) {
                                AlertUtil.t(LineActivity.this, "标注位置已保存！");
                            }
                        }
                        break;

                    case R.id.img_return:
                        // Undo drops the last clicked point of the route or measurement and
                        // redraws; an empty list is left as is. A saved route only gets a toast.
                        if (!isSave) {
                            if ("2".equals(isShow)) {
                                if (route.getPositions().size() > 0) {
                                    route.getPositions().remove(route.getPositions().size() - 1);
                                    refreshRouteView();
                                }
                            } else if ("3".equals(isShow)) {
                                if (measureList.size() > 0) {
                                    measureList.remove(measureList.size() - 1);
                                    refreshMeasureView();
                                }
                            }
                        } else {
                            if ("2".equals(isShow)) {
                                AlertUtil.t(LineActivity.this, "航线已生成无法修改！");
                            }
                        }
                        break;

                    default:
                        break;
                }
            }
        });
        // A loaded route is shown without the layout returned by setlineOnclick.
        if (isShowLine) {
            rl.setVisibility(View.GONE);
        }
        // 启动定位
        Intent intent = new Intent(LineActivity.this, LocationService.class);
        // Binding completes later through mConnection. The first location request is made only
        // after the map reports that loading finished, by which time the connection has usually
        // been set.
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        initializeMap(savedInstanceState);

    }

    private void initOwnpos() {
        lastlat = PreferenceCache.getLastLat();
        lastlon = PreferenceCache.getLastLon();
    }

    /**
     * ll_add and ll_minus change zoom by one step and queue message 1, because the arrows and
     * labels are placed in screen pixels and must be rebuilt for the new scale.
     */
    @OnClick({R.id.ll_position, R.id.ll_add, R.id.ll_minus})
    public void llOnclic(LinearLayout ll) {
        switch (ll.getId()) {
            case R.id.ll_position:
                // Uses lat and lon from the last location reply, which are 0,0 before any reply.
                mGarraRio.setLatLng(new LatLng(lat, lon));
                break;
            case R.id.ll_add:
                mGarraRio.setZoom(mGarraRio.getZoom() + 1);
                mHandler.sendEmptyMessage(1);
                break;
            case R.id.ll_minus:
                mGarraRio.setZoom(mGarraRio.getZoom() - 1);
                mHandler.sendEmptyMessage(1);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding only while bound; calling unbindService for a connection that is not bound
        // throws IllegalArgumentException.
        if (mBound) {
            unbindService(mConnection);
            mBound = false;
        }
    }

    private void initializeMap(Bundle savedInstanceState) {
        // A fresh start adds a new map fragment under the tag "mapfragment"; after recreation the
        // existing fragment is looked up by that tag instead.
        if (savedInstanceState == null) {
            // Create fragment
            mMapFragment = SupportMapFragment.newInstance();
            final FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().add(R.id.frame_container, mMapFragment, "mapfragment").show(mMapFragment).commit();
            mMapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GarraRio garraRio) {
                    // The guard makes setup and listener registration happen once, even if the
                    // ready callback fires again.
                    if (mGarraRio == null) {
                        mGarraRio = garraRio;
                        mGarraRio.getUiSettings().setTiltGesturesEnabled(false);
                        //把上次的位置与缩放中心点拿到进行显示
                        mGarraRio.setZoom(lastzoom);
                        mGarraRio.setLatLng(new LatLng(lastlat, lastlon));
                        // Zoom is limited to 3 through 17, and tilt and rotate gestures are off,
                        // so screen directions stay aligned with the map for the bearing labels.
                        mGarraRio.setMinZoom(3.0);
                        mGarraRio.setMaxZoom(17);
                        mGarraRio.getUiSettings().setRotateGesturesEnabled(false);
                        onScalBarChange();
                        // Route and measure modes open on the first stored point when there is
                        // one; the other modes use the last saved centre.
                        if (isShow.equals("2") || "3".equals(isShow)) {///设置航线 或者 测量的点
                            if (route.getPositions().size() > 0) {
                                LatLng latLng = new LatLng(route.getPositions().get(0).getLatitude(), route.getPositions().get(0).getLongitude());
                                mGarraRio.setLatLng(latLng);
                            } else {
                                mGarraRio.setLatLng(new LatLng(lastlat, lastlon));
                            }

                        } else {
                            mGarraRio.setLatLng(new LatLng(lastlat, lastlon));
                        }
                        mGarraRio.getUiSettings().setRotateGesturesEnabled(false);

                        isMapFinished = true;
                        mGarraRio.addOnMapChangedListener(new MapView.OnMapChangedListener() {

                            @Override
                            public void onMapChanged(int i) {
                                // 6：地图加载完成
                                if (i == 6) {
                                    // 100 ms after loading, the task draws the mode's layers (or
                                    // the stored markers in marker mode), applies the satellite
                                    // choice through message 2 and asks the service for the own
                                    // position.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isShow.equals("2") || "3".equals(isShow)) {//设置航线 或者 测量的点
                                                mHandler.sendEmptyMessage(1);
                                            } else {
                                                // The returned marker list is not kept here; the
                                                // markers stay on the map.
                                                showMarkers(mGarraRio);//加载 标注 点
                                            }
                                            mHandler.sendEmptyMessage(2);
                                            onLocation();
                                        }
                                    }, 100);
                                }

                                // 3、4：地图区域变化结束
                                if ((3 == i || 4 == i)) {
                                    // The rebuild happens only when zoom moved more than 0.8 since
                                    // the last refresh: with a last refresh at 12, a zoom of 12.5
                                    // gives none, while 13 gives one.
                                    if (Math.abs(mGarraRio.getZoom() - lastZoom) > 0.8) {
                                        mHandler.sendEmptyMessage(1);
                                    }
                                }
                            }
                        });

                        mGarraRio.setOnMapClickListener(new GarraRio.OnMapClickListener() {
                            @Override
                            public void onMapClick(@NonNull LatLng latLng) {
                                // Clicks do nothing before setup finishes or after saving. In
                                // modes "2" and "3" the point is appended and the layers rebuilt;
                                // in mode "1" the previous marker is removed, so only the latest
                                // click is marked and kept in markerPos.
                                if (!"1".equals(isShow)) {
                                    if (isMapFinished && !isSave) {
                                        if ("3".equals(isShow)) {
                                            measureList.add(latLng);
                                            refreshMeasureView();
                                        } else if ("2".equals(isShow)) {
                                            route.getPositions().add(latLng);
                                            refreshRouteView();
                                        }
                                    }
                                } else {
                                    if (isMapFinished && !isSave) {
                                        if (null != marker) {
                                            mGarraRio.removeMarker(marker);
                                        }
                                        markerPos = latLng;
                                        MarkerOptions markerOption = new MarkerOptions();
                                        markerOption.setPosition(latLng);
                                        marker = mGarraRio.addMarker(markerOption);
                                    }
                                }
                            }
                        });
                        // The style is set after the map-changed listener is registered, so the
                        // load event for this style reaches that listener.
                        onMapStyleChanged();
                    }
                }
            });
        } else {
            mMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentByTag("mapfragment");
        }
    }


    /**
     * Rebuilds five GeoJSON sources from measureList: the polyline, a point per vertex, a distance
     * label and a bearing label per segment, and a short line under each label pair. It also
     * writes the summed length to tv_km. With an empty list it removes the five sources instead.
     */
    private void refreshMeasureView() {
        double totalDis = 0;
        String sourceid1 = "composite-measure-line";
        String sourceid2 = "composite-measure-circle";
        String sourceid3 = "composite-measure-distance";
        String sourceid4 = "composite-measure-angle";
        String sourceid5 = "composite-measure-split";
        if (measureList.size() == 0) {

            mGarraRio.removeSource(sourceid1);
            mGarraRio.removeSource(sourceid2);
            mGarraRio.removeSource(sourceid3);
            mGarraRio.removeSource(sourceid4);
            mGarraRio.removeSource(sourceid5);
        } else {
            String shipSourceCode1 = "{\"type\": \"Feature\",\"geometry\": {\"type\": \"LineString\",\"coordinates\": [ [";
            String shipSourceCode2 = "{\"type\": \"FeatureCollection\",\"features\": [";
            String shipSourceCode3 = "{\"type\": \"FeatureCollection\",\"features\": [";
            String shipSourceCode4 = "{\"type\": \"FeatureCollection\",\"features\": [";
            String shipSourceCode5 = "{\"type\": \"FeatureCollection\",\"features\": [";

            // rptlast and pflast hold the previous vertex in map and screen coordinates. distance
            // keeps the latest segment length, which is 0 for the first vertex, so each segment is
            // added to totalDis exactly once.
            LatLng rptlast = null;
            PointF pflast = null;
            double distance = 0;
            for (int i = 0; i < measureList.size(); i++) {
                if (i != 0) {
                    rptlast = measureList.get(i - 1);
                    pflast = mGarraRio.toScreenLocation(rptlast);
                }
                LatLng point_tmp = measureList.get(i);
                // GeoJSON takes longitude before latitude. The coordinates array is closed after
                // the last vertex and separated after the others.
                shipSourceCode1 += String.format("%f,%f", point_tmp.getLongitude(), point_tmp.getLatitude());
                if (i == measureList.size() - 1) {
                    shipSourceCode1 += "] ]}}";
                } else {
                    shipSourceCode1 += "],[";
                }

                shipSourceCode2 += "{\"type\": \"Feature\",\"geometry\": {\"type\": \"Point\",\"coordinates\": [ ";
                shipSourceCode2 += String.format("%f,%f] }}", point_tmp.getLongitude(), point_tmp.getLatitude());
                float WidthRate = 1.5f;

                if (i != 0) {
                    PointF p1 = mGarraRio.toScreenLocation(point_tmp);
                    // Bearing of the current vertex as seen from the previous one, in screen
                    // terms: straight up gives 0, right gives 90, down gives 180, left gives 270.
                    // It is taken before p1 gets the label's 7 px shift.
                    double angle = Angle(p1, pflast);
                    p1.x = p1.x + 7;
                    // The label span starts 7 px right of the vertex and runs 187.5 px (125 × 1.5)
                    // to the right. A vertex at screen (300,400) gives coor1 at (307,400) and
                    // coor2 at (494.5,400); both labels sit at the midpoint, and source 5 draws
                    // the line between those ends.
                    PointF p2 = new PointF(p1.x + 125 * WidthRate, p1.y);
                    LatLng coor1 = mGarraRio.fromScreenLocation(p1);
                    LatLng coor2 = mGarraRio.fromScreenLocation(p2);
                    LatLng coor_center = new LatLng((coor1.getLatitude() + coor2.getLatitude()) / 2, (coor1.getLongitude() + coor2.getLongitude()) / 2);
                    shipSourceCode5 += "{\"type\": \"Feature\",\"geometry\": {\"type\": \"LineString\",\"coordinates\": [ [";
                    shipSourceCode5 += String.format("%f,%f],[%f,%f] ]}}", coor1.getLongitude(), coor1.getLatitude(), coor2.getLongitude(), coor2.getLatitude());

                    shipSourceCode3 += "{\"type\": \"Feature\",\"geometry\": {\"type\": \"Point\",\"coordinates\": [ ";
                    shipSourceCode3 += String.format("%f,%f] },", coor_center.getLongitude(), coor_center.getLatitude());
                    shipSourceCode3 += "\"properties\": {\"title\": \"";
                    // Below 1000 the length is shown with one decimal and 米; otherwise it is
                    // divided by 1000 and shown with two decimals and 公里, so 1534.2 becomes
                    // 1.53公里.
                    distance = Distance.GetDistance(rptlast.getLatitude(), rptlast.getLongitude(), point_tmp.getLatitude(), point_tmp.getLongitude());
                    if (distance < 1000) {
                        shipSourceCode3 += String.format("%.1f米\"}}", distance);
                    } else {
                        shipSourceCode3 += String.format("%.2f公里\"}}", distance / 1000);
                    }


                    shipSourceCode4 += "{\"type\": \"Feature\",\"geometry\": {\"type\": \"Point\",\"coordinates\": [ ";
                    shipSourceCode4 += String.format("%f,%f] },", coor_center.getLongitude(), coor_center.getLatitude());
                    shipSourceCode4 += "\"properties\": {\"title\": \"";
                    shipSourceCode4 += String.format("%.2f", angle);
                    shipSourceCode4 += "°\"}}";
                }

                // Vertex points get a separator after every feature but the last. Segment features
                // exist only from i = 1, so their separator is added for 0 < i < last; four
                // vertices give three segment features and two commas.
                if (i != measureList.size() - 1) {
                    shipSourceCode2 += ",";
                    if (i != 0) {
                        shipSourceCode3 += ",";
                        shipSourceCode4 += ",";
                        shipSourceCode5 += ",";
                    }
                }
                totalDis += distance;
            }
            shipSourceCode2 += "]}";
            shipSourceCode3 += "]}";
            shipSourceCode4 += "]}";
            shipSourceCode5 += "]}";
            // All five sources are added in one begin/end batch and then applied with
            // updateSource.
            mGarraRio.beginAddSource();
            mGarraRio.addSource(sourceid1, shipSourceCode1);
            mGarraRio.addSource(sourceid2, shipSourceCode2);
            mGarraRio.addSource(sourceid3, shipSourceCode3);
            mGarraRio.addSource(sourceid4, shipSourceCode4);
            mGarraRio.addSource(sourceid5, shipSourceCode5);
            mGarraRio.endAddSource();
            mGarraRio.updateSource();
            // The total is shown in metres and replaced by kilometres above 1000: 850.0 gives
            // 850.0米, and 2400 gives 2.40公里.
            tv_km.setText(String.format(formatDisStr, totalDis));
            if (totalDis > 1000) {
                tv_km.setText(String.format("%.2f公里", totalDis / 1000));
            }
        }
    }

    /**
     * Rebuilds three sources from route.getPositions(): the route line, a point per vertex, and a
     * direction triangle per segment placed at the segment's screen midpoint. With no points, all
     * three sources are removed.
     */
    private void refreshRouteView() {
        String sourceid1 = "composite-route-line";
        String sourceid2 = "composite-route-circle";
        String sourceid3 = "composite-route-triangle";
        if (route.getPositions().size() == 0) {

            mGarraRio.removeSource(sourceid1);
            mGarraRio.removeSource(sourceid2);
            mGarraRio.removeSource(sourceid3);
        } else {
            String shipSourceCode1 = "{\"type\": \"Feature\",\"geometry\": {\"type\": \"LineString\",\"coordinates\": [ [";
            String shipSourceCode2 = "{\"type\": \"FeatureCollection\",\"features\": [";
            String shipSourceCode3 = "{\"type\": \"FeatureCollection\",\"features\": [";

            LatLng latLng;
            PointF pfCurr;
            PointF pfLast = null;

            for (int i = 0; i < route.getPositions().size(); i++) {
                latLng = route.getPositions().get(i);
                shipSourceCode1 += String.format("%f,%f", latLng.getLongitude(), latLng.getLatitude());
                if (i == route.getPositions().size() - 1) {
                    shipSourceCode1 += "] ]}}";
                } else {
                    shipSourceCode1 += "],[";
                }

                shipSourceCode2 += "{\"type\": \"Feature\",\"geometry\": {\"type\": \"Point\",\"coordinates\": [ ";
                shipSourceCode2 += String.format("%f,%f] }}", latLng.getLongitude(), latLng.getLatitude());

                if (i > 0) {
                    pfCurr = mGarraRio.toScreenLocation(latLng);

                    // Arrow shape: half-angle atan(15/45) ≈ 18.4° and side length √2250 ≈ 47.4 px.
                    double H = 45;
                    double L = 15;
                    int sx = (int) pfLast.x;
                    int sy = (int) pfLast.y;
                    // ex/ey is the segment midpoint in whole pixels and becomes the triangle's
                    // tip.
                    int ex = (int) (pfLast.x + pfCurr.x) / 2;
                    int ey = (int) (pfLast.y + pfCurr.y) / 2;
                    double awrad = Math.atan(L / H);
                    double arraow_len = Math.sqrt(L * L + H * H);
                    // The start-to-midpoint vector is turned both ways and scaled to the side
                    // length, then subtracted from the tip. For pfLast (0,0) and pfCurr (200,0),
                    // the tip is (100,0) and the back corners are (55,-15) and (55,15), so the
                    // triangle points along the direction of travel.
                    double arrXY_1[] = rotateVec(ex - sx, ey - sy, awrad, true, arraow_len);
                    double arrXY_2[] = rotateVec(ex - sx, ey - sy, -awrad, true, arraow_len);
                    double x_3 = ex - arrXY_1[0];
                    double y_3 = ey - arrXY_1[1];
                    double x_4 = ex - arrXY_2[0];
                    double y_4 = ey - arrXY_2[1];
                    LatLng latLng1 = mGarraRio.fromScreenLocation(new PointF((pfLast.x + pfCurr.x) / 2.0f, (pfLast.y + pfCurr.y) / 2.0f));
                    LatLng latLng2 = mGarraRio.fromScreenLocation(new PointF((float) x_3, (float) y_3));
                    LatLng latLng3 = mGarraRio.fromScreenLocation(new PointF((float) x_4, (float) y_4));
                    shipSourceCode3 += String.format("%s%f,%f],[%f,%f],[%f,%f],[%f,%f%s",
                            "{\"type\": \"Feature\",\"geometry\": {\"type\": \"Polygon\",\"coordinates\": [[ [",
                            latLng1.getLongitude(), latLng1.getLatitude(),
                            latLng2.getLongitude(), latLng2.getLatitude(),
                            latLng3.getLongitude(), latLng3.getLatitude(),
                            latLng1.getLongitude(), latLng1.getLatitude(),
                            "] ]]}}");
                    // pfLast advances so that the next segment starts from this vertex.
                    pfLast = pfCurr;
                } else if (i == 0) {
                    pfLast = mGarraRio.toScreenLocation(latLng);
                }

                if (i != route.getPositions().size() - 1) {
                    shipSourceCode2 += ",";
                    if (i > 0) {
                        shipSourceCode3 += ",";
                    }
                }


            }
            shipSourceCode2 += "]}";
            shipSourceCode3 += "]}";
            mGarraRio.beginAddSource();
            mGarraRio.addSource(sourceid1, shipSourceCode1);
            mGarraRio.addSource(sourceid2, shipSourceCode2);
            mGarraRio.addSource(sourceid3, shipSourceCode3);
            mGarraRio.endAddSource();
            mGarraRio.updateSource();
        }
    }

    /************************************************************
     * 函数功能：向量旋转
     * 输入参数：px,py 给定向量
     * ang 旋转角度
     * isChLen 是否调整向量长度,
     * newLen 向量长度
     * 返回参数：double[]型，含两个元素，旋转后向量
     ************************************************************/
    public double[] rotateVec(int px, int py, double ang, boolean isChLen, double newLen) {
        double[] mathstr = new double[2];
        // Standard 2-D rotation by ang radians. With isChLen the result is rescaled to newLen, so
        // (100,0) turned by atan(1/3) with length √2250 gives (45,15). The arrow code passes true.
        double vx = px * Math.cos(ang) - py * Math.sin(ang);
        double vy = px * Math.sin(ang) + py * Math.cos(ang);
        if (isChLen) {
            double d = Math.sqrt(vx * vx + vy * vy);
            vx = vx / d * newLen;
            vy = vy / d * newLen;
            mathstr[0] = vx;
            mathstr[1] = vy;
        }
        return mathstr;
    }

    private void onScalBarChange()
    {
        //获取占位图
        LinearLayout lpos = (LinearLayout) findViewById(R.id.ll_position);
        View titleLayout = findViewById(R.id.title);
//        获取这个组件在屏幕中呈现的位置。这个方法不会存在无法获取尺寸的问题。
        int location[] = new int[2];
        lpos.getLocationOnScreen(location);
        int scalBarNetX = location[0] + lpos.getWidth() + 20;
        int scalBarNetY = location[1] + 30 - titleLayout.getHeight();

        // Night maps draw the bar in the gray font colour, the others in black.
        if (PreferenceCache.getMap().equals("night")) {
            mGarraRio.showScaleBar(30, Paint.Style.STROKE, getResources().getColor(R.color.font_gray), 5.0f, scalBarNetX, scalBarNetY, true);
        } else {
            mGarraRio.showScaleBar(30, Paint.Style.STROKE, Color.BLACK, 5.0f, scalBarNetX, scalBarNetY, true);
        }
    }

    /**
     * Evaluated once when the activity is constructed, so a later isNetBuoy change only applies to
     * new instances.
     */
    private String formatString = (PreferenceCache.isNetBuoy()) ? "chart://river_web_%s_%s.json" : "chart://river_%s_%s.json";

    private void onMapStyleChanged() {
        String background = PreferenceCache.getMap();
        String style = PreferenceCache.getMAP_STYLE();
        // The first placeholder takes MAP_STYLE and the second the map background; nothing is
        // applied before mGarraRio exists.
        String newStyle = String.format(formatString, style, background);
        if (mGarraRio != null) {
            mGarraRio.setStyleUrl(newStyle);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // An unsaved route or marker asks first and consumes the key. Unsaved measure mode falls
        // through to the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isSave) {
            if ("2".equals(isShow)) {
                DeleteDialog dialog = new DeleteDialog(this, R.style.My_Dialog, "航线未保存，是否退出?", new DeleteDialog.deleteCallBack() {
                    @Override
                    public void deleteSelete() {
                        finish();
                    }
                });
                dialog.show();
                // The dialog decides; the key must not go on to the default back handling.
                return true;
            } else if ("1".equals(isShow)) {
                if (getIntent().getStringExtra("inform").equals("1")) {
                    DeleteDialog dialog = new DeleteDialog(this, R.style.My_Dialog, "标注信息未保存，是否退出?", new DeleteDialog.deleteCallBack() {
                        @Override
                        public void deleteSelete() {
                            finish();
                        }
                    });
                    dialog.show();
                } else {
                    DeleteDialog dialog = new DeleteDialog(this, R.style.My_Dialog, "反馈信息未保存，是否退出?", new DeleteDialog.deleteCallBack() {
                        @Override
                        public void deleteSelete() {
                            finish();
                        }
                    });
                    dialog.show();
                }
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK && isSave) {
            Intent result = new Intent();
            if ("1".equals(isShow)) {
                result.putExtra("lat", String.valueOf(markerPos.getLatitude()));
                result.putExtra("lon", String.valueOf(markerPos.getLongitude()));
            }
            setResult(RESULT_OK, result);
            finish();
        }


        return super.onKeyDown(keyCode, event);
    }
    private double Angle(PointF targetPt, PointF centerPt) {
        // The result is in degrees in the range 0 to 360. A target up-left of the centre (dx =
        // -10, dy = -10) gives -135 + 90 = -45, which is stored as 315.
        double theta = Math.atan2(targetPt.y - centerPt.y, targetPt.x - centerPt.x) + Math.PI / 2;
        double angle = Math.toDegrees(theta);
        if (angle < 0) {
            angle += 360;
        }
        return angle;

    }

    /**
     * 添加标注：在 garraRio 上画出 mapmarkers.json 的标注，返回画上的标注（主页刷新时据此移除）
     */
    public static List<Marker> showMarkers(GarraRio garraRio) {
        List<Marker> markers = new ArrayList<>();
        // Any failure is logged and the markers added so far are returned; a missing file gives an
        // empty list.
        try {
            String filePath = CJGISApp.getAppContext().getFilesDir() + "/garrario_offline_map/mapmarkers.json";
            File file = new File(filePath);
            if (file.exists()) {
                try {
                    BufferedReader reader = new BufferedReader(new FileReader(new File(filePath)));
                    try {
                        // Only the first line is read, so the whole JSON array must be on that
                        // line. Each element is mapped to MapMarker with Gson and added with its
                        // name as title and its description, or "", as snippet.
                        String line = reader.readLine();
                        Gson gson = new GsonBuilder().create();
                        JSONArray marks = new JSONArray(line);
                        for (int i = 0; i < marks.length(); i++) {
                            MapMarker mapMarker = gson.fromJson(marks.get(i).toString(), MapMarker.class);
                            if (mapMarker != null) {
                                MarkerOptions mo = new MarkerOptions();
                                mo.setPosition(new LatLng(mapMarker.getLat(), mapMarker.getLon()));
                                mo.setTitle(mapMarker.getName());
                                mo.setSnippet(mapMarker.getDescrib() == null ? "" : mapMarker.getDescrib());
                                markers.add(garraRio.addMarker(mo));
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // An IOException from close reaches the outer catch, which keeps the
                        // markers already added.
                        reader.close();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return markers;
    }


    //获取屏幕分辨率
    public void getScreenDensity_ByWindowManager() {
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        int mScreenWidth = mDisplayMetrics.widthPixels;
        int mScreenHeight = mDisplayMetrics.heightPixels;
        float density = mDisplayMetrics.density;
        int densityDpi = mDisplayMetrics.densityDpi;//dpi为160时，1个dps=1个pixel
        // Picks the own-ship source pair by display density: below 240 dpi index 2, above 480
        // index 1. Between those values the static index keeps its current value, which is 0
        // unless an earlier instance changed it.
        if (densityDpi < 240) {
            OWNSHIP_CIRCLES_INDEX = 2;
        } else if (densityDpi > 480) {
            OWNSHIP_CIRCLES_INDEX = 1;
        }
    }

    /**
     * Static, so the choice is shared by every instance of this activity.
     */
    private static int OWNSHIP_CIRCLES_INDEX = 0;
    /**
     * Each row names the two sources that together draw the own-ship symbol; the row is selected
     * by OWNSHIP_CIRCLES_INDEX.
     */
    private static final String[][] OWNSHIP_CIRCLES = {
            {"composite-ownship-circle1", "composite-ownship-circle2"}, //用于显示本船当前位置的矢量要素上，由两个要素组成。
            {"composite-ownship-circle1s", "composite-ownship-circle2s"}, //用于显示本船当前位置的矢量要素上，由两个要素组成。
            {"composite-ownship-circle1b", "composite-ownship-circle2b"} //用于显示本船当前位置的矢量要素上，由两个要素组成。
    };

    public void updateOwnShipSource(String ownShipGeoJson) //更新本船位置信息
    {
        // The same point GeoJSON is written into both sources of the selected pair.
        mGarraRio.beginAddSource();
        String sourceid = OWNSHIP_CIRCLES[OWNSHIP_CIRCLES_INDEX][0];
        mGarraRio.addSource(sourceid, ownShipGeoJson);
        sourceid = OWNSHIP_CIRCLES[OWNSHIP_CIRCLES_INDEX][1];
        mGarraRio.addSource(sourceid, ownShipGeoJson);
        mGarraRio.updateSource();
        mGarraRio.endAddSource();
    }
    private class ReceiverReplyMsgHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            String geoJson;
            switch (msg.what) {

                case LocationService.MSG_LOCATION:
                    // Only a RESULT of "OK" carries a position. It is stored for ll_position and
                    // drawn as a lon-first point; any other reply shows a toast.
                    if ("OK".equals(msg.getData().getString("RESULT"))) {
                        lat  = msg.getData().getDouble("lat");
                        lon = msg.getData().getDouble("lon");

                        geoJson = "{\"type\": \"Feature\",\"geometry\": {\"type\": \"Point\",\"coordinates\":["
                                + lon + "," + lat+ "]}}";
                        //画在地图
                        updateOwnShipSource(geoJson);
                    } else {
                        AlertUtil.toast("GPS可能未开启，无法定位！");
                    }
                    break;

                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }
}
