/*
 * Keeps the map's ship, fence, buoy and water-station layers in step with a remote service through
 * one shared instance. A background thread wakes every five seconds and, once each kind's interval
 * has passed, starts an AsyncTask that fetches JSON over HTTP: AIS ships for the visible area,
 * water stations and buoys (their positions translated and also written to files under the app's
 * files directory), and electronic fences. Ship data is kept only as the raw JSON string
 * lastAisData, which refresh, tap hit testing and zoom handling parse again; drawing turns each
 * ship into GeoJSON shapes added as map sources in eight buckets. The selection, its on-screen
 * extent and the fence map are shared by these tasks, the Handler and callers. setmGarraRio has to
 * run before any drawing, because it sets the map, creates the bucket lists and starts the thread.
 */
package cn.elnenix.cjmc.ship;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.elnenix.cjmc.alarm.EleFence;
import cn.elnenix.cjmc.alarm.NetBuoy;
import cn.elnenix.cjmc.alarm.WaterStation;
import cn.elnenix.cjmc.position.Distance;
import cn.elnenix.cjmc.position.Position;
import cn.elnenix.cjmc.traslation.LocationTransUtil;
import cn.elnenix.cjmc.traslation.TransResult;
import cn.elnenix.cjmc.util.Constants;
import cn.elnenix.cjmc.util.UrlParmUtil;

import com.elnenix.cjtitlegis.CJGISApp;
import com.elnenix.cjtitlegis.MtouConstants;
import com.elnenix.cjtitlegis.R;
import com.elnenix.cjtitlegis.models.AisShipDyn;
import com.elnenix.cjtitlegis.models.SWModel;
import com.elnenix.cjtitlegis.storage.PreferenceCache;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.resting.json.JSONArray;
import com.google.resting.json.JSONException;
import com.google.resting.util.IOUtils;
import com.garrario.hdmapsdk.geometry.LatLng;
import com.garrario.hdmapsdk.maps.GarraRio;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONObject;

public class ShipManager {
	/**
	 * Minimum gaps in milliseconds between fetches of each kind: 20 s for AIS, 2 h for buoys and
	 * water stations, 2 min for fences. The polling thread compares them with the matching
	 * last-update fields, which start one interval in the past so the first check fires at once.
	 */
	private static final long AISHIP_UPDATE_IDLE = 20000L;
	private static final long BUOY_UPDATE_IDLE = 7200000L;
	private static final long EFENCE_UPDATE_IDLE = 120000L;
	private static final long WATERSTATION_UPDATE_IDLE = 7200000L;

	// 水位点
	private ConcurrentHashMap<String, WaterStation> mapWater = new ConcurrentHashMap<String, WaterStation>();

	// 电子围栏
	private ConcurrentHashMap<String, EleFence> mapEfence = new ConcurrentHashMap<String, EleFence>();

	// 网络浮标
	private ConcurrentHashMap<String, NetBuoy> mapBuoy = new ConcurrentHashMap<String, NetBuoy>();

	/**
	 * Eight bucket keys. Each ship falls into exactly one, by cargo type or by age, and each key
	 * forms part of four map source ids (fill, line, label, label line), 32 in all. Index 7 holds
	 * ships whose last report is three hours old or more, and index 6 takes every cargo type
	 * outside the listed ranges.
	 */
	String[] sourceClolors = { "ffa200", "cc00cc", "366092", "ffff00",
			"95b3d7", "ff0000", "00ff00", "a6a6a6" };
	// Ais数据更新表
	private ConcurrentHashMap<String, List<AisShipDyn>> mapShips = new ConcurrentHashMap<String, List<AisShipDyn>>();
	// 上次获取水位点信息时间
	private long lastUpdateWaterstation = System.currentTimeMillis()
			- WATERSTATION_UPDATE_IDLE;
	// 上次获取浮标信息时间
	private long lastUpdateBuoy = System.currentTimeMillis()
			- BUOY_UPDATE_IDLE;
	// 上次获取电子围栏信息时间
	private long lastUpdateEfence = System.currentTimeMillis()
			- EFENCE_UPDATE_IDLE;
	// 上次AIS更新时间
	private long lastAisUpdate = System.currentTimeMillis()
			- AISHIP_UPDATE_IDLE;
	// AIS是否正在更新标志
	private boolean isAisUpdating = false;
	
	/**
	 * Set in setmGarraRio to 0.8 of the pixel height of "cs" at FontSize_18; dheight is twice that.
	 * Both size the small-ship triangle in pixels and stay zero until a map is set.
	 */
	private float height;
	private float dheight;

	// 地图对象
	private GarraRio mGarraRio;
	// 模拟线程
	private AISSimulateThread sThread;
	// 是否为航行模式
	private boolean navMode = true;
	// 单例对象
	public static ShipManager _instance = null;
	/**
	 * Bounding corners of the selected ship's outline. Only genSelectedShipExt sets them, and
	 * AddShipSelectSource reads them to place the corner brackets; max holds the larger latitude
	 * and longitude.
	 */
	private LatLng maxShipExt;
	private LatLng minShipExt;
	// 当前选中AIS船舶
	private AisShipDyn selectedShip;
	/**
	 * Data object of the last successful AIS fetch as JSON text, holding a "list" array of ships.
	 * While it is null, refresh, zoom handling and tap hit testing do nothing. It is parsed again
	 * on every use, and the selected ship's MMSI is checked by a plain substring search over the
	 * whole text.
	 */
	private String lastAisData;
	/**
	 * One ship's JSON that the next AIS fetch with data puts at the head of the list and selects.
	 * It is cleared once used.
	 */
	private String selShipJson = null;

	static {
		// When the class loads, _instance is still null, so this always creates the single
		// instance.
		if (_instance == null)
			_instance = new ShipManager();
	}

	private ShipManager() {
	}

	/**
	 * The JSON stays pending until an AIS fetch succeeds with at least one ship. That fetch
	 * splices it in and selects it.
	 */
	public void setSelShipJson(String selShipJson) {
		this.selShipJson = selShipJson;
	}

	// 创建刷新AIS的线程
	private class AISSimulateThread extends Thread {
		/**
		 * Starts from the stored AIS visibility flag. While false, only the buoy, water-station
		 * and fence checks run in the loop.
		 */
		private boolean working = PreferenceCache.isAisShowHide();

		public AISSimulateThread() {
		}

