/*
 * Hosts the chart fragment and a bar of buttons that open the other screens. When the map object
 * arrives, it restores the last centre and zoom, applies display settings and shares the map with
 * ShipManager and ChartObjectsUtil. A bound LocationService is polled once a second through
 * Messengers, and each OK reply redraws the own ship and feeds NavAlarmManager. Broadcasts on
 * Constants.AIS_INFO drive redraws of ships, buoys, water stations and marks. Results from the
 * mark, ship and search screens come back under request codes 1, 2 and 3 and recentre the chart.
 */
package com.elnenix.cjtitlegis;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.content.FileProvider;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import cn.elnenix.cjmc.alarm.NavAlarmManager;
import cn.elnenix.cjmc.chart.ChartObjectsUtil;
import cn.elnenix.cjmc.dbmodel.RouteLocation;
import cn.elnenix.cjmc.position.Position;
import cn.elnenix.cjmc.service.LocationService;
import cn.elnenix.cjmc.ship.ShipManager;
import cn.elnenix.cjmc.util.Constants;
import cn.elnenix.cjmc.util.UrlParmUtil;

import com.elnenix.cjtitlegis.biz.VersionBiz;
import com.elnenix.cjtitlegis.models.AisShipDyn;
import com.elnenix.cjtitlegis.models.VersionapkModel;
import com.elnenix.cjtitlegis.storage.PreferenceCache;
import com.elnenix.cjtitlegis.ui.activity.LineActivity;
import com.elnenix.cjtitlegis.ui.activity.MarkListActivity;
import com.elnenix.cjtitlegis.ui.activity.line.LineListActivity;
import com.elnenix.cjtitlegis.ui.activity.CDActivity;
import com.elnenix.cjtitlegis.ui.activity.HDGGActivity;
import com.elnenix.cjtitlegis.ui.activity.SWListActivity;
import com.elnenix.cjtitlegis.ui.activity.UpdataActivity;
import com.elnenix.cjtitlegis.ui.activity.LoginActivity;
import com.elnenix.cjtitlegis.ui.activity.ShipActivity;
import com.elnenix.cjtitlegis.ui.activity.ShipCDActivity;
import com.elnenix.cjtitlegis.ui.activity.ShipDetailActivity;
import com.elnenix.cjtitlegis.ui.activity.ShipSearchActivity;
import com.elnenix.cjtitlegis.ui.activity.WSActivity;
import com.elnenix.cjtitlegis.ui.activity.OfflineMapNewActivity;
import com.elnenix.cjtitlegis.ui.activity.WBSearchActivity;
import com.elnenix.cjtitlegis.ui.activity.HelpListActivity;
import com.elnenix.cjtitlegis.ui.activity.SuggestActivity;
import com.elnenix.cjtitlegis.ui.activity.InBoxActivity;
import com.elnenix.cjtitlegis.ui.dialog.APKUpdataDialog;
import com.elnenix.cjtitlegis.ui.dialog.SettingDialog;
import com.elnenix.cjtitlegis.ui.popwindow.LegendPopUpWindow;
import com.elnenix.cjtitlegis.ui.popwindow.ReportPopupWindow;
import com.elnenix.cjtitlegis.utils.AlertUtil;
import com.elnenix.cjtitlegis.utils.DownLoadFile;
import com.elnenix.cjtitlegis.utils.NetUtil;
import com.elnenix.cjtitlegis.utils.httputils.Xutils;
import com.garrario.hdmapsdk.annotations.Marker;
import com.garrario.hdmapsdk.annotations.MarkerOptions;
import com.garrario.hdmapsdk.geometry.LatLng;
import com.garrario.hdmapsdk.maps.GarraRio;
import com.garrario.hdmapsdk.maps.MapView;
import com.garrario.hdmapsdk.maps.OnMapReadyCallback;
import com.garrario.hdmapsdk.maps.SupportMapFragment;

