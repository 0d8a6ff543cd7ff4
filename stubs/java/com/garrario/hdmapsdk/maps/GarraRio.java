package com.garrario.hdmapsdk.maps;

import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;

import com.garrario.hdmapsdk.annotations.Marker;
import com.garrario.hdmapsdk.annotations.MarkerOptions;
import com.garrario.hdmapsdk.geometry.LatLng;
import com.garrario.hdmapsdk.models.chart.PlaceNameInfo;
import com.garrario.hdmapsdk.models.shapes.OneClassShape;
import com.garrario.hdmapsdk.models.shapes.ShapeCoordPoint;
import com.garrario.hdmapsdk.models.shapes.ShapeData;
import com.garrario.hdmapsdk.models.shapes.SingleDbfObj;
import com.garrario.hdmapsdk.models.shapes.SingleShapeObj;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the chart SDK's map controller, which cannot be had here. Written from the app's
 * calls, not from the SDK; it renders nothing. It keeps the camera and projects with Web Mercator
 * (256-px tiles times 2^zoom, the camera centre at the middle of the view), keeps the sources,
 * layer switches, markers and style URL, reports map loaded (6) and camera changed (3) and taps on
 * the main thread, and answers the chart queries from the chart-object file that the bundled chart
 * package unpacks into files/garrario_offline_map/chart_objects.json. Any thread may call it.
 * The style's network layers read the files the app writes beside it when the style loads and on
 * invalidate(): a "river_web_" style shows the buoys of web_bouy_data.json, and the "watmea" layer
 * (unless switched off) the water stations of web_watmea_data.json, each kept as a point
 * FeatureCollection under the source id "web-buoy" or "web-watmea".
 */
public class GarraRio {

    public interface OnMapClickListener {
        void onMapClick(@NonNull LatLng point);
    }

    static final int REGION_DID_CHANGE = 3;
    static final int DID_FINISH_LOADING_MAP = 6;

    private static final String TAG = "GarraRio";
    private static final String CHART_FILE = "garrario_offline_map/chart_objects.json";
    private static final String BUOY_FILE = "garrario_offline_map/web_bouy_data.json";
    private static final String WATER_FILE = "garrario_offline_map/web_watmea_data.json";
    private static final double TILE_SIZE = 256;
    private static final double MAX_LAT = 85.05112878;
    /** The six aid fields in the order getWebAidType receives them. */
    private static final String[] AID_FIELDS = {"ct", "cb", "atnshp", "cattype", "catvalue", "catbyd"};

    private final MapView mMapView;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings mUiSettings = new UiSettings();
    private final List<MapView.OnMapChangedListener> mChangeListeners = new CopyOnWriteArrayList<>();
    private volatile OnMapClickListener mClickListener;

    // Camera and view size, guarded by this.
    private double mLat;
    private double mLon;
    private double mZoom;
    private double mMinZoom = 0;
    // ScaleBarView has bar lengths for zoom 0 to 18 only.
    private double mMaxZoom = 18;
    private int mWidth;
    private int mHeight;

    // Sources (id to last GeoJSON), layers, markers and style, guarded by this. Between
    // beginAddSource and the first endAddSource or updateSource, changes wait in mPending
    // (a null value is a removal).
    private final Map<String, String> mSources = new HashMap<>();
    private final Map<String, String> mPending = new LinkedHashMap<>();
    private boolean mInBatch;
    private final Map<String, Boolean> mLayers = new HashMap<>();
    private final List<Marker> mMarkers = new ArrayList<>();
    private String mStyleUrl;

    private final Object mChartLock = new Object();
    private Chart mChart;

    GarraRio(MapView mapView) {
        this.mMapView = mapView;
    }

    // ---------------------------------------------------------------- camera and projection

    public synchronized double getZoom() {
        return mZoom;
    }

    public void setZoom(double zoom) {
        synchronized (this) {
            mZoom = clampZoom(zoom);
        }
        fireMapChanged(REGION_DID_CHANGE);
    }

    public synchronized void setMinZoom(double minZoom) {
        mMinZoom = minZoom;
        mZoom = clampZoom(mZoom);
    }

    public synchronized void setMaxZoom(double maxZoom) {
        mMaxZoom = maxZoom;
        mZoom = clampZoom(mZoom);
    }

    private double clampZoom(double zoom) {
        return Math.max(mMinZoom, Math.min(mMaxZoom, zoom));
    }

    public synchronized LatLng getLatLng() {
        return new LatLng(mLat, mLon);
    }

    public void setLatLng(LatLng latLng) {
        synchronized (this) {
            mLat = Math.max(-MAX_LAT, Math.min(MAX_LAT, latLng.getLatitude()));
            mLon = latLng.getLongitude();
        }
        fireMapChanged(REGION_DID_CHANGE);
    }