		@Override
		public void run() {
			// The loop has no exit and runs for the life of the process. An interrupt is only
			// printed and the loop goes on.
			while (true) {
				try {
					// Sleeping first means the first checks come five seconds after the thread
					// starts.
					Thread.sleep(5000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				
				// An AIS fetch needs all of: the flag, a map at zoom above 11.9999 (12 and up),
				// the stored visibility setting and 20 s since lastAisUpdate. getAisDynsByLatLon
				// also refuses to start while another fetch runs.
				if (working) {
					// 刷新AIS数据
					if (mGarraRio != null && mGarraRio.getZoom() > 11.9999)
						if (PreferenceCache.isAisShowHide()) {
							// 刷新AIS数据
							if (System.currentTimeMillis() - lastAisUpdate > AISHIP_UPDATE_IDLE)
								getAisDynsByLatLon();
						}
				}
				// Each fetch method stamps its own last-update time before its task starts. A slow
				// or failed fetch is therefore not retried until its next interval comes round.
				if ((System.currentTimeMillis() - lastUpdateBuoy > BUOY_UPDATE_IDLE)
						&& PreferenceCache.isNetBuoy()) {
					// 刷新浮标数据
					getAllBuoys(0);
				}
				if ((System.currentTimeMillis() - lastUpdateWaterstation > WATERSTATION_UPDATE_IDLE)
						&& PreferenceCache.isWaterStation()) {
					// 刷新验潮站数据
					getAllWaterStation();
				}
				// Fences are fetched every two minutes whatever the preferences say, and the
				// working flag does not affect them either.
				if ((System.currentTimeMillis() - lastUpdateEfence > EFENCE_UPDATE_IDLE)) {
					// 刷新电子围栏数据
					getEleFences();
				}
			}
		}

		/**
		 * Turns only the AIS branch of the loop on or off; the buoy, station and fence fetches
		 * keep running.
		 */
		public void setSimulating(boolean start) {
			working = start;
			System.out.println(start + ":" + working + ":"
					+ PreferenceCache.isAisShowHide());
		}

		/**
		 * Thread.start may be called only once per thread; a second call throws
		 * IllegalThreadStateException.
		 */
		public void startSimulating() {
			this.start();
		}
	}

	// 获得地图对象
	public void setmGarraRio(GarraRio mGarraRio) {
		// The map is stored first because the thread and every drawing method read this field.
		this.mGarraRio = mGarraRio;
		// 计算字体高度
		Paint mPaint = new Paint();
		Context ctx = CJGISApp.getAppContext();
		int fontsize = ctx.getResources().getDimensionPixelSize(
				R.dimen.FontSize_18);
		mPaint.setTextSize(fontsize);
		Rect rect = new Rect();
		// Worked example: if "cs" measures 20 px tall, height becomes 16 px and dheight 32 px,
		// which set the size of the small-ship triangle.
		mPaint.getTextBounds("cs", 0, 2, rect);
		// 获得字符串大小，考虑底部有个缝隙
		height = (float) (rect.height() * 0.8);
		dheight = 2 * height;
		// 初始化数据列表
		for (int i = 0; i < sourceClolors.length; i++) {
			mapShips.put(sourceClolors[i], new ArrayList<AisShipDyn>());
		}
		// An existing thread only gets its flag reset. startAisSimulateThread then does nothing,
		// because sThread is already set.
		if (sThread != null)
			sThread.setSimulating(PreferenceCache.isAisShowHide());
		startAisSimulateThread();
	}

	public void reLoadEfence() {
		// Message 3 makes the Handler redraw the fence sources from mapEfence and then call
		// clearDBCache on the map.
		mHandler.sendEmptyMessage(3);
	}

	public void reFreshAisShip() {
		// Redraws from the cached JSON without fetching. Outside navigation mode nothing is drawn.
		if ((lastAisData != null) && navMode) {
			aisUpdate();
			if (selectedShip != null
					&& lastAisData.indexOf(selectedShip.getMmsi()) == -1) {
				onUnSelectShip();
			}
		}
	}

	// 切换模式（航行模式，历史模式……）
	public void onSwitchNavMode(boolean sw) {
		// The mode is kept, sources and cache go next so nothing stale stays on screen, then the
		// selection is cleared, then a fetch starts. The fetch is skipped if one is in flight or
		// the last one started under a second ago.
		navMode = sw;
		removeAisShipSource();
		lastAisData = null;
		onUnSelectShip();
		if (PreferenceCache.isAisShowHide()) {
			getAisDynsByLatLon();
		}
		// The AIS branch of the thread runs only when AIS is shown and the mode is navigation. &
		// on booleans evaluates both sides.
		if (sThread != null)
			sThread.setSimulating(PreferenceCache.isAisShowHide() & navMode);
	}

	// 删除AIS资源
	public void removeAisShipSource() {
		// Without a map nothing happens, not even the reset of lastAisData. With one, all 32 AIS
		// sources are removed and the selection is then cleared.
		if (mGarraRio != null) {
			lastAisData = null;
			String sourceid_fill = "composite-aisship-#%s-fill";
			String sourceid_line = "composite-aisship-#%s-line";
			String sourceid_label = "composite-aisship-#%s-label";
			String sourceid_label_line = "composite-aisship-#%s-label-line";

			for (int i = 0; i < sourceClolors.length; i++) {
				mGarraRio.removeSource(String.format(sourceid_fill, sourceClolors[i]));
				mGarraRio.removeSource(String.format(sourceid_line, sourceClolors[i]));
				mGarraRio.removeSource(String.format(sourceid_label, sourceClolors[i]));
				mGarraRio.removeSource(String.format(sourceid_label_line, sourceClolors[i]));
			}
			
			onUnSelectShip();
		}
	}

	// 开始AIS
	public void startAisSimulateThread() {
		// Creates and starts the thread at most once; later calls keep the existing one.
		if (sThread == null) {
			sThread = new AISSimulateThread();
			sThread.start();
		}
	}

	public void pauseAisThread() {
		if (sThread != null)
			sThread.setSimulating(false);
	}

	public void resumeAisThread() {
		if (sThread != null)
			sThread.setSimulating(true);
	}

	// 获取Client对象
	public HttpClient getNewHttpClient() {
		// Each call builds a new client with its own thread-safe connection manager: HTTP 1.1,
		// UTF-8, port 80 through the plain socket factory and port 443 through the default SSL
		// factory. If that setup throws, a default-configured client is returned instead.
		DefaultHttpClient ret= null; 
		try {   
            HttpParams params = new BasicHttpParams();   
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);   
            HttpProtocolParams.setContentCharset(params, "UTF-8");   
   
            SchemeRegistry registry = new SchemeRegistry();   
            // The registry maps URL schemes to socket factories and default ports; the connection
            // manager uses it for every request made through this client.
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));   
            registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));   
   
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);   
   
            ret = new DefaultHttpClient(ccm, params);   
        } catch (Exception e) {   
            ret = new DefaultHttpClient();   
        }   
   
        return ret;   
	}

	// 获取Ais返回值
	public void getAisDynsByLatLon() {
		// Two guards. A call less than 1 s after the last start, or while a request runs, is
		// dropped and not queued. The timestamp is set before the task starts, so the 1 s guard
		// also covers the gap before isAisUpdating turns true on the background thread.
		if ((System.currentTimeMillis() - lastAisUpdate < 1000)) {
			return;
		}

		if (isAisUpdating) {
			return;
		}

		lastAisUpdate = System.currentTimeMillis();
		new AsyncTask<String, Integer, Integer>() {
			@Override
			protected Integer doInBackground(String... params) {
				isAisUpdating = true;
				// Centre and zoom before the request. They are compared after it to tell whether
				// the map moved in the meantime.
				LatLng preLatLng = mGarraRio.getLatLng();
				double preScale = mGarraRio.getZoom();

				try {
					StringBuilder sb = new StringBuilder();
					HttpClient client = getNewHttpClient();

					HttpParams httpParams = client.getParams();
					// 10 s to connect and 20 s of read inactivity, set on this client only.
					HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
					HttpConnectionParams.setSoTimeout(httpParams, 20000);

					String url = MtouConstants.MATOU_URL
							+ "/aisService/dnyInfo?";

					// Two screen points, the top-left pixel and a point screenWidth across and
					// screenWidth down. Both become coordinates for the query box.
					PointF pf1 = new PointF(0, 0);
					PointF pf2 = new PointF(Constants.screenWidth,
							Constants.screenWidth);

					LatLng ll1 = mGarraRio.fromScreenLocation(pf1);
					LatLng ll2 = mGarraRio.fromScreenLocation(pf2);

					// lat1 comes from the lower screen point and lat2 from the top one, so on an
					// unrotated map lat1 is the southern edge.
					double lat1 = ll2.getLatitude();
					double lon1 = ll1.getLongitude();
					double lat2 = ll1.getLatitude();
					double lon2 = ll2.getLongitude();

					String tim = String.valueOf(System.currentTimeMillis());

					Map<String, Object> maps = new HashMap<String, Object>();
					// The southern bound moves down by 0.6 of the box height. For example, lat1
					// 30.0 and lat2 31.0 send lat1 as 29.4.
					maps.put("lat1", lat1 - (lat2 - lat1) * 0.6);
					maps.put("lat2", lat2);
					maps.put("lon1", lon1);
					maps.put("lon2", lon2);
					maps.put("lessThenHours", 3);
					maps.put("organizationId", "100001");
					maps.put("timeStamp", tim);

					url += UrlParmUtil.generateUrlParamString(maps);
					HttpGet httpGet = new HttpGet(url);

					HttpResponse response = client.execute(httpGet);

					// Any status other than 200 leaves lastAisData and the layers unchanged, and
					// the task returns 1 either way.
					if (response.getStatusLine().getStatusCode() == 200) {
						HttpEntity entity = response.getEntity();
						if (entity != null) {
							BufferedReader reader = new BufferedReader(
									new InputStreamReader(
											entity.getContent(), "UTF-8"), 1024);
							String line = null;
							while ((line = reader.readLine()) != null) {
								sb.append(line);
							}
							reader.close();
						}

						// The data is taken only when result is the string "1" and total is
						// positive. An empty answer keeps the previous ships.
						JSONObject rjson = new JSONObject(sb.toString());
						String result = rjson.getString("result");
						int total = rjson.getInt("total");

						if (result.equals("1") && total > 0) {
							JSONObject data = rjson.getJSONObject("data");
							// This task only stores the data; it draws nothing itself.
							lastAisData = data.toString();
							if (selShipJson != null) {
								// substring(9) drops the first nine characters of the data text,
								// which are {"list":[ when list is the object's first key. The
								// pending ship then becomes element 0, followed by the fetched
								// ones.
								lastAisData = "{\"list\":[" + selShipJson + ","
										+ lastAisData.substring(9);
								AisShipDyn aship = new GsonBuilder().create()
										.fromJson(selShipJson, AisShipDyn.class);
								selShipJson = null;
								selectedShip = aship;
								// Feed widths and lengths are divided by 1000 to give the
								// kilometre distances calculateCoordinate works in, so 200 becomes
								// 0.2. Course and speed are strings parsed as floats; a
								// non-numeric one throws, and the outer catch ends the task.
								genSelectedShipExt(
										new LatLng(aship.getLatitude(), aship
												.getLongitude()),
										aship.getWidth() / 1000d, aship
												.getLength() / 1000d, Float
												.parseFloat(aship.getCourse()),
										Float.parseFloat(aship.getSpeed()));
								AddShipSelectSource();
								
								Intent intent = new Intent("cn.elnenix.cjmc.intent.action.AisInfo");
								intent.putExtra("MESS_TYPE", Constants.MessageType.ON_SELECTED_SHIP);
								intent.putExtra("SELECTED_SHIP", selectedShip);
								CJGISApp.getAppContext().sendBroadcast(intent);
							}
							LatLng lastLatLng = mGarraRio.getLatLng();
							// MAP_REFRESH is broadcast only if, during the request, the zoom moved
							// less than 0.1 and the centre less than 0.00001 degrees on each axis.
							// Otherwise lastAisData is still replaced, but no refresh broadcast
							// goes out.
							if ((Math.abs(preScale - mGarraRio.getZoom()) < 0.1)
							    && (Math.abs(preLatLng.getLatitude() - lastLatLng.getLatitude()) < 0.00001)
							    && (Math.abs(preLatLng.getLongitude() - lastLatLng.getLongitude()) < 0.00001)) {
							    Intent intent = new Intent("cn.elnenix.cjmc.intent.action.AisInfo");
							    intent.putExtra("MESS_TYPE", Constants.MessageType.MAP_REFRESH);
							    CJGISApp.getAppContext().sendBroadcast(intent);
							}
						} 
					} 
				} catch (UnknownHostException e) {
					e.printStackTrace();
				} catch (IOException e) {
					System.err.println(e);
				} catch (Exception e) {
					System.err.println(e);
				} finally {
					// Cleared in finally so that a failed request does not block later ones.
					isAisUpdating = false;
				}

				return 1;
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
	}

	// 用户缩放时更新Ais数据
	public void onZoomChangeAisShip() {
		// The fetch runs asynchronously, so the selection outline below is rebuilt at the new zoom
		// from the selected ship's current data.
		if (lastAisData != null) {
			getAisDynsByLatLon();
			if (selectedShip != null) {
				genSelectedShipExt(
						new LatLng(selectedShip.getLatitude(), selectedShip
								.getLongitude()),
						selectedShip.getWidth() / 1000d,
						selectedShip.getLength() / 1000d, Float
								.parseFloat(selectedShip.getCourse()), Float
								.parseFloat(selectedShip.getSpeed()));
				AddShipSelectSource();
			}
		}
	}

	// 更新Ais数据
	private void aisUpdate() {
		// Parses every ship, replaces selectedShip with the fresh object that has the same MMSI,
		// and redraws all buckets. The selection outline is rebuilt afterwards. A JSON error stops
		// the method before anything is drawn.
		try {
			Gson gson = new Gson();
			List<AisShipDyn> shipList = new ArrayList<AisShipDyn>();

			com.google.resting.json.JSONObject result = new com.google.resting.json.JSONObject(
					lastAisData);
			JSONArray ships = result.getJSONArray("list");
			// Stands for "no selection" in the MMSI comparison below.
			String selMmsi = "XXXXX";
			if(selectedShip != null) {
				selMmsi = selectedShip.getMmsi();
			}
			for (int i = 0; i < ships.length(); i++) {
				AisShipDyn aship = gson.fromJson(ships.getJSONObject(i)
						.toString(), AisShipDyn.class);
				if (aship != null) {
					shipList.add(aship);
					if(selMmsi.equals(aship.getMmsi())) {
					    // The ship object is swapped for the fresh one, so the outline below
					    // follows the new position, course and speed.
					    selectedShip = aship;
					}
				}
			}

			// All bucket sources are changed inside one begin/end pair on the map.
			mGarraRio.beginAddSource();
			updateAisShipSource(shipList);
			mGarraRio.updateSource();
			mGarraRio.endAddSource();
			
			// If the selected ship is no longer in the list, the old object is kept here;
			// reFreshAisShip removes it afterwards by its MMSI check.
			if(selectedShip != null) {
				genSelectedShipExt(
						new LatLng(selectedShip.getLatitude(), selectedShip
								.getLongitude()),
						selectedShip.getWidth() / 1000d,
						selectedShip.getLength() / 1000d, Float
								.parseFloat(selectedShip.getCourse()), Float
								.parseFloat(selectedShip.getSpeed()));
				AddShipSelectSource();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 根据点击查找选中Ais船舶
	public boolean onCheckSelectShip(LatLng latLng) {
		if (lastAisData == null)
			return false;

		// A ship counts as hit when its screen point lies within 50 px of the tap on each axis.
		// Rect.contains excludes the right and bottom edges, and the absolute differences are
		// truncated to int, so 49.9 hits and 50 misses. For example, a tap at (100,100) hits a
		// ship at (140,60).
		Rect rect = new Rect(0, 0, 50, 50);
		PointF pf = mGarraRio.toScreenLocation(latLng);
		boolean isFindShip = false;
		try {
			Gson gson = new Gson();
			com.google.resting.json.JSONObject result = new com.google.resting.json.JSONObject(
					lastAisData);
			JSONArray ships = result.getJSONArray("list");

			for (int i = 0; i < ships.length(); i++) {
				AisShipDyn aship = gson.fromJson(ships.getJSONObject(i)
						.toString(), AisShipDyn.class);
				if (aship != null) {
					PointF spf = mGarraRio
							.toScreenLocation(new LatLng(aship.getLatitude(),
									aship.getLongitude()));
					// The first hit in list order wins, even if a later ship is closer.
					if (rect.contains((int) Math.abs(pf.x - spf.x), (int) Math
							.abs(pf.y - spf.y))) {
						selectedShip = aship;
						genSelectedShipExt(
								new LatLng(aship.getLatitude(), aship
										.getLongitude()),
								aship.getWidth() / 1000d,
								aship.getLength() / 1000d,
								Float.parseFloat(aship.getCourse()),
								Float.parseFloat(aship.getSpeed()));
						AddShipSelectSource();
						// 广播通知
						Intent intent = new Intent(
								"cn.elnenix.cjmc.intent.action.AisInfo");
						intent.putExtra("MESS_TYPE",
								Constants.MessageType.ON_SELECTED_SHIP);
						intent.putExtra("type","2");
						intent.putExtra("SELECTED_SHIP", selectedShip);
						CJGISApp.getAppContext().sendBroadcast(intent);
						// Only a hit sends ON_SELECTED_SHIP, with type "2" and the ship attached.
						return true;
					}
				}
			}
			// No ship within reach: the selection is cleared and false is returned.
			if (!isFindShip) {
				onUnSelectShip();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	// 取消选中
	private void onUnSelectShip() {
		// Clears the field, removes the bracket source and broadcasts ON_SELECTED_SHIP_CLOSE on
		// every call, even when nothing was selected.
		selectedShip = null;
		DelSelectShipSource();

		Intent intent = new Intent("cn.elnenix.cjmc.intent.action.AisInfo");
		intent.putExtra("MESS_TYPE",
				Constants.MessageType.ON_SELECTED_SHIP_CLOSE);
		CJGISApp.getAppContext().sendBroadcast(intent);
	}

	// 获取验潮站点
	public ConcurrentHashMap<String, WaterStation> getMapWater() {
		// Returns the live map held by this instance, which the fetch tasks also write to.
		return mapWater;
	}

	// 获取电子围栏点
	public ConcurrentHashMap<String, EleFence> getMapEfence() {
		return mapEfence;
	}

	// 获取网络浮标
	public ConcurrentHashMap<String, NetBuoy> getMapBuoy() {
		return mapBuoy;
	}

	// 获取水位点
	public void getAllWaterStation() {
		// The time is stamped first, so the polling thread waits the full two hours even when this
		// request fails.
		lastUpdateWaterstation = System.currentTimeMillis();
		new AsyncTask<String, Integer, Integer>() {
			@Override
			protected Integer doInBackground(String... params) {
				try {
					StringBuilder sb = new StringBuilder();
					HttpClient client = getNewHttpClient();

					HttpParams httpParams = client.getParams();
					HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
					HttpConnectionParams.setSoTimeout(httpParams, 20000);

					String url = MtouConstants.MATOU_URL
							+ "/wsService/getWaterStationInfo?";

					String tim = String.valueOf(System.currentTimeMillis());

					Map<String, Object> maps = new HashMap<String, Object>();

					maps.put("organizationId", "100001");
					maps.put("timeStamp", tim);

					url += UrlParmUtil.generateUrlParamString(maps);
					System.out.println(url);
					HttpGet httpGet = new HttpGet(url);

					HttpResponse response = client.execute(httpGet);

					if (response.getStatusLine().getStatusCode() == 200) {
						HttpEntity entity = response.getEntity();
						if (entity != null) {
							BufferedReader reader = new BufferedReader(
									new InputStreamReader(
											entity.getContent(), "UTF-8"), 1024);
							String line = null;
							while ((line = reader.readLine()) != null) {
								sb.append(line);
							}
							reader.close();
						}
						com.google.resting.json.JSONObject rjson = new com.google.resting.json.JSONObject(
								sb.toString());
						String result = rjson.getString("result");
						int total = rjson.getInt("total");

						if (result.equals("1") && total > 0) {

							// Each list entry is read twice: as an SWModel for the rewritten file
							// and as a WaterStation for mapWater. Both get the translated position
							// when PositionTrans returns 0; otherwise they keep the server's
							// values.
							List<SWModel> waterList = new ArrayList<SWModel>(
									total);
							try {
								Gson gson = new GsonBuilder().create();
								JSONArray wlist = rjson.getJSONObject("data")
										.getJSONArray("list");

								for (int i = 0; i < wlist.length(); i++) {
									com.google.resting.json.JSONObject jobj = wlist
											.getJSONObject(i);
									SWModel smodel = gson.fromJson(
											jobj.toString(), SWModel.class);
									waterList.add(smodel);
									
									try {
										WaterStation ws = gson.fromJson(
												jobj.toString(),
												WaterStation.class);
										// fpositiony is read as latitude and fpositionx as
										// longitude. If an entry fails inside this try, the empty
										// catch skips it, but its SWModel has already been added
										// to waterList.
										double lat = Double.parseDouble(smodel
												.getFpositiony());
										double lon = Double.parseDouble(smodel
												.getFpositionx());
										TransResult transResult = LocationTransUtil
												.getSingleton()
												.PositionTrans(
														lat,
														lon,
														0,
														System.currentTimeMillis());
										if (transResult.getResult() == 0) {
											smodel.setFpositionx(String.valueOf(transResult.getLon()));
											smodel.setFpositiony(String.valueOf(transResult.getLat()));
											ws.setFpositionx((float) transResult.getLon());
											ws.setFpositiony((float) transResult.getLat());
										}
										
										if (ws == null)
											continue;
										// Stations are keyed by fcode, and an existing entry is
										// never replaced, so a later position for a known code
										// does not reach mapWater.
										WaterStation exsitWater = mapWater
												.get(ws.getFcode());
										if (exsitWater == null) {
											mapWater.put(ws.getFcode(), ws);
										}
									} catch (Exception e) {
									}

								}
								// The server's list is swapped for waterList before the file is
								// written, so the file holds the translated positions.
								rjson.getJSONObject("data").remove("list");
								rjson.getJSONObject("data").put("list",
										waterList);
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
						
						// The file is written on every 200 response, including ones the result
						// check rejected. It is deleted and recreated. If the garrario_offline_map
						// directory is missing, createNewFile throws and the IOException is only
						// logged.
						try {
								String filePath = CJGISApp.getAppContext().getFilesDir()
										+ "/garrario_offline_map/web_watmea_data.json";
								File file = new File(filePath);
								if (file.exists()) {
									file.delete();
								}
								file.createNewFile();

								byte[] buf = new byte[1024];
								int len = 0;
								// getBytes uses the platform default charset, and the bytes are
								// copied into the file in 1024-byte chunks.
								ByteArrayInputStream bis = new ByteArrayInputStream(rjson.toString().getBytes());
								RandomAccessFile fos = new RandomAccessFile(file, "rw");
								while ((len = bis.read(buf)) != -1) {
									fos.write(buf, 0, len);
								}
								bis.close();
								fos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						
						
					} else {
						System.out
								.println("水位获取访问结果：失败！");
					}

				} catch (UnknownHostException e) {
					e.printStackTrace();
				} catch (IOException e) {
					System.err.println(e);
				} catch (Exception e) {
					System.err.println(e);
				} finally {
					// WATER_LOAD is broadcast in finally, so it goes out after success, HTTP
					// failure and exceptions alike.
					Intent intent = new Intent("cn.elnenix.cjmc.intent.action.AisInfo");
					intent.putExtra("MESS_TYPE", Constants.MessageType.WATER_LOAD);
					CJGISApp.getAppContext().sendBroadcast(intent);
				}

				return 0;
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
	}

	// 获取浮标点
	public void getAllBuoys(final int type) {
		// Only type 1 makes failures broadcast BUOY_REFRESH_FAILURE. The poller passes 0, so its
		// failures stay silent.
		lastUpdateBuoy = System.currentTimeMillis();
		new AsyncTask<String, Integer, Integer>() {
			@Override
			protected Integer doInBackground(String... params) {
				try {
					StringBuilder sb = new StringBuilder();
					HttpClient client = getNewHttpClient();

					HttpParams httpParams = client.getParams();
					HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
					HttpConnectionParams.setSoTimeout(httpParams, 20000);

					String url = MtouConstants.MATOU_URL
							+ "/buoyService/getAllBuoyInfo?";

					String tim = String.valueOf(System.currentTimeMillis());

					Map<String, Object> maps = new HashMap<String, Object>();

					maps.put("organizationId", "100001");
					maps.put("timeStamp", tim);

					url += UrlParmUtil.generateUrlParamString(maps);
					System.out.println(url);
					HttpGet httpGet = new HttpGet(url);

					HttpResponse response = client.execute(httpGet);

					if (response.getStatusLine().getStatusCode() == 200) {
						HttpEntity entity = response.getEntity();
						if (entity != null) {
							BufferedReader reader = new BufferedReader(
									new InputStreamReader(
											entity.getContent(), "UTF-8"), 1024);
							String line = null;
							while ((line = reader.readLine()) != null) {
								sb.append(line);
							}
							reader.close();
						}


						// A body of 2048 characters or fewer counts as a failure; only longer
						// bodies are processed.
						if (sb.length() > 2048) {
							// 将每个浮标的经纬度转换后写回
							int lonIndex = 0;
							// Coordinates are rewritten in the raw text. Each longitude84 key is
							// found and 14 characters are skipped (the key plus ":"). The span up
							// to ","databatch is then the longitude, the latitude84 key and the
							// latitude. The longitude is read up to the first "," and the latitude
							// after the last ":".
							while ((lonIndex = sb.indexOf("longitude84",lonIndex)) != -1 ) {
								lonIndex += 14;
								int latIndex = sb.indexOf("\",\"databatch",lonIndex);
								String strCenter = sb.substring(lonIndex, latIndex);
								String strLon = strCenter.substring(0,strCenter.indexOf("\",\""));
								String strLat = strCenter.substring(strCenter.lastIndexOf("\":\"") + 3);
								try {
									double lat = Double.parseDouble(strLat);
									double lon = Double.parseDouble(strLon);
									TransResult transResult = LocationTransUtil
											.getSingleton()
											.PositionTrans(
													lat,
													lon,
													0,
													System.currentTimeMillis());
									if (transResult.getResult() == 0) {
										// With a 0 result the span is rebuilt with six decimals:
										// lon 121.5 and lat 31.2 become
										// 121.500000","latitude84":"31.200000. On failure the
										// original span goes back unchanged. The search resumes at
										// lonIndex, and the inserted text has no longitude84 key,
										// so each occurrence is handled once.
										strCenter = String.format("%.6f", transResult.getLon()) + "\",\"latitude84\":\"" + String.format("%.6f", transResult.getLat()) ;
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								sb.delete(lonIndex,latIndex);
								sb.insert(lonIndex,strCenter);
							}
							// The buoys with their translated positions, for the voice alarms;
							// each fetch replaces those under the same id.
							try {
								org.json.JSONArray blist = new JSONObject(sb.toString())
										.getJSONObject("data").getJSONArray("list");
								for (int i = 0; i < blist.length(); i++) {
									JSONObject jobj = blist.getJSONObject(i);
									NetBuoy buoy = new NetBuoy();
									buoy.setNobjnm(jobj.getString("nobjnm"));
									buoy.setLatitude84(jobj.getString("latitude84"));
									buoy.setLonitude(jobj.getString("longitude84"));
									mapBuoy.put(jobj.getString("id"), buoy);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								String filePath = CJGISApp.getAppContext().getFilesDir()
										+ "/garrario_offline_map/web_bouy_data.json";
								File file = new File(filePath);
								if (file.exists()) {
									file.delete();
								}
								file.createNewFile();

								byte[] buf = new byte[1024];
								int len = 0;
								ByteArrayInputStream bis = new ByteArrayInputStream(sb.toString().getBytes());
								RandomAccessFile fos = new RandomAccessFile(file, "rw");
								while ((len = bis.read(buf)) != -1) {
									fos.write(buf, 0, len);
								}
								IOUtils.closeQuietly(bis);
								fos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
							
							// Only a body long enough to process leads to putNetBuoy(true), the
							// file write and the BUOY_REFRESH broadcast.
							PreferenceCache.putNetBuoy(true);
							Intent intent = new Intent(
									"cn.elnenix.cjmc.intent.action.AisInfo");
							intent.putExtra("MESS_TYPE",
									Constants.MessageType.BUOY_REFRESH);
							CJGISApp.getAppContext().sendBroadcast(intent);
						} else {
							if (type == 1) {
								Intent intent = new Intent(
										"cn.elnenix.cjmc.intent.action.AisInfo");
								intent.putExtra("MESS_TYPE",
										Constants.MessageType.BUOY_REFRESH_FAILURE);
								CJGISApp.getAppContext().sendBroadcast(intent);
							}
						}
					} else {
						if (type == 1) {
							Intent intent = new Intent(
									"cn.elnenix.cjmc.intent.action.AisInfo");
							intent.putExtra("MESS_TYPE",
									Constants.MessageType.BUOY_REFRESH_FAILURE);
							CJGISApp.getAppContext().sendBroadcast(intent);
						}
					}

				} catch (UnknownHostException e) {
					e.printStackTrace();
				} catch (IOException e) {
					System.err.println(e);
				} catch (Exception e) {
					System.err.println(e);
				}

				return 0;
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
	}

	// 添加选中Ais船舶资源
	private void AddShipSelectSource() {
		// Draws four L-shaped brackets at the corners of the selected ship's extent, 10 px outside
		// it with 15 px arms, converted to coordinates so they stay on the map. Does nothing while
		// no ship is selected.
		if (selectedShip != null) {
			// point5 is the max corner (east, north) and point6 the min corner. On an unrotated
			// map they are the top-right and bottom-left.
			PointF point5 = mGarraRio.toScreenLocation(maxShipExt);
			PointF point6 = mGarraRio.toScreenLocation(minShipExt);

			// 加上偏移像素，放置图标
			PointF point2 = new PointF();
			// Example: a max corner at (200,100) and a min corner at (150,160) put the bracket
			// corners at (140,90), (210,90), (210,170) and (140,170).
			point2.set(point5.x + 10, point5.y - 10);
			PointF point4 = new PointF();
			point4.set(point6.x - 10, point6.y + 10);
			PointF point1 = new PointF();
			point1.set(point6.x - 10, point5.y - 10);
			PointF point3 = new PointF();
			point3.set(point5.x + 10, point6.y + 10);

			// 边框边长像素数
			int linelgth = 15;
			// 0点图标
			LatLng latLng1 = mGarraRio.fromScreenLocation(new PointF(point1.x, point1.y + linelgth));
			// Each bracket is three points: arm end, corner, arm end. The top-left one runs from
			// 15 px below its corner, to the corner, to 15 px right of it.
			LatLng latLng2 = mGarraRio.fromScreenLocation(new PointF(point1.x, point1.y));
			LatLng latLng3 = mGarraRio.fromScreenLocation(new PointF(point1.x + linelgth, point1.y));
			// 1点图标
			LatLng latLng4 = mGarraRio.fromScreenLocation(new PointF(point2.x - linelgth, point2.y));
			LatLng latLng5 = mGarraRio.fromScreenLocation(new PointF(point2.x, point2.y));
			LatLng latLng6 = mGarraRio.fromScreenLocation(new PointF(point2.x, point2.y + linelgth));
			// 2点图标
			LatLng latLng7 = mGarraRio.fromScreenLocation(new PointF(point3.x, point3.y - linelgth));
			LatLng latLng8 = mGarraRio.fromScreenLocation(new PointF(point3.x, point3.y));
			LatLng latLng9 = mGarraRio.fromScreenLocation(new PointF(point3.x - linelgth, point3.y));
			// 3点图标
			LatLng latLng10 = mGarraRio.fromScreenLocation(new PointF(point4.x + linelgth, point4.y));
			LatLng latLng11 = mGarraRio.fromScreenLocation(new PointF(point4.x, point4.y));
			LatLng latLng12 = mGarraRio.fromScreenLocation(new PointF(point4.x, point4.y - linelgth));

			String sourceid_select = "composite-select-rect";
			String shipSourceCode_select = "{\"type\": \"FeatureCollection\",\"features\": [";
			// 0点图
			shipSourceCode_select += String.format("{\"type\": \"Feature\",\"geometry\": {\"type\": \"LineString\",\"coordinates\": [ [%f,%f],[%f,%f],[%f,%f] ]}},",
							    latLng1.getLongitude(), latLng1.getLatitude(),
							    latLng2.getLongitude(), latLng2.getLatitude(),
							    latLng3.getLongitude(), latLng3.getLatitude());
			// 1点图
			shipSourceCode_select += String.format("{\"type\": \"Feature\",\"geometry\": {\"type\": \"LineString\",\"coordinates\": [ [%f,%f],[%f,%f],[%f,%f] ]}},",
					latLng4.getLongitude(), latLng4.getLatitude(),
			        latLng5.getLongitude(), latLng5.getLatitude(),
			        latLng6.getLongitude(), latLng6.getLatitude());
			// 2点图
			shipSourceCode_select += String.format("{\"type\": \"Feature\",\"geometry\": {\"type\": \"LineString\",\"coordinates\": [ [%f,%f],[%f,%f],[%f,%f] ]}},",
					latLng7.getLongitude(), latLng7.getLatitude(),
			        latLng8.getLongitude(), latLng8.getLatitude(),
			        latLng9.getLongitude(), latLng9.getLatitude());
			// 3点图
			shipSourceCode_select += String.format("{\"type\": \"Feature\",\"geometry\": {\"type\": \"LineString\",\"coordinates\": [ [%f,%f],[%f,%f],[%f,%f] ]}} ]}",
					latLng10.getLongitude(), latLng10.getLatitude(),
			        latLng11.getLongitude(), latLng11.getLatitude(),
			        latLng12.getLongitude(), latLng12.getLatitude());

			// The GeoJSON goes through the Handler as message 4, so addSource runs on the
			// Handler's thread even when this is called from a fetch task.
			Message message = mHandler.obtainMessage(4);
			Bundle bundle = new Bundle();
			bundle.putString("sourceid_select", sourceid_select);
			bundle.putString("shipSourceCode_select", shipSourceCode_select);

			message.setData(bundle);
			mHandler.sendMessage(message);

		}
	}

	// 删除选中Ais船舶资源
	public void DelSelectShipSource() {
		if (mGarraRio != null) {
			mGarraRio.removeSource("composite-select-rect");
		}
	}

	// 获取电子围栏
	public void getEleFences() {
		lastUpdateEfence = System.currentTimeMillis();
		new AsyncTask<String, Integer, Integer>() {
			@Override
			protected Integer doInBackground(String... params) {
				// The task returns 1 only when at least one new fence was stored. onPostExecute
				// then posts message 3 to redraw the fences.
				int flag = 0;
				try {
					StringBuilder sb = new StringBuilder();
					HttpClient client = getNewHttpClient();

					HttpParams httpParams = client.getParams();
					HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
					HttpConnectionParams.setSoTimeout(httpParams, 20000);

					String url = MtouConstants.MATOU_URL
							+ "/fenceService/getFenc?";
					String tim = String.valueOf(System.currentTimeMillis());

					Map<String, Object> maps = new HashMap<String, Object>();
					maps.put("organizationId", "100001");
					maps.put("timeStamp", tim);

					url += UrlParmUtil.generateUrlParamString(maps);
					System.out.println(url);

					HttpGet httpGet = new HttpGet(url);

					HttpResponse response = client.execute(httpGet);
					int code = 0;
					if ((code = response.getStatusLine().getStatusCode()) == 200) {
						HttpEntity entity = response.getEntity();
						if (entity != null) {
							BufferedReader reader = new BufferedReader(
									new InputStreamReader(
											entity.getContent(), "UTF-8"), 1024);
							String line = null;
							while ((line = reader.readLine()) != null) {
								sb.append(line);
							}
							reader.close();
						}

						Gson gson = new GsonBuilder().create();
						com.google.resting.json.JSONObject rjosn = new com.google.resting.json.JSONObject(
								sb.toString());

						com.google.resting.json.JSONObject jsonBack = rjosn
								.getJSONObject("data");

						JSONArray arrays = jsonBack.getJSONArray("list");
						System.out.println("电子围栏：" + jsonBack);

						for (int i = 0; i < arrays.length(); i++) {
							EleFence efence = gson.fromJson(arrays.get(i)
									.toString(), EleFence.class);

							if (efence != null) {
								efence.generatePoses();
								EleFence existFence = mapEfence.get(efence
										.getId());
								// A fence already held under its id is never updated, and a fence
								// with no positions is dropped. Nothing here removes fences, so
								// ones deleted on the server stay in the map.
								if (existFence == null
										&& efence.getPoses().size() > 0) {
									mapEfence.put(efence.getId(),
											efence);
									flag = 1;
								}
							}
						}
					}
				} catch (Exception e) {
				}
				// The empty catch covers every failure, including a missing data or list key. The
				// flag returned is whatever had been reached.
				return flag;
			}

			@Override
			protected void onPostExecute(Integer result) {
				if (result == 1) {
					mHandler.sendEmptyMessage(3);
				}
				super.onPostExecute(result);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
	}

	// 根据经纬度和船型等信息得出船舶的最大范围点、最小范围点和船型字符串数据
	public String getShipGeoJson(LatLng lnglat, double width,
			double length, double angle, double speed, int shipType,
			String jsonType, AisShipDyn dyn) {
		String strData = "";
		double speedLineLength = 0;
		// Zoom is truncated, so 14.9 counts as 14. The detailed hull is used only at zoom 14 to
		// 18, when the length reaches that zoom's minimum (0.2, 0.1, 0.05, 0.03, 0.01 km), is more
		// than twice the width, is under 0.5 km, and the width is above 0 and under 0.2 km. For
		// example, a 0.12 by 0.02 ship qualifies from zoom 15.
		int zoom = (int) mGarraRio.getZoom();

		//大船Ais模型
		if ( ((((zoom == 14) && (length >= 0.2))
			  || ((zoom == 15) && (length >= 0.1))
			  || ((zoom == 16) && (length >= 0.05))
			  || ((zoom == 17) && (length >= 0.03))
			  || ((zoom == 18) && (length >= 0.01))) && (length / width > 2.0) && (length > 0) && (length < 0.5) && (width > 0) && (width < 0.2)) ) {
			
			// 计算速度辅助线的长度
			if (speed != 0 && speed != 0) {
			    // The speed line grows by 0.2 hull lengths per 5 speed units and is capped at one
			    // length above 20. For example, speed 12 gives 0.6 times the length. A negative
			    // speed fails every test and leaves 0.
			    if (speed > 0 && speed <= 5)
				    speedLineLength = 0.2 * length;
			    else if (speed > 5 && speed <= 10)
				    speedLineLength = 0.4 * length;
			    else if (speed > 10 && speed <= 15)
				    speedLineLength = 0.6 * length;
			    else if (speed > 15 && speed <= 20)
				    speedLineLength = 0.8 * length;
			    else if (speed > 20)
				    speedLineLength = 1.0 * length;
			} else
			    speedLineLength = 0;

			// 船宽不小于按当前缩放级别算出的最小宽度
			double minWidth = 2.0037508E8 / Math.pow(2, mGarraRio.getZoom()) / 256.0 / 1000;
			// minWidth halves with each zoom level. At zoom 16 it is the constant divided by
			// 65536, 256 and 1000, about 0.0119.
			if (width < minWidth) 
			    width = minWidth;
			
			// 船舶中心点的屏幕坐标
			PointF pointCenter = mGarraRio.toScreenLocation(lnglat);
			// 原数据中心点
			LatLng lng = mGarraRio.fromScreenLocation(pointCenter);
			
			// 船体计算
			LatLng latLng1 = calculateCoordinate(lng, length * 0.5 + speedLineLength, angle);
			LatLng latLng2 = calculateCoordinate(lng, length * 0.5, angle);
			LatLng latLng3 = calculateCoordinate(lng, Math.sqrt(4.0 / 9.0 * length * 4.0 / 9.0 * length + (0.25 * width) * (0.25 * width)), angle + Math.atan(0.25 * width / (length * (4.0 / 9.0))) * 180.0 / Math.PI);
			LatLng latLng4 = calculateCoordinate(lng, Math.sqrt(1.0 / 3.0 * length * 1.0 / 3.0 * length + (0.5 * width) * (0.5 * width)), angle + Math.atan(0.5 * width / (length * (1.0 / 3.0))) * 180.0 / Math.PI);
			LatLng latLng5 = calculateCoordinate(lng, Math.sqrt(5.0 / 12.0 * length * 5.0 / 12.0 * length + (0.5 * width) * (0.5 * width)), 180.0 - Math.atan(0.5 * width / (length * (5.0 / 12.0))) * 180.0 / Math.PI + angle);
			LatLng latLng6 = calculateCoordinate(lng, Math.sqrt(0.5 * length * 0.5 * length + 1.0 / 3.0 * width * 1.0 / 3.0 * width), 180.0 - Math.atan((1.0 / 3.0 * width) / (0.5 * length)) * 180.0 / Math.PI + angle);
			LatLng latLng7 = calculateCoordinate(lng, Math.sqrt(0.5 * length * 0.5 * length + 1.0 / 3.0 * width * 1.0 / 3.0 * width), 180.0 + Math.atan((1.0 / 3.0 * width) / (0.5 * length)) * 180.0 / Math.PI + angle);
			LatLng latLng8 = calculateCoordinate(lng, Math.sqrt(5.0 / 12.0 * length * 5.0 / 12.0 * length + (0.5 * width) * (0.5 * width)), 180.0 + Math.atan(0.5 * width / (length * (5.0 / 12.0))) * 180.0 / Math.PI + angle);
			LatLng latLng9 = calculateCoordinate(lng, Math.sqrt(1.0 / 3.0 * length * 1.0 / 3.0 * length + (0.5 * width) * (0.5 * width)), 360.0 - Math.atan(0.5 * width / (length * (1.0 / 3.0))) * 180.0 / Math.PI + angle);
			LatLng latLng10 = calculateCoordinate(lng, Math.sqrt(4.0 / 9.0 * length * 4.0 / 9.0 * length + (0.25 * width) * (0.25 * width)), 360.0 - Math.atan((0.25 * width) / (length * (4.0 / 9.0))) * 180.0 / Math.PI + angle);
			
			// Both shapes list points 1 to 10 and then point 2 again. Any other jsonType leaves an
			// empty string, but the extent is still set.
			if ("fill".equals(jsonType)) {
			    strData = "{\"type\": \"Feature\","
			            + "\"geometry\": {"
			            + "\"type\": \"Polygon\","
			            + "\"coordinates\": [[ ["
			            + latLng1.getLongitude() + "," + latLng1.getLatitude() + "],["
			            + latLng2.getLongitude() + "," + latLng2.getLatitude() + "]," + "["
			            + latLng3.getLongitude() + "," + latLng3.getLatitude() + "]," + "["
			            + latLng4.getLongitude() + "," + latLng4.getLatitude() + "]," + "["
			            + latLng5.getLongitude() + "," + latLng5.getLatitude() + "]," + "["
			            + latLng6.getLongitude() + "," + latLng6.getLatitude() + "]," + "["
			            + latLng7.getLongitude() + "," + latLng7.getLatitude() + "]," + "["
			            + latLng8.getLongitude() + "," + latLng8.getLatitude() + "]," + "["
			            + latLng9.getLongitude() + "," + latLng9.getLatitude() + "]," + "["
			            + latLng10.getLongitude() + "," + latLng10.getLatitude() + "]," + "["
			            + latLng2.getLongitude() + "," + latLng2.getLatitude() + "]] ]" + "}}";
			} else if ("line".equals(jsonType)) {
			    strData = "{\"type\": \"Feature\","
					+ "\"geometry\": {"
					+ "\"type\": \"LineString\","
					+ "\"coordinates\": ["
					+ "[" + latLng1.getLongitude() + "," + latLng1.getLatitude() + "]," + "["
					+ latLng2.getLongitude() + "," + latLng2.getLatitude() + "]," + "["
					+ latLng3.getLongitude() + "," + latLng3.getLatitude() + "]," + "["
					+ latLng4.getLongitude() + "," + latLng4.getLatitude() + "]," + "["
					+ latLng5.getLongitude() + "," + latLng5.getLatitude() + "]," + "["
					+ latLng6.getLongitude() + "," + latLng6.getLatitude() + "]," + "["
					+ latLng7.getLongitude() + "," + latLng7.getLatitude() + "]," + "["
					+ latLng8.getLongitude() + "," + latLng8.getLatitude() + "]," + "["
					+ latLng9.getLongitude() + "," + latLng9.getLatitude() + "]," + "["
					+ latLng10.getLongitude() + "," + latLng10.getLatitude() + "]," + "["
					+ latLng2.getLongitude() + "," + latLng2.getLatitude() + "]]" + "}}";
			}

		    // 根据经纬度数据算出minShipExt和maxShipExt
			LatLng[] latLngs = new LatLng[] { latLng3, latLng4, latLng5, latLng6, latLng7, latLng8, latLng9, latLng10 };
			// These locals shadow the fields of the same name; here the box is written only to
			// dyn. The else-if tests the minimum only when a point is not a new maximum, which is
			// enough because the box starts at point 2 with min equal to max.
			LatLng minShipExt = new LatLng(latLng2.getLatitude(),
					latLng2.getLongitude());
			LatLng maxShipExt = new LatLng(latLng2.getLatitude(),
					latLng2.getLongitude());
			LatLng latLng;
			for (int i = 0; i < latLngs.length; i++) {
				latLng = latLngs[i];
				if (latLng.getLongitude() > maxShipExt.getLongitude())
					maxShipExt.setLongitude(latLng.getLongitude());
				else if (latLng.getLongitude() < minShipExt.getLongitude())
					minShipExt.setLongitude(latLng.getLongitude());

				if (latLng.getLatitude() > maxShipExt.getLatitude())
					maxShipExt.setLatitude(latLng.getLatitude());
				else if (latLng.getLatitude() < minShipExt.getLatitude())
					minShipExt.setLatitude(latLng.getLatitude());
			}
			dyn.setMinShipExt(minShipExt);
			dyn.setMaxShipExt(maxShipExt);
			
		} 
		//小船Ais模型
		else {
		    // The small-ship speed line is in screen pixels: 23 px times the same 0.2 steps, then
		    // doubled. For example, speed 12 gives 27.6 px.
		    if (speed != 0 && speed != 0) {
			    if (speed > 0 && speed <= 5) 
				    speedLineLength = 23 * 0.2;
			    else if (speed > 5 && speed <= 10) 
				    speedLineLength = 23 * 0.4;
			    else if (speed > 10 && speed <= 15) 
				    speedLineLength = 23 * 0.6;
			    else if (speed > 15 && speed <= 20) 
				    speedLineLength = 23 * 0.8;
			    else if (speed > 20) 
				    speedLineLength = 23;
			} else 
			    speedLineLength = 0;
			speedLineLength = 2 * speedLineLength;

			// 更换为地理坐标
			if (shipType == 10000) {
			    speedLineLength = 2 * speedLineLength;
			    PointF _pointCenter = mGarraRio.toScreenLocation(lnglat);
			    PointF point1 = new PointF();
			    point1.set(_pointCenter.x, (float) (_pointCenter.y - 11.0f - 2 * speedLineLength));
			    PointF point2 = new PointF();
			    point2.set(_pointCenter.x, _pointCenter.y);
		
			    PointF point3;
			    PointF point4;
			    point3 = new PointF();
			    point3.set((float) (point1.x + 2.5), (float) (point1.y + 3.5));
			    point4 = new PointF();
			    point4.set((float) (point1.x - 2.5), (float) (point1.y + 3.5));
			    LatLng latLng1 = mGarraRio.fromScreenLocation(point1);
			    LatLng latLng2 = mGarraRio.fromScreenLocation(point2);
			    LatLng latLng3 = mGarraRio.fromScreenLocation(point3);
			    LatLng latLng4 = mGarraRio.fromScreenLocation(point4);
		
			    // GetDistance's result divided by 1000 is used as the kilometre distance that
			    // calculateCoordinate takes. The shape is drawn pointing up on screen, then each
			    // point is laid out again at its bearing from the course, which turns it to the
			    // ship's heading.
			    latLng1 = calculateCoordinate(lnglat, Distance.GetDistance(lnglat.getLatitude(), lnglat.getLongitude(), latLng1.getLatitude(),
							latLng1.getLongitude()) / 1000.0, angle);
			    latLng3 = calculateCoordinate(lnglat, Distance.GetDistance(lnglat.getLatitude(), lnglat.getLongitude(), latLng3.getLatitude(),
					    latLng3.getLongitude()) / 1000.0, angle + 10.0);
			    latLng4 = calculateCoordinate(lnglat, Distance.GetDistance(lnglat.getLatitude(), lnglat.getLongitude(), latLng4.getLatitude(),
					    latLng4.getLongitude()) / 1000.0, angle + 350.0);
			
			    strData = "{\"type\": \"Feature\","
				      + "\"geometry\": {"
				      + "\"type\": \"LineString\","
				      + "\"coordinates\": ["
				      + "[" + latLng2.getLongitude() + "," + latLng2.getLatitude() + "]," + "["
				      + latLng1.getLongitude() + "," + latLng1.getLatitude() + "]," + "["
				      + latLng3.getLongitude() + "," + latLng3.getLatitude() + "]," + "["
				      + latLng1.getLongitude() + "," + latLng1.getLatitude() + "]," + "["
				      + latLng4.getLongitude() + "," + latLng4.getLatitude() + "]]" + "}}";
			} else {
			    PointF _pointCenter = mGarraRio.toScreenLocation(lnglat);
		
			    PointF point1 = new PointF();
			    // Triangle in pixels: the apex is dheight above the centre, the base corners are
			    // dheight below and height/2 to each side, and the speed line starts at the apex.
			    // With height 16 the apex is 32 px up and the 16 px base is 32 px down.
			    point1.set(_pointCenter.x, (float) (_pointCenter.y - dheight - speedLineLength));
			    PointF point2 = new PointF();
			    point2.set(_pointCenter.x, _pointCenter.y - dheight);
			    PointF point3 = new PointF();
			    point3.set(_pointCenter.x + height / 2f, _pointCenter.y + dheight);
			    PointF point4 = new PointF();
			    point4.set(_pointCenter.x - height / 2f, _pointCenter.y + dheight);
		
			    LatLng latLng1 = mGarraRio.fromScreenLocation(point1);
			    LatLng latLng2 = mGarraRio.fromScreenLocation(point2);
			    LatLng latLng3 = mGarraRio.fromScreenLocation(point3);
			    LatLng latLng4 = mGarraRio.fromScreenLocation(point4);
		
			    latLng1 = calculateCoordinate(lnglat, Distance.GetDistance(lnglat.getLatitude(), lnglat.getLongitude(), latLng1.getLatitude(),
					    latLng1.getLongitude()) / 1000.0, angle);
			    latLng2 = calculateCoordinate(lnglat, Distance.GetDistance(lnglat.getLatitude(), lnglat.getLongitude(), latLng2.getLatitude(),
					    latLng2.getLongitude()) / 1000.0, angle);
			    // The two base corners use bearings that add up to 360, so they mirror each other
			    // about the line through the bow.
			    latLng3 = calculateCoordinate(lnglat, Distance.GetDistance(lnglat.getLatitude(), lnglat.getLongitude(), latLng3.getLatitude(),
					    latLng3.getLongitude()) / 1000.0, angle + 151.4281218577);
			    latLng4 = calculateCoordinate(lnglat, Distance.GetDistance(lnglat.getLatitude(), lnglat.getLongitude(), latLng4.getLatitude(),
					    latLng4.getLongitude()) / 1000.0, angle + 208.5718781423);
		
			    // The fill is the closed triangle 2-3-4-2. The line adds the speed-line tip first
			    // and also ends on point 2.
			    if ("fill".equals(jsonType)) {
				    strData = "{\"type\": \"Feature\","
					      + "\"geometry\": {"
					      + "\"type\": \"Polygon\","
					      + "\"coordinates\": [[["
					      + latLng2.getLongitude() + "," + latLng2.getLatitude() + "]," + "["
					      + latLng3.getLongitude() + "," + latLng3.getLatitude() + "]," + "["
					      + latLng4.getLongitude() + "," + latLng4.getLatitude() + "]," + "["
					      + latLng2.getLongitude() + "," + latLng2.getLatitude() + "]]]"
					      + "}}";
			    } else if ("line".equals(jsonType)) {
				    strData = "{\"type\": \"Feature\","
					      + "\"geometry\": {"
					      + "\"type\": \"LineString\","
					      + "\"coordinates\": [["
					      + latLng1.getLongitude() + "," + latLng1.getLatitude() + "]," + "["
					      + latLng2.getLongitude() + "," + latLng2.getLatitude() + "]," + "["
					      + latLng3.getLongitude() + "," + latLng3.getLatitude() + "]," + "["
					      + latLng4.getLongitude() + "," + latLng4.getLatitude() + "]," + "["
					      + latLng2.getLongitude() + "," + latLng2.getLatitude() + "]]" + "}}";
			    }
			
			    // The small-ship extent covers points 2 to 4; the speed-line tip is left out.
			    LatLng[] latLngs = new LatLng[] { latLng3, latLng4 };
		
			    LatLng minShipExt = new LatLng(latLng2.getLatitude(),
					    latLng2.getLongitude());
			    LatLng maxShipExt = new LatLng(latLng2.getLatitude(),
					    latLng2.getLongitude());
		
			    LatLng latLng;
			    for (int i = 0; i < latLngs.length; i++) {
				    latLng = latLngs[i];
				    if (latLng.getLongitude() > maxShipExt.getLongitude())
					    maxShipExt.setLongitude(latLng.getLongitude());
				    else if (latLng.getLongitude() < minShipExt.getLongitude())
					    minShipExt.setLongitude(latLng.getLongitude());
		
				    if (latLng.getLatitude() > maxShipExt.getLatitude())
					    maxShipExt.setLatitude(latLng.getLatitude());
				    else if (latLng.getLatitude() < minShipExt.getLatitude())
					    minShipExt.setLatitude(latLng.getLatitude());
			
			    }
			    dyn.setMinShipExt(minShipExt);
			    dyn.setMaxShipExt(maxShipExt);
			}
		}
		return strData;
	}

	// 生成选中船舶的范围
	private void genSelectedShipExt(LatLng lnglat, double width,
			double length, double angle, double speed) {
		// Repeats the geometry of getShipGeoJson for the selected ship, but writes the extent into
		// the maxShipExt and minShipExt fields for AddShipSelectSource. Both methods pick the same
		// branch for the same ship and zoom, so the brackets fit the drawn shape.
		double speedLineLength = 0;
		int zoom = (int) mGarraRio.getZoom();
		if (((((zoom == 14) && (length >= 0.2))
				|| ((zoom == 15) && (length >= 0.1))
				|| ((zoom == 16) && (length >= 0.05))
				|| ((zoom == 17) && (length >= 0.03)) || ((zoom == 18) && (length >= 0.01))))
				&& (length / width > 2.0f) && (length > 0) && (length < 0.5)
				&& (width > 0) && (width < 0.2)) {

			if (speed != 0 && speed != 0) {
				if (speed > 0 && speed <= 5) {
					speedLineLength = 0.2 * length;
				} else if (speed > 5 && speed <= 10) {
					speedLineLength = 0.4 * length;
				} else if (speed > 10 && speed <= 15) {
					speedLineLength = 0.6 * length;
				} else if (speed > 15 && speed <= 20) {
					speedLineLength = 0.8 * length;
				} else if (speed > 20) {
					speedLineLength = 1.0 * length;
				}
			} else {
				speedLineLength = 0;
			}

			// Same zoom-dependent minimum width as in getShipGeoJson.
			double minWidth = 2.0037508E8 / Math.pow(2, mGarraRio.getZoom()) / 256.0 / 1000;
			if (width < minWidth)
				width = minWidth;
			PointF pointCenter = mGarraRio.toScreenLocation(lnglat);
			LatLng lng = mGarraRio.fromScreenLocation(pointCenter);
			LatLng latLng1 = calculateCoordinate(lng, length * 0.5 + speedLineLength, angle);
			LatLng latLng2 = calculateCoordinate(lng, length * 0.5, angle);
			LatLng latLng3 = calculateCoordinate(lng, Math.sqrt(4.0 / 9.0 * length * 4.0 / 9.0 * length + (0.25 * width) * (0.25 * width)),
							angle + Math.atan(0.25 * width / (length * (4.0 / 9.0))) * 180.0
									/ Math.PI);
			LatLng latLng4 = calculateCoordinate(lng, Math.sqrt(1.0 / 3.0 * length * 1.0 / 3.0 * length + (0.5 * width) * (0.5 * width)),
							angle + Math.atan(0.5 * width / (length * (1.0 / 3.0))) * 180.0
									/ Math.PI);
			LatLng latLng5 = calculateCoordinate(lng, Math.sqrt(5.0 / 12.0 * length * 5.0 / 12.0 * length + (0.5 * width) * (0.5 * width)),
							180.0 - Math.atan(0.5 * width / (length * (5.0 / 12.0))) * 180.0 / Math.PI + angle);
			LatLng latLng6 = calculateCoordinate(lng, Math.sqrt(0.5 * length * 0.5 * length + 1.0 / 3.0 * width * 1.0 / 3.0 * width),
							180.0 - Math.atan((1.0 / 3.0 * width) / (0.5 * length)) * 180.0
									/ Math.PI + angle);
			LatLng latLng7 = calculateCoordinate(lng, Math.sqrt(0.5 * length * 0.5 * length + 1.0 / 3.0 * width * 1.0 / 3.0 * width),
							180.0 + Math.atan((1.0 / 3.0 * width) / (0.5 * length)) * 180.0
									/ Math.PI + angle);
			LatLng latLng8 = calculateCoordinate(lng, Math.sqrt(5.0 / 12.0 * length * 5.0 / 12.0 * length + (0.5 * width) * (0.5 * width)),
							180.0 + Math.atan(0.5 * width / (length * (5.0 / 12.0))) * 180.0 / Math.PI + angle);
			LatLng latLng9 = calculateCoordinate(lng, Math.sqrt(1.0 / 3.0 * length * 1.0 / 3.0 * length + (0.5 * width) * (0.5 * width)),
							360.0 - Math.atan(0.5 * width / (length * (1.0 / 3.0))) * 180.0
									/ Math.PI + angle);
			LatLng latLng10 = calculateCoordinate(lng, Math.sqrt(4.0 / 9.0 * length * 4.0 / 9.0 * length + (0.25 * width) * (0.25 * width)),
							360.0 - Math.atan((0.25 * width) / (length * (4.0 / 9.0))) * 180.0
									/ Math.PI + angle);

			LatLng[] latLngs = new LatLng[] { latLng3, latLng4, latLng5, latLng6, latLng7, latLng8, latLng9, latLng10 };

			// The extent is built from point 2 and points 3 to 10, as in the drawing code.
			minShipExt = new LatLng(latLng2.getLatitude(), latLng2.getLongitude());
			maxShipExt = new LatLng(latLng2.getLatitude(), latLng2.getLongitude());

			LatLng latLng;
			for (int i = 0; i < latLngs.length; i++) {
				latLng = latLngs[i];
				if (latLng.getLongitude() > maxShipExt.getLongitude())
					maxShipExt.setLongitude(latLng.getLongitude());
				else if (latLng.getLongitude() < minShipExt.getLongitude())
					minShipExt.setLongitude(latLng.getLongitude());

				if (latLng.getLatitude() > maxShipExt.getLatitude())
					maxShipExt.setLatitude(latLng.getLatitude());
				else if (latLng.getLatitude() < minShipExt.getLatitude())
					minShipExt.setLatitude(latLng.getLatitude());

			}
		} else {
			if (speed != 0 && speed != 0) {
				if (speed > 0 && speed <= 5) {
					speedLineLength = 23 * 0.2;
				} else if (speed > 5 && speed <= 10) {
					speedLineLength = 23 * 0.4;
				} else if (speed > 10 && speed <= 15) {
					speedLineLength = 23 * 0.6;
				} else if (speed > 15 && speed <= 20) {
					speedLineLength = 23 * 0.8;
				} else if (speed > 20) {
					speedLineLength = 23;
				}
			} else {
				speedLineLength = 0;
			}
			// Four times the base, where getShipGeoJson uses two. The speed-line tip is not part
			// of the extent, so the box does not change.
			speedLineLength = 4 * speedLineLength;

			PointF _pointCenter = mGarraRio.toScreenLocation(lnglat);

			PointF point1 = new PointF();
			point1.set(_pointCenter.x, (float) (_pointCenter.y - dheight - speedLineLength));
			PointF point2 = new PointF();
			point2.set(_pointCenter.x, _pointCenter.y - dheight);
			PointF point3 = new PointF();
			point3.set(_pointCenter.x + height / 2f, _pointCenter.y + dheight);
			PointF point4 = new PointF();
			point4.set(_pointCenter.x - height / 2f, _pointCenter.y + dheight);

			LatLng latLng1 = mGarraRio.fromScreenLocation(point1);
			LatLng latLng2 = mGarraRio.fromScreenLocation(point2);
			LatLng latLng3 = mGarraRio.fromScreenLocation(point3);
			LatLng latLng4 = mGarraRio.fromScreenLocation(point4);

			latLng1 = calculateCoordinate(lnglat, Distance.GetDistance(lnglat.getLatitude(), lnglat.getLongitude(), latLng1.getLatitude(),
					latLng1.getLongitude()) / 1000.0, angle);
			latLng2 = calculateCoordinate(lnglat, Distance.GetDistance(lnglat.getLatitude(), lnglat.getLongitude(), latLng2.getLatitude(),
					latLng2.getLongitude()) / 1000.0, angle);
			latLng3 = calculateCoordinate(lnglat, Distance.GetDistance(lnglat.getLatitude(), lnglat.getLongitude(), latLng3.getLatitude(),
					latLng3.getLongitude()) / 1000.0, angle + 151.4281218577);
			latLng4 = calculateCoordinate(lnglat, Distance.GetDistance(lnglat.getLatitude(), lnglat.getLongitude(), latLng4.getLatitude(),
					latLng4.getLongitude()) / 1000.0, angle + 208.5718781423);

			LatLng[] latLngs = new LatLng[] { latLng3, latLng4 };

			// The small-ship box spans the apex and the two base corners.
			minShipExt = new LatLng(latLng2.getLatitude(), latLng2.getLongitude());
			maxShipExt = new LatLng(latLng2.getLatitude(), latLng2.getLongitude());
			LatLng latLng;
			for (int i = 0; i < latLngs.length; i++) {
				latLng = latLngs[i];
				if (latLng.getLongitude() > maxShipExt.getLongitude())
					maxShipExt.setLongitude(latLng.getLongitude());
				else if (latLng.getLongitude() < minShipExt.getLongitude())
					minShipExt.setLongitude(latLng.getLongitude());

				if (latLng.getLatitude() > maxShipExt.getLatitude())
					maxShipExt.setLatitude(latLng.getLatitude());
				else if (latLng.getLatitude() < minShipExt.getLatitude())
					minShipExt.setLatitude(latLng.getLatitude());
			}

		}
	}

	// 更新AIS资源
	private void updateAisShipSource(List<AisShipDyn> shipList) {
		// Rebuilds every AIS source from shipList. Needs setmGarraRio to have created the mapShips
		// lists first. Any exception ends the whole pass in the catch at the end, and buckets not
		// yet reached keep what they showed.
		try {
			Paint mPaint = new Paint();
			Context ctx = CJGISApp.getAppContext();
			int fontsize = ctx.getResources().getDimensionPixelSize(R.dimen.FontSize_18);
			mPaint.setTextSize(fontsize);

			// Buckets are emptied first so that ships from the previous pass do not stay.
			for (int i = 0; i < sourceClolors.length; i++) 
				mapShips.get(sourceClolors[i]).clear();
			
			// 按船舶类型及数据时效分组
			for (int i = 0; i < shipList.size(); i++) {
				int stype = -1;
				try {
					stype = Integer.parseInt(shipList.get(i).getCargoType());
				} catch (Exception e) {
				}

				// Age decides before type: a report at least 10800000 ms (3 h) old goes to bucket
				// 7 whatever its type. A type 72 ship reported 1 h ago goes to bucket 4, the same
				// ship reported 4 h ago to bucket 7, and an unparsed type (-1) to bucket 6.
				long time = System.currentTimeMillis() - shipList.get(i).getUtc();
				if (time >= 10800000L)
					mapShips.get(sourceClolors[7]).add(shipList.get(i));
				else if (stype >= 20 && stype <= 29)
					mapShips.get(sourceClolors[0]).add(shipList.get(i));
				else if (stype >= 40 && stype <= 49)
					mapShips.get(sourceClolors[1]).add(shipList.get(i));
				else if (stype >= 50 && stype <= 59)
					mapShips.get(sourceClolors[2]).add(shipList.get(i));
				else if (stype >= 60 && stype <= 69)
					mapShips.get(sourceClolors[3]).add(shipList.get(i));
				else if (stype >= 70 && stype <= 79)
					mapShips.get(sourceClolors[4]).add(shipList.get(i));
				else if (stype >= 80 && stype <= 89)
					mapShips.get(sourceClolors[5]).add(shipList.get(i));
				else
				    mapShips.get(sourceClolors[6]).add(shipList.get(i));
			}

			String sourceid_fill;
			String sourceid_line;
			String sourceid_label;
			String sourceid_label_line;

			sourceid_fill = "composite-aisship-#%s-fill";
			sourceid_line = "composite-aisship-#%s-line";
			sourceid_label = "composite-aisship-#%s-label";
			sourceid_label_line = "composite-aisship-#%s-label-line";
			String fillgSorceId = String.format(sourceid_fill, sourceClolors[7]);
			String linegSorceId = String.format(sourceid_line, sourceClolors[7]);
			String labelgSorceId = String.format(sourceid_label, sourceClolors[7]);
			String label_linegSorceId = String.format(sourceid_label_line, sourceClolors[7]);
			// The bucket-7 sources are always removed first. Other buckets are overwritten when
			// they hold ships, and their sources removed when they hold none.
			mGarraRio.removeSource(fillgSorceId);
			mGarraRio.removeSource(linegSorceId);
			mGarraRio.removeSource(labelgSorceId);
			mGarraRio.removeSource(label_linegSorceId);
			for (int i = 0; i < sourceClolors.length; i++) {
				StringBuffer aisBufferLine = new StringBuffer();
				StringBuffer aisBufferFill = new StringBuffer();
				StringBuffer aisBufferLabel = new StringBuffer();
				StringBuffer aisBufferLabelLine = new StringBuffer();
				String title = "{\"type\": \"FeatureCollection\",\"features\": [";
				aisBufferLine.append(title);
				aisBufferFill.append(title);
				aisBufferLabel.append(title);
				aisBufferLabelLine.append(title);

				List<AisShipDyn> slist = mapShips
						.get(sourceClolors[i]);
				if (slist.size() > 0) {
					for (int j = 0; j < slist.size(); j++) {
						AisShipDyn adyn = slist.get(j);
						// getShipGeoJson runs twice per ship, fill then line, and both calls store
						// the same extent on adyn for the label code below. A cargo type that does
						// not parse as an int becomes -1, as in the grouping above.
						int stype = -1;
						try {
							stype = Integer.parseInt(adyn.getCargoType());
						} catch (Exception e) {
						}
						String geoJson = getShipGeoJson(
								new LatLng(adyn.getLatitude(), 
										adyn.getLongitude()), 
										adyn.getWidth() / 1000d, 
										adyn.getLength() / 1000d,
										Float.parseFloat(adyn.getCourse()), 
										Float.parseFloat(adyn.getSpeed()),
										stype, "fill", adyn);
						aisBufferFill.append(geoJson + ",");
						geoJson = getShipGeoJson(
								new LatLng(adyn.getLatitude(), 
										adyn.getLongitude()), 
										adyn.getWidth() / 1000d, 
										adyn.getLength() / 1000d, 
										Float.parseFloat(adyn.getCourse()), 
										Float.parseFloat(adyn.getSpeed()), 
										stype, "line", adyn);
						aisBufferLine.append(geoJson + ",");

						// 计算船舶名称标签框的范围
						int str_len;
						// The label box size comes from the text bounds. getChName text loses 2 px
						// per character. Other names longer than 8 characters lose 6 px per
						// character, and all other names gain 5 px of height; a 10-character name
						// 150 px wide gives a 90 px box.
						float width;
						float height;
						String shipName;
						Rect bounds = new Rect();
						if (adyn.getChName() != null) {
							str_len = adyn.getChName().length(); // 字符串长度
							shipName = adyn.getChName();
							mPaint.getTextBounds(shipName, 0, str_len, bounds);
							// 获得字符串宽度，考虑左右各有个缝隙
							width = bounds.width() - str_len * 2;
							height = bounds.height();

						} else {
							str_len = adyn.getShipName().length(); // 字符串长度
							shipName = adyn.getShipName();
							mPaint.getTextBounds(shipName, 0, str_len, bounds);
							// 获得字符串宽度，考虑左右各有个缝隙
							if (str_len > 8)
								width = bounds.width() - str_len * 6;
							else
								width = bounds.width();

							height = bounds.height() + 5;

						}

						LatLng latLng1 = new LatLng(adyn.getLatitude(), adyn.getLongitude());
						// A leader line runs from the ship's position to an anchor 20 px right of
						// and 20 px above the top-right of its extent. The box is centred
						// horizontally on the anchor, with its bottom edge there. An extent corner
						// at (300,200) puts the anchor at (320,180).
						PointF point2 = mGarraRio.toScreenLocation(adyn.getMaxShipExt());
						PointF point21 = new PointF(point2.x + 20, point2.y - 20);
						PointF point3 = new PointF(point21.x - width / 2f, point21.y);
						PointF point4 = new PointF(point3.x, point3.y - height);
						PointF point5 = new PointF(point4.x + width, point4.y);
						PointF point6 = new PointF(point5.x, point5.y + height);

						LatLng latLng2 = mGarraRio.fromScreenLocation(point21);
						LatLng latLng3 = mGarraRio.fromScreenLocation(point3);
						LatLng latLng4 = mGarraRio.fromScreenLocation(point4);
						LatLng latLng5 = mGarraRio.fromScreenLocation(point5);
						LatLng latLng6 = mGarraRio.fromScreenLocation(point6);

						String shipLabelLine = String
								.format("{\"type\": \"Feature\",\"geometry\": {\"type\": \"LineString\",\"coordinates\": [ [%f,%f],[%f,%f],[%f,%f],[%f,%f],[%f,%f],[%f,%f],[%f,%f] ]}},",
										latLng1.getLongitude(),
										latLng1.getLatitude(),
										latLng2.getLongitude(),
										latLng2.getLatitude(),
										latLng3.getLongitude(),
										latLng3.getLatitude(),
										latLng4.getLongitude(),
										latLng4.getLatitude(),
										latLng5.getLongitude(),
										latLng5.getLatitude(),
										latLng6.getLongitude(),
										latLng6.getLatitude(),
										latLng2.getLongitude(),
										latLng2.getLatitude());
						aisBufferLabelLine.append(shipLabelLine);

						String shipLabel;
						if (adyn.getChName() != null)
							shipLabel = String
									.format("{\"type\": \"Feature\",\"geometry\": {\"type\": \"Point\",\"coordinates\": [ %f,%f] },\"properties\": {\"title\": \"%s\"}},",
											latLng2.getLongitude(),
											latLng2.getLatitude(),
											adyn.getChName());
						else
							shipLabel = String
									.format("{\"type\": \"Feature\",\"geometry\": {\"type\": \"Point\",\"coordinates\": [ %f,%f] },\"properties\": {\"title\": \"%s\"}},",
											latLng2.getLongitude(),
											latLng2.getLatitude(),
											adyn.getShipName());

						aisBufferLabel.append(shipLabel);
					}

					// This branch runs only for non-empty buckets, so there is always a trailing
					// comma to drop before the array is closed.
					aisBufferLine.deleteCharAt(aisBufferLine.length() - 1);
					aisBufferLine.append("]}");

					aisBufferFill.deleteCharAt(aisBufferFill.length() - 1);
					aisBufferFill.append("]}");

					aisBufferLabelLine.deleteCharAt(aisBufferLabelLine.length() - 1);
					aisBufferLabelLine.append("]}");

					aisBufferLabel.deleteCharAt(aisBufferLabel.length() - 1);
					aisBufferLabel.append("]}");

					String fillSorceId = String.format(sourceid_fill, sourceClolors[i]);
					mGarraRio.addSource(fillSorceId, aisBufferFill.toString());
					String lineSorceId = String.format(sourceid_line, sourceClolors[i]);
					mGarraRio.addSource(lineSorceId, aisBufferLine.toString());

					// Labels show from zoom 15 up. Below that their sources are removed while the
					// hulls stay.
					if (mGarraRio.getZoom() >= 15) {
						mGarraRio.addSource(String.format(sourceid_label, sourceClolors[i]), aisBufferLabel.toString());
						mGarraRio.addSource(String.format(sourceid_label_line, sourceClolors[i]), aisBufferLabelLine.toString());
					} else {
						mGarraRio.removeSource(String.format(sourceid_label, sourceClolors[i]));
						mGarraRio.removeSource(String.format(sourceid_label_line, sourceClolors[i]));
					}
				} else {
					mGarraRio.removeSource(String.format(sourceid_fill, sourceClolors[i]));
					mGarraRio.removeSource(String.format(sourceid_line, sourceClolors[i]));
					mGarraRio.removeSource(String.format(sourceid_label, sourceClolors[i]));
					mGarraRio.removeSource(String.format(sourceid_label_line, sourceClolors[i]));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 由起点、距离(千米)和方位角计算目标点经纬度
	private LatLng calculateCoordinate(LatLng lnglat, double distance, double angle) {
		// Flat-earth step on a sphere of radius 6378.137 km. The north offset, distance times
		// cos(bearing), is converted to degrees; the east offset is tan(bearing) times that
		// latitude change over the cosine of the mid latitude. For example, 1 km at bearing 0 adds
		// about 0.008983 degrees of latitude.
		double diff_lat = 0;
		double diff_lon = 0;
		final double kEarthRadius = 6378.137;

		// Only one wrap is done, so bearings in [-360, 720) end up in [0, 360). Callers pass
		// course plus up to 360, so 350 + 208.57 becomes 198.57.
		if (angle >= 360.0)
			angle -= 360.0;
		if (angle < 0.0)
			angle += 360.0;
		if (angle == 90.0) {
			diff_lat = lnglat.getLatitude();
			double lat_radian = (lnglat.getLatitude() * Math.PI) / 180.0;
			// Due east and west get their own formula because tan is unbounded there and the
			// latitude change is zero. At latitude 60, where cos is 0.5, 1 km east adds about
			// 0.01797 degrees.
			diff_lon = lnglat.getLongitude() + (180 * distance / (Math.PI * kEarthRadius * Math.cos(lat_radian)));
			if (diff_lon < -180)
				diff_lon += 360;
			else if (diff_lon > 180)
				diff_lon -= 360;
		} else if (angle == 270.0) {
			diff_lat = lnglat.getLatitude();
			double lat_radian = (lnglat.getLatitude() * Math.PI) / 180.0;
			diff_lon = lnglat.getLongitude() - (180 * distance / (Math.PI * kEarthRadius * Math.cos(lat_radian)));
			if (diff_lon < -180)
				diff_lon += 360;
			else if (diff_lon > 180)
				diff_lon -= 360;
		} else {
			// Bearings are clockwise from north: 0 moves north and 180 south.
			double radian = (angle * Math.PI) / 180.0;
			double dis_lat = distance * Math.cos(radian);
			double delta_lat = 360 * dis_lat / (2 * Math.PI * kEarthRadius);
			diff_lat = delta_lat + lnglat.getLatitude();
			double middle_lat = (lnglat.getLatitude() + diff_lat) * 0.5;
			middle_lat = Math.PI * middle_lat / 180.0;
			diff_lon = Math.tan(radian) * delta_lat / Math.cos(middle_lat);
			diff_lon += lnglat.getLongitude();
		}
		// The final wrap keeps longitude within [-180, 180]; 179.99 plus 0.02 becomes -179.99.
		if (diff_lon < -180)
			diff_lon += 360;
		else if (diff_lon > 180)
			diff_lon -= 360;
		return new LatLng(diff_lat, diff_lon);
	}

	// 删除显示电子围栏
	public void delElectricFenceFromMap() {
		// Needs a map. It removes all three fence sources whatever mapEfence holds.
		String sourceid1 = "composite-fence-line";
		String sourceid2 = "composite-fence-fill";
		String sourceid3 = "composite-fence-label";
		mGarraRio.removeSource(sourceid1);
		mGarraRio.removeSource(sourceid2);
		mGarraRio.removeSource(sourceid3);
	}

	// 增加显示电子围栏
	public void addElectricFenceToMap() {
		String sourceid1 = "composite-fence-line";
		StringBuffer shipSourceCode1 = new StringBuffer();
		String sourceid2 = "composite-fence-fill";
		StringBuffer shipSourceCode2 = new StringBuffer();
		String sourceid3 = "composite-fence-label";
		StringBuffer shipSourceCode3 = new StringBuffer();
		// With no fences the three sources are removed instead of being given an empty collection.
		if (mapEfence.size() == 0) {
			mGarraRio.removeSource(sourceid1);
			mGarraRio.removeSource(sourceid2);
			mGarraRio.removeSource(sourceid3);
			return;
		}
		shipSourceCode1.append("{\"type\": \"FeatureCollection\",\"features\": [");
		shipSourceCode2.append("{\"type\": \"FeatureCollection\",\"features\": [");
		shipSourceCode3.append("{\"type\": \"FeatureCollection\",\"features\": [");
		
		// Each fence gives three features: a LineString and a Polygon that list its points and
		// then repeat the first one to close the ring, and a Point at the plain average of its
		// latitudes and longitudes, titled with its name.
		for (Map.Entry<String, EleFence> entry : getMapEfence().entrySet()) {
			EleFence elecFence = entry.getValue();
			shipSourceCode1.append("{\"type\": \"Feature\","
					+ "\"geometry\": {" + "\"type\": \"LineString\","
					+ "\"coordinates\": [ [");
			shipSourceCode2.append("{\"type\": \"Feature\","
					+ "\"geometry\": {" 
					+ "\"type\": \"Polygon\"," 
					+ "\"coordinates\": [[ [");

			shipSourceCode3.append("{\"type\": \"Feature\","
					+ "\"geometry\": {" 
					+ "\"type\": \"Point\","
					+ "\"coordinates\": [ ");
			
			double tolat = 0, tolon = 0;
			
			// Example: a square with corners (0,0), (0,2), (2,2), (2,0) gets its label at (1,1).
			for (int j = 0; j < elecFence.getPoses().size(); j++) {
			    Position aPosition = elecFence.getPoses().get(j);
			    tolat += aPosition.getLat().toDegrees();
			    tolon += aPosition.getLon().toDegrees();
			    shipSourceCode1.append(
			    		String.format("%f,%f", 
			    				aPosition.getLon().toDegrees(),
			    				aPosition.getLat().toDegrees()));
			    shipSourceCode2.append(
			    		String.format("%f,%f", 
			    				aPosition.getLon().toDegrees(),
			    				aPosition.getLat().toDegrees()));
				if (j != elecFence.getPoses().size() - 1) {
				    shipSourceCode1.append("],[");
				    shipSourceCode2.append("],[");
				} else {
				    shipSourceCode1.append("],[");
				    shipSourceCode2.append("],[");
				    Position pos0 = elecFence.getPoses().get(0);
				    shipSourceCode1.append(
				    		String.format("%f,%f]] }}", 
				    				pos0.getLon().toDegrees(),
				    				pos0.getLat().toDegrees()));
				    shipSourceCode2.append(
				    		String.format("%f,%f]] ] }}", 
				    				pos0.getLon().toDegrees(),
				    				pos0.getLat().toDegrees()));
				}
			}
			// Fences stored by getEleFences always have at least one position, so the divisor is
			// above zero for them.
			tolat /= elecFence.getPoses().size();
			tolon /= elecFence.getPoses().size();
			
			shipSourceCode3.append(
					String.format("%f,%f] },", 
							tolon, tolat));
			shipSourceCode3.append("\"properties\": {\"title\": \"");
			shipSourceCode3.append(elecFence.getName());
			shipSourceCode3.append("\"}}");
		
		    shipSourceCode1.append(",");
		    shipSourceCode2.append(",");
		    shipSourceCode3.append(",");
		}
		shipSourceCode1.deleteCharAt(shipSourceCode1.length() - 1);
		shipSourceCode2.deleteCharAt(shipSourceCode2.length() - 1);
		shipSourceCode3.deleteCharAt(shipSourceCode3.length() - 1);
		
		shipSourceCode1.append("]}");
		shipSourceCode2.append("]}");
		shipSourceCode3.append("]}");
		
		// All three sources are added inside one begin/end pair on the map, then updateSource is
		// called.
		mGarraRio.beginAddSource();
		mGarraRio.addSource(sourceid1, shipSourceCode1.toString());
		mGarraRio.addSource(sourceid2, shipSourceCode2.toString());
		mGarraRio.addSource(sourceid3, shipSourceCode3.toString());
		mGarraRio.endAddSource();
		mGarraRio.updateSource();
	}

	public String getWebAidName(List<String> data) {
		return mGarraRio.getWebAidType(data);
	}
	
	/**
	 * Built with no Looper argument, so it binds to the looper of the thread that first loads this
	 * class.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Case 2 drops the selection if its MMSI is no longer in lastAisData, then falls
			// through into the fence redraw of case 3.
			case 2:
				if (selectedShip != null) {
					if (lastAisData.indexOf(selectedShip.getMmsi()) == -1) {
						// 选中船舶不在AIS数据中，取消选中
						onUnSelectShip();
					}
				}
				// fall through
			case 3:
				addElectricFenceToMap();
				// 清除dbcache
				mGarraRio.clearDBCache();
				break;
			// Case 4 adds the bracket source from the two strings that AddShipSelectSource put in
			// the bundle.
			case 4:
				mGarraRio.beginAddSource();
				Bundle bundle = msg.getData();
				mGarraRio.addSource(
						bundle.getString("sourceid_select"), 
						bundle.getString("shipSourceCode_select"));
				mGarraRio.updateSource();
				mGarraRio.endAddSource();
				break;

			default:
				break;
			}
		}
	};
}