import org.litepal.crud.DataSupport;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页：海图，以及打开各功能的按钮栏
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Stays null until onMapReady assigns it, only once; later callbacks keep the first map.
     */
    public GarraRio mGarraRio;
    /**
     * Holds the function buttons. Each child gets this activity as its click listener in onCreate,
     * and the bar is hidden while the legend shows.
     */
    private LinearLayout llBtns;

    /**
     * ShipManager 的通知：AIS 数据到了就重画船舶，点选了船舶就打开船舶详情
     */
    private final BroadcastReceiver aisReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // MESS_TYPE selects the action; a type matched by no branch below, or a missing extra,
            // does nothing.
            Constants.MessageType type = (Constants.MessageType) intent.getSerializableExtra("MESS_TYPE");
            if (type == Constants.MessageType.MAP_REFRESH) {
                // Handled entirely by ShipManager, which received the map in onMapReady.
                ShipManager._instance.reFreshAisShip();
            } else if (mGarraRio != null && type == Constants.MessageType.BUOY_REFRESH) {
                // the chart style with network buoys shows them from web_bouy_data.json
                onMapStyleChanged();
            } else if (type == Constants.MessageType.BUOY_REFRESH_FAILURE) {
                // Only a toast is shown; the chart keeps the buoys it already had.
                AlertUtil.t(MainActivity.this, "网络航标更新失败");
            } else if (mGarraRio != null && type == Constants.MessageType.WATER_LOAD) {
                // the water-station layer reads web_watmea_data.json again
                mGarraRio.invalidate();
            } else if (mGarraRio != null && type == Constants.MessageType.REFRESH_MARKER) {
                // Redraws the saved marks after removing the ones drawn before (see showMarks).
                showMarks();
            } else if (type == Constants.MessageType.ON_SELECTED_SHIP && "2".equals(intent.getStringExtra("type"))) {
                // Only a selection sent with type "2" opens details here; other types are ignored.
                // The result returns under request code 2, the code the ship screens also use, so
                // choosing to locate the ship in the details screen recentres the chart.
                AisShipDyn ship = (AisShipDyn) intent.getSerializableExtra("SELECTED_SHIP");
                Intent detail = new Intent(MainActivity.this, ShipDetailActivity.class);
                detail.putExtra("shipTeamId", ship.getMmsi());
                detail.putExtra("model", ship.getShipMessagementModel());
                startActivityForResult(detail, 2);
            }
        }
    };

    /**
     * 本船位置：每秒向 LocationService 要一次定位（what 3003），回复交给 onFix
     */
    private Messenger mLocationService;
    /**
     * Keeps the service's Messenger only while bound. A null value makes mLocationRequest skip the
     * send but keep its one-second schedule.
     */
    private final ServiceConnection mLocationConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mLocationService = new Messenger(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mLocationService = null;
        }
    };
    /**
     * Runs on the main looper, so onFix and its map calls happen on the UI thread; messages other
     * than MSG_LOCATION are dropped.
     */
    private final Handler mLocationHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == LocationService.MSG_LOCATION) {
                onFix(msg.getData());
            }
        }
    };
    /**
     * Sent as replyTo with every request, so LocationService answers into mLocationHandler.
     */
    private final Messenger mLocationReply = new Messenger(mLocationHandler);
    /**
     * Reposts itself every 1000 ms whether or not a request went out. Polling therefore starts
     * before the bind completes and goes on until onDestroy removes it.
     */
    private final Runnable mLocationRequest = new Runnable() {
        @Override
        public void run() {
            if (mLocationService != null) {
                Message msg = Message.obtain(null, LocationService.MSG_LOCATION);
                msg.replyTo = mLocationReply;
                // A send to a dead service throws; the error is logged and the next tick tries
                // again.
                try {
                    mLocationService.send(msg);
                } catch (Exception e) {
                    Log.w("MainActivity", "location request failed", e);
                }
            }
            mLocationHandler.postDelayed(this, 1000);
        }
    };
    /**
     * The single marker from the latest chart-search result; it is replaced when the next result
     * arrives.
     */
    private Marker searchMarker;
    /**
     * Markers drawn for the saved marks, kept so showMarks can remove them before drawing again.
     */
    private List<Marker> markMarkers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        llBtns = (LinearLayout) findViewById(R.id.ll_btns);
        for (int i = 0; i < llBtns.getChildCount(); i++) {
            llBtns.getChildAt(i).setOnClickListener(this);
        }
        // The screen size is stored in Constants for other classes to read.
        Constants.screenWidth = getResources().getDisplayMetrics().widthPixels;
        Constants.screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Context.RECEIVER_NOT_EXPORTED exists from API 33 on; it keeps broadcasts sent by other
        // apps out of this receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(aisReceiver, new IntentFilter(Constants.AIS_INFO), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(aisReceiver, new IntentFilter(Constants.AIS_INFO));
        }
        // Reuses the fragment that the fragment manager restored after recreation, found by its
        // tag, so a second map is not added on top.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentByTag("mapfragment");
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.frame_container, mapFragment, "mapfragment").commit();
        }
        // BIND_AUTO_CREATE creates LocationService if it is not running; the binding is released
        // in onDestroy.
        bindService(new Intent(this, LocationService.class), mLocationConnection, Context.BIND_AUTO_CREATE);
        // The first request runs at once, but binding completes asynchronously, so
        // mLocationService is usually still null then and that tick only schedules the next one.
        mLocationHandler.post(mLocationRequest);
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GarraRio garraRio) {
                // The null check keeps the first map if the callback fires again, so the listeners
                // are not registered twice.
                if (mGarraRio == null) {
                    mGarraRio = garraRio;
                    mGarraRio.setMinZoom(3.0);
                    mGarraRio.setMaxZoom(17);
                    // Restores the centre and zoom stored by the change listener below, so the
                    // chart reopens where it was left.
                    mGarraRio.setZoom(PreferenceCache.getLastZoom());
                    mGarraRio.setLatLng(new LatLng(PreferenceCache.getLastLat(), PreferenceCache.getLastLon()));
                    mGarraRio.addOnMapChangedListener(new MapView.OnMapChangedListener() {
                        @Override
                        public void onMapChanged(int change) {
                            // Change 6 redraws the selected route and the saved marks; changes 3
                            // and 4 store the centre and zoom and rescale the AIS ships.
                            if (change == 6) {
                                showSelectedRoute();
                                showMarks();
                            } else if (change == 3 || change == 4) {
                                // LineActivity opens where the main chart was left
                                LatLng centre = mGarraRio.getLatLng();
                                // The position is stored as a float, which keeps about seven
                                // significant digits, roughly a metre at these coordinates.
                                PreferenceCache.putLastLat((float) centre.getLatitude());
                                PreferenceCache.putLastLon((float) centre.getLongitude());
                                PreferenceCache.putLastZoom((float) mGarraRio.getZoom());
                                ShipManager._instance.onZoomChangeAisShip();
                            }
                        }
                    });
                    // Sets the style and layers from PreferenceCache before the map is shared with
                    // ShipManager and ChartObjectsUtil, which draw on it from their own code.
                    applySettings();
                    ShipManager._instance.setmGarraRio(mGarraRio);
                    // fences already loaded (e.g. before the screen was made anew)
                    ShipManager._instance.reLoadEfence();
                    ChartObjectsUtil.getSingleton().setmGarraRio(mGarraRio);
                    mGarraRio.setOnMapClickListener(new GarraRio.OnMapClickListener() {
                        @Override
                        public void onMapClick(LatLng point) {
                            ShipManager._instance.onCheckSelectShip(point);
                        }
                    });
                }
            }
        });
        // Runs on every creation, whether or not the map is ready yet.
        checkVersion();
    }

    /**
     * 向服务器查询当前版本，比本机新时弹出更新提示
     */
    private void checkVersion() {
        Map<String, Object> maps = new HashMap<>();
        // organizationId and a millisecond timeStamp go through UrlParmUtil.generateUrlParam to
        // build the query string.
        maps.put("organizationId", "100001");
        maps.put("timeStamp", String.valueOf(System.currentTimeMillis()));
        Xutils.getInstance().get(MtouConstants.MATOU_URL + "/versionService/getVersion?", UrlParmUtil.generateUrlParam(maps), new Xutils.XCallBack() {
            @Override
            public void onResponse(String data) {
                final VersionapkModel model = VersionBiz.getdata(data);
                String current = "";
                try {
                    // If the package lookup fails, current stays "". isNewer reads that as version
                    // 0, so any server version with a non-zero numeric part counts as newer.
                    current = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // The response arrives asynchronously, so isFinishing keeps the dialog from
                // opening on an activity that is closing.
                if (isFinishing() || !isNewer(model.getVersion(), current)) {
                    return;
                }
                // With forceUpdate "1", closing the dialog also finishes the home screen.
                final boolean force = "1".equals(model.getForceUpdate());
                new APKUpdataDialog(MainActivity.this, R.style.My_Dialog, getString(R.string.app_name), force, model.getVersion(), new APKUpdataDialog.CallBack() {
                    @Override
                    public void submit() {
                        downloadApk(model.getAppUrl());
                    }

                    @Override
                    public void close() {
                        if (force) {
                            finish();
                        }
                    }
                }).show();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 版本号逐段按数字比较，如 1.10 比 1.9 新
     */
    private static boolean isNewer(String version, String current) {
        if (version == null || current == null) {
            return false;
        }
        // Example: "1.10" against "1.9" compares 1 with 1, then 10 with 9, and gives true. "1.2"
        // against "1.2.0" pads the shorter one with 0 and gives false. Non-numeric parts such as
        // "2-beta" count as 0.
        String[] a = version.split("\\.");
        String[] b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length && a[i].matches("\\d+") ? Long.parseLong(a[i]) : 0;
            long y = i < b.length && b[i].matches("\\d+") ? Long.parseLong(b[i]) : 0;
            // The first part that differs decides; when every part is equal, the version is not
            // newer.
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    /**
     * 下载新版本的安装包，完成后交给系统安装
     */
    private void downloadApk(String appUrl) {
        // The download always goes to this one path in the app's files directory, and any earlier
        // file there is removed first.
        final File apk = new File(getFilesDir(), "apk/cjgis.apk");
        apk.delete();
        AlertUtil.t(this, "正在下载新版本");
        DownLoadFile downLoadFile = new DownLoadFile(this, appUrl, apk.getPath(), 1);
        downLoadFile.setOnDownLoadListener(new DownLoadFile.DownLoadListener() {
            @Override
            public void getProgress(int progress) {
            }

            @Override
            public void onComplete() {
                Uri uri = FileProvider.getUriForFile(MainActivity.this, getPackageName() + ".fileprovider", apk);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                // READ_URI_PERMISSION lets the installer read the file; NEW_TASK starts the
                // installer in its own task.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            @Override
            public void onFailure() {
                AlertUtil.t(MainActivity.this, "新版本下载失败");
            }
        });
        downLoadFile.downLoad();
    }

    /**
     * 按设置的样式和背景加载海图，格式同 LineActivity
     */
    private void onMapStyleChanged() {
        String format = PreferenceCache.isNetBuoy() ? "chart://river_web_%s_%s.json" : "chart://river_%s_%s.json";
        mGarraRio.setStyleUrl(String.format(format, PreferenceCache.getMAP_STYLE(), PreferenceCache.getMap()));
    }

    /**
     * 按设置显示海图：样式与背景（网络航标在带 web 的样式里），区域地图，水位站
     */
    private void applySettings() {
        // The satellite layers show only when the intent-map switch is on and the background is
        // day; otherwise the land-area layer shows instead, so exactly one of the two is visible.
        boolean areaMap = PreferenceCache.isIntentMap() && "day".equals(PreferenceCache.getMap());
        mGarraRio.showLayer("satellite", areaMap);
        mGarraRio.showLayer("text-satellite", areaMap);
        mGarraRio.showLayer("River-LNDARE_2_0_0", !areaMap);
        mGarraRio.showLayer("watmea", PreferenceCache.isWaterStation());
        onMapStyleChanged();
    }

    /**
     * 设置框关闭时应用设置；打开的网络航标、水位站马上更新，AIS 开关切换时重新获取或清除船舶
     */
    private void showSettings() {
        // The switches are read before the dialog opens, so onDismiss acts only on changes. Buoys
        // and water stations are fetched only when switched on, and AIS is toggled on any change.
        final boolean netBuoy = PreferenceCache.isNetBuoy();
        final boolean waterStation = PreferenceCache.isWaterStation();
        final boolean ais = PreferenceCache.isAisShowHide();
        // The dialog is told whether any network is available.
        SettingDialog dialog = new SettingDialog(this, R.style.My_Dialog, NetUtil.getNetWorkState(this) != NetUtil.NETWORK_NONE);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // applySettings runs on every dismissal, even when nothing changed.
                applySettings();
                if (!netBuoy && PreferenceCache.isNetBuoy()) {
                    ShipManager._instance.getAllBuoys(1);
                }
                if (!waterStation && PreferenceCache.isWaterStation()) {
                    ShipManager._instance.getAllWaterStation();
                }
                if (ais != PreferenceCache.isAisShowHide()) {
                    ShipManager._instance.onSwitchNavMode(true);
                }
            }
        });
        dialog.show();
    }

    /**
     * LocationService 的回复：位置（海图坐标）存入 PreferenceCache，画本船，交给语音报警
     */
    private void onFix(Bundle data) {
        // Replies other than OK, such as NO_FIX or TRANS_ERROR, and replies arriving before the
        // map exists are dropped; the last own-ship position stays drawn.
        if (!"OK".equals(data.getString("RESULT")) || mGarraRio == null) {
            return;
        }
        double lat = data.getDouble("lat");
        double lon = data.getDouble("lon");
        // Saved as "lat,lon" in chart coordinates, e.g. "30.5,114.3".
        PreferenceCache.putLocation(lat + "," + lon);
        // GeoJSON puts longitude first, hence [lon,lat].
        String ownShip = "{\"type\": \"Feature\",\"geometry\": {\"type\": \"Point\",\"coordinates\":[" + lon + "," + lat + "]}}";
        // Both own-ship sources get the same point inside one begin/end pair.
        mGarraRio.beginAddSource();
        mGarraRio.addSource("composite-ownship-circle1", ownShip);
        mGarraRio.addSource("composite-ownship-circle2", ownShip);
        mGarraRio.endAddSource();
        // Course is in degrees and sog in knots, as LocationService fills them.
        NavAlarmManager._instance.updateAlarmInfo(new Position(lat, lon), data.getFloat("course"), data.getFloat("sog"), mGarraRio);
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
        // Points are ordered by row id, not by their index column. A route id of "-1" matches no
        // rows and takes the empty branch.
        List<RouteLocation> points = DataSupport.where("parentId = ? order by id", PreferenceCache.getRouteId()).find(RouteLocation.class);
        // An empty result clears both route sources, so a route that is no longer chosen
        // disappears.
        if (points.isEmpty()) {
            mGarraRio.removeSource("composite-route-line");
            mGarraRio.removeSource("composite-route-circle");
            return;
        }
        StringBuilder line = new StringBuilder("{\"type\": \"Feature\",\"geometry\": {\"type\": \"LineString\",\"coordinates\": [");
        StringBuilder circles = new StringBuilder("{\"type\": \"FeatureCollection\",\"features\": [");
        for (int i = 0; i < points.size(); i++) {
            // %f prints six decimals, e.g. [114.300000,30.500000].
            String point = String.format("[%f,%f]", points.get(i).getLon(), points.get(i).getLat());
            // The comma is added only from the second point on, so the JSON arrays get no trailing
            // comma.
            line.append(i == 0 ? "" : ",").append(point);
            circles.append(i == 0 ? "" : ",").append("{\"type\": \"Feature\",\"geometry\": {\"type\": \"Point\",\"coordinates\": ").append(point).append("}}");
        }
        mGarraRio.beginAddSource();
        mGarraRio.addSource("composite-route-line", line.append("]}}").toString());
        mGarraRio.addSource("composite-route-circle", circles.append("]}").toString());
        mGarraRio.endAddSource();
        mGarraRio.updateSource();
    }

    /**
     * 标注列表里保存的标注（mapmarkers.json），先移除上次画的
     */
    private void showMarks() {
        // Old markers are removed before LineActivity.showMarkers draws the saved set and returns
        // the new list, so marks do not pile up over repeated refreshes.
        for (Marker marker : markMarkers) {
            mGarraRio.removeMarker(marker);
        }
        markMarkers = LineActivity.showMarkers(mGarraRio);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // a mark chosen in MarkListActivity ("显示")
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            // Request 1 comes from MarkListActivity; lat and lon arrive as strings and are parsed
            // here.
            mGarraRio.setLatLng(new LatLng(Double.parseDouble(data.getStringExtra("lat")), Double.parseDouble(data.getStringExtra("lon"))));
        }
        // 海图搜索里选了“定位”的地名或航标：标在图上并移到图中央
        if (requestCode == 3 && resultCode == RESULT_OK && data != null && data.getStringExtra("lat") != null) {
            // Request 3 is the chart search; a result without lat does nothing.
            LatLng position = new LatLng(Double.parseDouble(data.getStringExtra("lat")), Double.parseDouble(data.getStringExtra("lon")));
            // Only one search marker exists at a time.
            if (searchMarker != null) {
                mGarraRio.removeMarker(searchMarker);
            }
            MarkerOptions options = new MarkerOptions();
            options.setPosition(position);
            options.setTitle(data.getStringExtra("name"));
            searchMarker = mGarraRio.addMarker(options);
            mGarraRio.setLatLng(position);
        }
        // 船舶界面里选了“定位”的船：选中它并移到图中央
        if (requestCode == 2 && resultCode == RESULT_OK && data != null && data.getStringExtra("SEL_SHIP_JSON") != null) {
            // Request 2 is shared by ShipActivity, ShipSearchActivity and ShipDetailActivity. The
            // chosen ship's JSON goes to ShipManager and the chart moves before getAisDynsByLatLon
            // is called.
            ShipManager._instance.setSelShipJson(data.getStringExtra("SEL_SHIP_JSON"));
            mGarraRio.setLatLng(new LatLng(Double.parseDouble(data.getStringExtra("lat")), Double.parseDouble(data.getStringExtra("lon"))));
            ShipManager._instance.getAisDynsByLatLon();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The legend and settings buttons need the map and do nothing before it is ready.
            case R.id.btn_legend:
                if (mGarraRio == null) {
                    break;
                }
                // The button bar is hidden while the legend shows, and the popup is given llBtns.
                llBtns.setVisibility(View.GONE);
                new LegendPopUpWindow(this, llBtns).showAtLocation((View) findViewById(R.id.frame_container), Gravity.CENTER, 0, 0);
                break;
            case R.id.btn_ship:
                // Ship screens use request 2, the mark list 1 and the chart search 3, matching the
                // branches in onActivityResult.
                startActivityForResult(new Intent(this, ShipActivity.class), 2);
                break;
            case R.id.btn_ship_search:
                startActivityForResult(new Intent(this, ShipSearchActivity.class), 2);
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
            case R.id.btn_setting:
                if (mGarraRio != null) {
                    showSettings();
                }
                break;
            case R.id.btn_wb_search:
                startActivityForResult(new Intent(this, WBSearchActivity.class).putExtra("text", ""), 3);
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
            case R.id.btn_offline_map:
                startActivity(new Intent(this, OfflineMapNewActivity.class));
                break;
            case R.id.btn_help:
                startActivity(new Intent(this, HelpListActivity.class));
                break;
            case R.id.btn_suggest:
                startActivity(new Intent(this, SuggestActivity.class));
                break;
            case R.id.btn_inbox:
                startActivity(new Intent(this, InBoxActivity.class));
                break;
            case R.id.btn_report:
                // Reporting needs the auto-login flag; without it the login screen opens instead.
                if (!PreferenceCache.isAutoLogin()) {
                    startActivity(new Intent(this, LoginActivity.class));
                    break;
                }
                new ReportPopupWindow(this).showAtLocation((View) findViewById(R.id.frame_container), Gravity.BOTTOM, 0, 0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Polling stops first, so no request is sent after unbinding; the receiver registered in
        // onCreate is removed here.
        mLocationHandler.removeCallbacks(mLocationRequest);
        unbindService(mLocationConnection);
        unregisterReceiver(aisReceiver);
        super.onDestroy();
    }
}