    synchronized void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public synchronized PointF toScreenLocation(LatLng latLng) {
        double world = TILE_SIZE * Math.pow(2, mZoom);
        double x = (mercatorX(latLng.getLongitude()) - mercatorX(mLon)) * world + mWidth / 2.0;
        double y = (mercatorY(latLng.getLatitude()) - mercatorY(mLat)) * world + mHeight / 2.0;
        return new PointF((float) x, (float) y);
    }

    public synchronized LatLng fromScreenLocation(PointF point) {
        double world = TILE_SIZE * Math.pow(2, mZoom);
        double x = mercatorX(mLon) + (point.x - mWidth / 2.0) / world;
        double y = mercatorY(mLat) + (point.y - mHeight / 2.0) / world;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(lat, x * 360 - 180);
    }

    /** Longitude to 0..1 across the world, west to east. */
    private static double mercatorX(double lon) {
        return (lon + 180) / 360;
    }

    /** Latitude to 0..1 down the world, north to south. */
    private static double mercatorY(double lat) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LAT, Math.min(MAX_LAT, lat))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    // ---------------------------------------------------------------- sources, layers, style

    public synchronized void addSource(String id, String geoJson) {
        if (mInBatch) {
            mPending.put(id, geoJson);
        } else {
            mSources.put(id, geoJson);
        }
    }

    public synchronized void removeSource(String id) {
        if (mInBatch) {
            mPending.put(id, null);
        } else {
            mSources.remove(id);
        }
    }

    public synchronized void beginAddSource() {
        mInBatch = true;
    }

    public synchronized void endAddSource() {
        commitPending();
        mInBatch = false;
    }

    public synchronized void updateSource() {
        commitPending();
    }

    private void commitPending() {
        for (Map.Entry<String, String> e : mPending.entrySet()) {
            if (e.getValue() == null) {
                mSources.remove(e.getKey());
            } else {
                mSources.put(e.getKey(), e.getValue());
            }
        }
        mPending.clear();
    }

    /** The last GeoJSON given for a source id, or null. */
    public synchronized String getSource(String id) {
        return mSources.get(id);
    }

    public synchronized void showLayer(String layerId, boolean visible) {
        mLayers.put(layerId, visible);
    }

    public void setStyleUrl(String styleUrl) {
        synchronized (this) {
            mStyleUrl = styleUrl;
        }
        loadWebLayers();
        fireMapChanged(DID_FINISH_LOADING_MAP);
    }

    /** Reads the network buoys and water stations for the style's layers (see the class comment). */
    private void loadWebLayers() {
        boolean buoys;
        boolean water;
        synchronized (this) {
            buoys = mStyleUrl != null && mStyleUrl.contains("river_web_");
            water = !Boolean.FALSE.equals(mLayers.get("watmea"));
        }
        String buoyJson = buoys ? points(BUOY_FILE, "longitude84", "latitude84", "nobjnm") : null;
        String waterJson = water ? points(WATER_FILE, "fpositionx", "fpositiony", "fname") : null;
        synchronized (this) {
            putOrRemove("web-buoy", buoyJson);
            putOrRemove("web-watmea", waterJson);
        }
    }

    private void putOrRemove(String id, String geoJson) {
        if (geoJson == null) {
            mSources.remove(id);
        } else {
            mSources.put(id, geoJson);
        }
    }

    /**
     * The rows of data.list in the file as a FeatureCollection of points titled by the name field;
     * null when the file is missing or unreadable.
     */
    private String points(String path, String lonField, String latField, String nameField) {
        File file = new File(mMapView.getContext().getFilesDir(), path);
        if (!file.exists()) {
            return null;
        }
        try {
            JSONArray rows = new JSONObject(readText(file)).getJSONObject("data").getJSONArray("list");
            JSONArray features = new JSONArray();
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                JSONObject geometry = new JSONObject().put("type", "Point").put("coordinates",
                        new JSONArray().put(row.getDouble(lonField)).put(row.getDouble(latField)));
                features.put(new JSONObject().put("type", "Feature").put("geometry", geometry)
                        .put("properties", new JSONObject().put("title", row.optString(nameField))));
            }
            return new JSONObject().put("type", "FeatureCollection").put("features", features).toString();
        } catch (Exception e) {
            Log.w(TAG, "cannot read " + file, e);
            return null;
        }
    }

    /** The plain background: dark for a night style, grey for dusk, pale water otherwise. */
    synchronized int backgroundColor() {
        if (mStyleUrl != null && mStyleUrl.contains("_night")) {
            return 0xFF1B2631;
        }
        if (mStyleUrl != null && mStyleUrl.contains("_dusk")) {
            return 0xFF5D6D7E;
        }
        return 0xFFD6EAF8;
    }

    public void invalidate() {
        loadWebLayers();
        refreshView();
    }

    /** Drops the chart objects read so far; the next query reads the file again. */
    public void clearDBCache() {
        synchronized (mChartLock) {
            mChart = null;
        }
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void showScaleBar(final int fontsize, final Paint.Style lineStyle, final int color,
                             final float lineWidth, final int screenX, final int screenY,
                             final boolean show) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mMapView.mScaleBar.showScaleBar(fontsize, lineStyle, color, lineWidth, screenX, screenY, show);
                mMapView.mScaleBar.update();
            }
        });
    }

    // ---------------------------------------------------------------- markers, listeners

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        synchronized (this) {
            mMarkers.add(marker);
        }
        refreshView();
        return marker;
    }

    public void removeMarker(Marker marker) {
        synchronized (this) {
            mMarkers.remove(marker);
        }
        refreshView();
    }

    synchronized List<Marker> getMarkers() {
        return new ArrayList<>(mMarkers);
    }

    public void addOnMapChangedListener(MapView.OnMapChangedListener listener) {
        mChangeListeners.add(listener);
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mClickListener = listener;
    }

    /** A tap on the view at (x, y); called on the main thread. */
    void onTap(float x, float y) {
        OnMapClickListener listener = mClickListener;
        if (listener != null) {
            listener.onMapClick(fromScreenLocation(new PointF(x, y)));
        }
    }

    private void fireMapChanged(final int change) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mMapView.refresh();
                for (MapView.OnMapChangedListener listener : mChangeListeners) {
                    listener.onMapChanged(change);
                }
            }
        });
    }

    private void refreshView() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mMapView.refresh();
            }
        });
    }

    // ---------------------------------------------------------------- chart queries

    /**
     * The chart objects whose extent meets the box, grouped by class. The flag and the zoom do
     * not narrow the answer. Null while no chart file can be read.
     */
    public List<OneClassShape> getSpecGeoRectShapeObjList(boolean flag, int zoom, double west,
                                                          double east, double north, double south) {
        Chart chart = chart();
        if (chart == null) {
            return null;
        }
        Map<String, OneClassShape> byClass = new LinkedHashMap<>();
        for (ChartObj o : chart.objects) {
            if (o.maxLon < west || o.minLon > east || o.maxLat < south || o.minLat > north) {
                continue;
            }
            ArrayList<ShapeCoordPoint> part = new ArrayList<>();
            for (double[] p : o.points) {
                part.add(new ShapeCoordPoint(p[1], p[0]));
            }
            ArrayList<ArrayList<ShapeCoordPoint>> parts = new ArrayList<>();
            parts.add(part);
            SingleShapeObj shape = new SingleShapeObj(o.geoType, 1, parts,
                    o.minLon, o.minLat, 0, 0, o.maxLon, o.maxLat, 0, 0);
            ArrayList<SingleDbfObj> fields = new ArrayList<>();
            for (Map.Entry<String, String> a : o.attributes.entrySet()) {
                // Every value is kept as text (type 0).
                fields.add(new SingleDbfObj(fields.size(), a.getKey(), a.getValue(), 0));
            }
            OneClassShape ocs = byClass.get(o.className);
            if (ocs == null) {
                ocs = new OneClassShape(o.className, o.geoType, new ArrayList<ShapeData>());
                byClass.put(o.className, ocs);
            }
            ocs.getShapeDataList().add(new ShapeData(shape, fields));
        }
        return new ArrayList<>(byClass.values());
    }

    /** Named objects whose NOBJNM or OBJNAM contains the keyword. */
    public ArrayList<PlaceNameInfo> getMatchedPlaceName(String keyword) {
        Chart chart = chart();
        if (chart == null) {
            return null;
        }
        ArrayList<PlaceNameInfo> found = new ArrayList<>();
        for (ChartObj o : chart.objects) {
            String name = o.placeName();
            if (name != null && (name.contains(keyword) || o.attribute("OBJNAM").contains(keyword))) {
                found.add(new PlaceNameInfo(name, toE7(o.points[0][1]), toE7(o.points[0][0]), o.file, o.objectId));
            }
        }
        return found;
    }

    /**
     * The attributes of the named object at (lat, lon) in units of 1e-7 degree, in the chart file
     * named without its extension; null when there is none.
     */
    public HashMap<String, String> getPlaceInfoDetail(String name, int lat, int lon, String fileName) {
        Chart chart = chart();
        if (chart == null) {
            return null;
        }
        for (ChartObj o : chart.objects) {
            if (name.equals(o.placeName()) && toE7(o.points[0][1]) == lat && toE7(o.points[0][0]) == lon
                    && baseName(o.file).equals(baseName(fileName))) {
                return new HashMap<>(o.attributes);
            }
        }
        return null;
    }

    /**
     * The aid type's display name for (ct, cb, atnshp, cattype, catvalue, catbyd): the name of the
     * first row of the file's aid-type table whose given fields all equal these; if none does, the
     * cattype text itself.
     */
    public String getWebAidType(List<String> data) {
        Chart chart = chart();
        if (chart != null) {
            for (Map<String, String> row : chart.aidTypes) {
                boolean match = true;
                for (int i = 0; i < AID_FIELDS.length && match; i++) {
                    String want = row.get(AID_FIELDS[i]);
                    String have = i < data.size() && data.get(i) != null ? data.get(i) : "";
                    match = want == null || want.equals(have);
                }
                if (match) {
                    return row.get("name");
                }
            }
        }
        return data.size() > 3 && data.get(3) != null ? data.get(3) : "";
    }

    private static int toE7(double degrees) {
        return (int) Math.round(degrees * 1e7);
    }

    private static String baseName(String file) {
        if (file == null) {
            return "";
        }
        int dot = file.indexOf('.');
        return dot < 0 ? file : file.substring(0, dot);
    }

    /** The chart file, read on first use; null (and tried again next time) if it can't be read. */
    private Chart chart() {
        synchronized (mChartLock) {
            if (mChart == null) {
                File file = new File(mMapView.getContext().getFilesDir(), CHART_FILE);
                if (file.exists()) {
                    try {
                        mChart = new Chart(new JSONObject(readText(file)));
                    } catch (Exception e) {
                        Log.w(TAG, "cannot read " + file, e);
                    }
                }
            }
            return mChart;
        }
    }

    private static String readText(File file) throws java.io.IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /** The chart-object file: {"objects": [...], "aidTypes": [...]}. */
    private static class Chart {
        final List<ChartObj> objects = new ArrayList<>();
        final List<Map<String, String>> aidTypes = new ArrayList<>();

        Chart(JSONObject json) throws Exception {
            JSONArray objs = json.getJSONArray("objects");
            for (int i = 0; i < objs.length(); i++) {
                objects.add(new ChartObj(objs.getJSONObject(i)));
            }
            JSONArray rows = json.getJSONArray("aidTypes");
            for (int i = 0; i < rows.length(); i++) {
                aidTypes.add(stringMap(rows.getJSONObject(i)));
            }
        }
    }

    /**
     * One chart object: {"class": "WRECKS_P", "objectId": 159, "file": "CN4WH001.NM00",
     * "points": [[lon, lat], ...], "attributes": {"ACRONYM": "value", ...}}.
     */
    private static class ChartObj {
        final String className;
        final int geoType;
        final int objectId;
        final String file;
        final double[][] points;
        final Map<String, String> attributes;
        double minLon = Double.MAX_VALUE;
        double maxLon = -Double.MAX_VALUE;
        double minLat = Double.MAX_VALUE;
        double maxLat = -Double.MAX_VALUE;

        ChartObj(JSONObject json) throws Exception {
            className = json.getString("class");
            // Shape types as in shapefiles: 1 point, 3 line, 5 area.
            geoType = className.endsWith("_A") ? 5 : className.endsWith("_L") ? 3 : 1;
            objectId = json.getInt("objectId");
            file = json.getString("file");
            JSONArray pts = json.getJSONArray("points");
            points = new double[pts.length()][];
            for (int i = 0; i < pts.length(); i++) {
                double lon = pts.getJSONArray(i).getDouble(0);
                double lat = pts.getJSONArray(i).getDouble(1);
                points[i] = new double[]{lon, lat};
                minLon = Math.min(minLon, lon);
                maxLon = Math.max(maxLon, lon);
                minLat = Math.min(minLat, lat);
                maxLat = Math.max(maxLat, lat);
            }
            attributes = stringMap(json.optJSONObject("attributes"));
        }

        String attribute(String acronym) {
            String value = attributes.get(acronym);
            return value == null ? "" : value;
        }

        /** The Chinese name, else the name; null for an unnamed object. */
        String placeName() {
            if (!attribute("NOBJNM").isEmpty()) {
                return attribute("NOBJNM");
            }
            return attribute("OBJNAM").isEmpty() ? null : attribute("OBJNAM");
        }
    }

    private static Map<String, String> stringMap(JSONObject json) throws Exception {
        Map<String, String> map = new LinkedHashMap<>();
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.getString(key));
            }
        }
        return map;
    }
}
