/*
 * Keeps the app's settings and session values in one private SharedPreferences file through static
 * get and put pairs that share no other state. Every method reaches the file through
 * getSharedPreferences, which depends on CJGISApp's application context, so that context must
 * exist before any call. Each put opens an editor, stores one key and commits at once, and each
 * get returns a fixed default when its key has never been written. The one structured value, a
 * list of UpdataLocationModel, is stored as a Gson JSON string and rebuilt into a list when read.
 */
package com.elnenix.cjtitlegis.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnenix.cjtitlegis.CJGISApp;
import com.elnenix.cjtitlegis.models.UpdataLocationModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state: every value lives in the preferences file, so a value committed by one
 * caller is what every later reader in the process sees.
 */
public class PreferenceCache {
    /**
     * Casts the application context to CJGISApp, so a context of any other class would throw
     * ClassCastException here. The file name and private mode must stay unchanged, or values
     * written earlier can no longer be found.
     */
    public static SharedPreferences getSharedPreferences() {
        return ((CJGISApp) CJGISApp.getAppContext()).getSharedPreferences("cjgis", Context.MODE_PRIVATE);
    }
    /**
     * This class reads and writes each key with only one type. SharedPreferences getters throw
     * ClassCastException when a key holds a value of another type, so changing a key's type needs
     * a new key name.
     */
    public static final String PF_USERNAME = "username";
    public static final String LOCATION = "location";
    public static final String BACK_LOCATION = "BACK_LOCATION";
    public static final String MAP_BACKGROUND = "MAP_BACKGROUND";
    /**
     * These are the values meant for MAP_BACKGROUND. getMap falls back to the day value, and
     * putMap stores any string without checking it against them.
     */
    public static final String MAP_BACKGROUND_DAY_VALUE = "day";
    public static final String MAP_BACKGROUND_NIGHT_VALUE = "night";
    public static final String MAP_BACKGROUND_DUSK_VALUE = "dusk";
    public static final String MAP_STYLE = "MAP_STYLE";
    /**
     * These are the values meant for MAP_STYLE. getMAP_STYLE falls back to the standard value, and
     * putMAP_STYLE stores any string unchecked.
     */
    public static final String MAP_STYLE_STANDARD_VALUE = "standard";
    public static final String MAP_STYLE_BASE_VALUE = "base";
    public static final String MAP_STYLE_ALL_VALUE = "all";
    public static final String ROUTE_SELECTED = "ROUTE_SELECTED";
    /**
     * The stored key names differ from the constant names. MAPTOPBOTTOM_TXT, for example, is the
     * key the bottom-text getter and putter use, stored as bottom_txt.
     */
    public static final String MAPTOP_TXT = "top_txt";
    public static final String MAPTOPBOTTOM_TXT = "bottom_txt";
    public static final String MAPCENTER_TXT = "center_txt";
    public static final String MAPTOP = "maptop";
    public static final String MAPCENTER = "mapcenter";
    public static final String MAPBOTTOM = "mapbottom";
    public static final String WIFIISUPDATA = "wifi_is_updata";
    public static final String ISSHOW_DIALOG = "show_dialog";
    public static final String VOICE = "voice";
    public static final String VOICE_VALUE = "voice_value";
    public static final String INTENTMAP = "intent_map";
    public static final String MONITOR = "monitor";
    public static final String AISSHOWHIDE = "aisshow_hide";
    public static final String CONSENT = "consent";
    public static final String PF_SKIP_LOGIN = "skip_login";
    public static final String PF_AUTO_LOGIN = "auton_login";
    public static final String PF_VERSION = "";
    public static final String PF_MOBILE_VERIFICATION_CODE = "mobile_verification_code";
    public static final String LAST_LAT = "LAST_LAT";
    public static final String LAST_LON = "LAST_LON";
    public static final String LAST_ZOOM = "LAST_ZOOM";
    public static final String WATERSTATION = "waterstation";
    public static final String SHOW_GUIDE = "show_guide";
    public static final String NET_BUOY = "netbuoy";
    public static final String PF_TOKEN = "token";
    public static final String PF_PHONE = "phone";
    /**
     * commit writes to storage on the calling thread and returns whether the write succeeded.
     * Every put method in this class ignores that result.
     */
    public static void putToken(String token) {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PF_TOKEN, token);
        editor.commit();
    }
    public static void putPhone(String phone) {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PF_PHONE, phone);
        editor.commit();
    }
    /**
     * A null list and an empty list both store an empty string instead of removing the key, and
     * getList reads that as no data. Example: a list of two models is saved as a JSON array of two
     * objects; a later call with an empty list overwrites it with an empty string, so getList then
     * returns a new empty list.
     */
    public static void setDataList(List<UpdataLocationModel> datalist){
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        if (datalist!=null&&datalist.size()>0) {
            Gson gson = new Gson();
            String strJson = gson.toJson(datalist);
            editor.putString("user_data", strJson);
        }else{
            editor.putString("user_data", "");
        }
        editor.commit();
    }
    /**
     * Returns a new empty ArrayList when nothing is stored. Otherwise it parses the stored JSON.
     * If parsing throws, the exception is caught and the empty list created on entry is returned,
     * so callers see corrupt data the same way as no data.
     */
    public static List<UpdataLocationModel> getList(){
        List<UpdataLocationModel> datalist = new ArrayList<>();
        String strJson = getSharedPreferences().getString("user_data", "");
        if(strJson == null || "".equals(strJson)){
            return datalist;
        }
        try {
            Gson gson = new Gson();

            // The anonymous TypeToken subclass carries the element type to Gson, so the elements
            // come back as UpdataLocationModel objects and not as generic maps.
            datalist = gson.fromJson(strJson, new TypeToken<List<UpdataLocationModel>>() {
            }.getType());
        }catch (Exception e){

        }
        return datalist;
    }
    /**
     * Returns an empty string when no phone number has been stored.
     */
    public static String getPPhone() {
        return getSharedPreferences().getString(PF_PHONE, "");
    }
    /**
     * Returns an empty string when no token has been stored, so callers get a non-null value even
     * before any login has run.
     */
    public static String getToken() {
        return getSharedPreferences().getString(PF_TOKEN, "");
    }

    public static void putUsername(String message) {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PF_USERNAME, message);
        editor.commit();
    }
    public static String getUsername() {
        return getSharedPreferences().getString(PF_USERNAME, "");
    }
    /**
     * Stores the location as one plain string, with no format enforced here. getLocation returns
     * it unchanged, or an empty string if it was never set.
     */
    public static void putLocation(String latlng) {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(LOCATION, latlng);
        editor.commit();
    }
    public static String getLocation() {
        return getSharedPreferences().getString(LOCATION, "");
    }
    public static void putTopTXT(String text) {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(MAPTOP_TXT, text);
        editor.commit();
    }
    /**
     * Uses a key separate from LOCATION, so writing one location never changes the other.
     */
    public static String getBackLocation() {
        return getSharedPreferences().getString(BACK_LOCATION, "");
    }
    public static void putBackLocation(String latlng) {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(BACK_LOCATION, latlng);
        editor.commit();
    }
    /**
     * The top, center and bottom text getters share the same fixed default label and return it
     * until their own put method stores a value.
     */
    public static String getTopTXT() {
        return getSharedPreferences().getString(MAPTOP_TXT, "下载");
    }
    public static void putCenterTXT(String text) {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(MAPCENTER_TXT, text);
        editor.commit();
    }
    public static String getCenterTXT() {
        return getSharedPreferences().getString(MAPCENTER_TXT, "下载");
    }
    public static String getBottomTXT() {
        return getSharedPreferences().getString(MAPTOPBOTTOM_TXT, "下载");
    }
    public static void putBottomTXT(String text) {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(MAPTOPBOTTOM_TXT, text);
        editor.commit();
    }
    /**
     * The default is the string -1, not an int, so callers compare or parse text. putRouteId
     * stores whatever string it is given.
     */
    public static String getRouteId() {
        return getSharedPreferences().getString(ROUTE_SELECTED, "-1");
    }
    public static void putRouteId(String routeId) {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(ROUTE_SELECTED, routeId);
        editor.commit();
    }
    public static void putMap(String message) {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(MAP_BACKGROUND, message);
        editor.commit();
    }

    public static String getMap() {
        return getSharedPreferences().getString(MAP_BACKGROUND, MAP_BACKGROUND_DAY_VALUE);
    }
    public static void putMAP_STYLE(String message) {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(MAP_STYLE, message);
        editor.commit();
    }

    public static String getMAP_STYLE() {
        return getSharedPreferences().getString(MAP_STYLE, MAP_STYLE_STANDARD_VALUE);
    }
    /**
     * Defaults to true, so the dialog flag reads as set until putShowDialog(false) commits.
     */
    public static boolean isShowDialog() {
        return getSharedPreferences().getBoolean(ISSHOW_DIALOG, true);
    }
    public static void putShowDialog(boolean message) {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(ISSHOW_DIALOG, message);
        editor.commit();
    }
    /**
     * Defaults to true until putShowGuide(false) is committed.
     */
    public static boolean isShowGuide() {
        return getSharedPreferences().getBoolean(SHOW_GUIDE, true);
    }
    public static void putShowGuide(boolean message) {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(SHOW_GUIDE, message);
        editor.commit();
    }
    /**
     * Defaults to false, and turns true only after putConsent(true) has committed.
     */
    public static boolean isConsent() {
        return getSharedPreferences().getBoolean(CONSENT, false);
    }
    public static void putConsent(boolean message) {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(CONSENT, message);
        editor.commit();
    }
    /**
     * Defaults to false until putNetBuoy(true) is stored.
     */
    public static boolean isNetBuoy() {
        return getSharedPreferences().getBoolean(NET_BUOY, false);
    }
    public static void putNetBuoy(boolean netbuoy) {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(NET_BUOY, netbuoy);
        editor.commit();
    }
    /**
     * Defaults to true until putAisShowHide(false) is stored.
     */
    public static boolean isAisShowHide() {
        return getSharedPreferences().getBoolean(AISSHOWHIDE, true);
    }
    public static void putAisShowHide(boolean ais) {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(AISSHOWHIDE, ais);
        editor.commit();
    }
    /**
     * Defaults to true until putWaterStation(false) is stored.
     */
    public static boolean isWaterStation() {
        return getSharedPreferences().getBoolean(WATERSTATION, true);
    }
    public static void putWaterStation(boolean waterStation) {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(WATERSTATION, waterStation);
        editor.commit();
    }
    /**
     * Returns the stored int, or 0 if it was never written. isMapCenter and isMapBottom follow the
     * same rule under their own keys.
     */
    public static int isMapTop() {
        return getSharedPreferences().getInt(MAPTOP, 0);
    }
    public static void putMapTop(int message) {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(MAPTOP, message);
        editor.commit();
    }
    public static int isMapCenter() {
        return getSharedPreferences().getInt(MAPCENTER, 0);
    }
    public static void putMapCenter(int message) {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(MAPCENTER, message);
        editor.commit();
    }
    public static int isMapBottom() {
        return getSharedPreferences().getInt(MAPBOTTOM, 0);
    }
    public static void putMapBottom(int message) {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(MAPBOTTOM, message);
        editor.commit();
    }
    /**
     * Defaults to true until putWifiUpdata(false) is stored.
     */
    public static boolean isWifiUpdata() {
        return getSharedPreferences().getBoolean(WIFIISUPDATA, true);
    }
    public static void putWifiUpdata(boolean wifiUpdata) {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(WIFIISUPDATA, wifiUpdata);
        editor.commit();
    }
    /**
     * Defaults to true until putVoice(false) is stored. The separate VOICE_VALUE string does not
     * depend on this flag.
     */
    public static boolean isVoice() {
        return getSharedPreferences().getBoolean(VOICE, true);
    }
    public static void putVoice(boolean voice) {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(VOICE, voice);
        editor.commit();
    }
    /**
     * The default is a comma-separated string of the eight numbers 0 to 7. The string is returned
     * as stored, and putVoiceValue does not check its format.
     */
    public static String getVoiceValue() {
        return getSharedPreferences().getString(VOICE_VALUE, "0,1,2,3,4,5,6,7");
    }
    public static void putVoiceValue(String num) {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(VOICE_VALUE, num);
        editor.commit();
    }
    /**
     * Defaults to false until putIntentMap(true) is stored.
     */
    public static boolean isIntentMap() {
        return getSharedPreferences().getBoolean(INTENTMAP, false);
    }
    public static void putIntentMap(boolean map) {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(INTENTMAP, map);
        editor.commit();
    }
    /**
     * Defaults to false until putMonitor(true) is stored.
     */
    public static boolean isMonitor() {
        return getSharedPreferences().getBoolean(MONITOR, false);
    }
    public static void putMonitor(boolean monitor) {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(MONITOR, monitor);
        editor.commit();
    }

    /**
     * Defaults to false. This flag is stored apart from the auto-login flag, so the two can be set
     * together.
     */
    public static boolean ifSkipLogin() {
        return getSharedPreferences().getBoolean(PF_SKIP_LOGIN, false);
    }

    public static void putIfSkipLogin(boolean skipLogin) {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(PF_SKIP_LOGIN, skipLogin);
        editor.commit();
    }

    public static void putAutoLogin(boolean isAutonLogin) {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(PF_AUTO_LOGIN, isAutonLogin);
        editor.commit();
    }

    /**
     * Defaults to false and is read on its own, independent of the skip-login flag.
     */
    public static boolean isAutoLogin() {
        return getSharedPreferences().getBoolean(PF_AUTO_LOGIN, false);
    }

    public static String getVersion() {
        return getSharedPreferences().getString(PF_VERSION, "");
    }

    public static void putVersion(String version) {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PF_VERSION, version);
        editor.commit();
    }

    /**
     * Stores the code as a plain string under its own key. getVerificationCode returns an empty
     * string when none has been stored.
     */
    public static void putVerificationCode(String mobileVerificationCode) {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PF_MOBILE_VERIFICATION_CODE, mobileVerificationCode);
        editor.commit();
    }

    public static String getVerificationCode() {
        return getSharedPreferences().getString(PF_MOBILE_VERIFICATION_CODE, "");
    }
    /**
     * The default latitude and longitude apply until their put methods run. The two use separate
     * keys, so writing only one leaves the other at its earlier or default value.
     */
    public static float getLastLat() {
        return getSharedPreferences().getFloat(LAST_LAT, 31.778042f);
    }
    public static float getLastLon() {
        return getSharedPreferences().getFloat(LAST_LON, 121.00778f);
    }
    /**
     * Returns 12 until putLastZoom stores a value.
     */
    public static float getLastZoom() {
        return getSharedPreferences().getFloat(LAST_ZOOM, 12f);
    }
    /**
     * Values are stored as float, which keeps only about seven significant digits. For example, a
     * double latitude of 31.7780423 comes back as roughly 31.778042.
     */
    public static void putLastLat(float lat) {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putFloat(LAST_LAT,lat);
        editor.commit();
    }
    /**
     * Each commit writes only the longitude, so a latitude and longitude saved together need both
     * putLastLat and putLastLon. A reader between the two calls can see a mixed pair.
     */
    public static void putLastLon(float lon) {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putFloat(LAST_LON,lon);
        editor.commit();
    }
    /**
     * Zoom is stored as float under its own key, in the same way as the coordinates.
     */
    public static void putLastZoom(float zoom) {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putFloat(LAST_ZOOM,zoom);
        editor.commit();
    }

}
