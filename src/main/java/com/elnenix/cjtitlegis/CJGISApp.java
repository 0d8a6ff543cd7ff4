/*
 * Runs once per process before any activity. It stores the application context for static access,
 * initialises xUtils and its cjgis.db database, and builds the offline-map folder paths under the
 * app's files directory. It also registers a connectivity receiver. The static fields are filled
 * only in onCreate, so code that reads them earlier sees null.
 */
package com.elnenix.cjtitlegis;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.elnenix.cjtitlegis.broadcast.NetBroadcastReceiver;
import com.elnenix.cjtitlegis.models.NewMapJsonModel;
import com.elnenix.cjtitlegis.models.UpdataLocationModel;
import com.elnenix.cjtitlegis.storage.PreferenceCache;

import org.xutils.DbManager;
import org.xutils.x;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：全局上下文、数据库、海图目录
 */
public class CJGISApp extends Application {

    private static Context context;
    public static DbManager db;
    /**
     * 待更新的海图（地图id、下载地址、图号、更新时间）
     */
    public static List<NewMapJsonModel.DownloadList> mapNewList = new ArrayList<>();
    public static String CACHE_ROOT_DIR;
    public static String CACHE_ROOT_DIR_TOP;
    public static String CACHE_ROOT_DIR_CENTER;
    public static String CACHE_ROOT_DIR_BOTTOM;
    public static String NEW_MAP;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        x.Ext.init(this);
        db = x.getDb(new DbManager.DaoConfig().setDbName("cjgis.db"));
        // The top, center, bottom and NEW_MAP folders all sit under this root, e.g. <files
        // dir>/garrario_offline_map/data/top.
        CACHE_ROOT_DIR = getFilesDir() + "/garrario_offline_map/data";
        CACHE_ROOT_DIR_TOP = CACHE_ROOT_DIR + "/top";
        CACHE_ROOT_DIR_CENTER = CACHE_ROOT_DIR + "/center";
        CACHE_ROOT_DIR_BOTTOM = CACHE_ROOT_DIR + "/bottom";
        NEW_MAP = CACHE_ROOT_DIR + "/NEW_MAP";
        // Only NEW_MAP is created here, together with its parents; mkdirs returns false without
        // error when the folder already exists.
        new File(NEW_MAP).mkdirs();
        registerReceiver(new NetBroadcastReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static Context getAppContext() {
        return context;
    }

    /**
     * 记录一条操作（功能代码、位置、时间）
     */
    public static void setUpLocationlIST(UpdataLocationModel model) {
        // Read-modify-write of the whole stored list: the record is appended to what
        // PreferenceCache returns, and the full list is written back.
        List<UpdataLocationModel> list = PreferenceCache.getList();
        list.add(model);
        PreferenceCache.setDataList(list);
    }

    /**
     * 服务是否在运行，name 为服务的类名
     */
    public static boolean isServiceRunning(Context context, String name) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Matches the class-name suffix after a dot, so name is the simple class name, e.g.
            // "LocationService".
            if (info.service.getClassName().endsWith("." + name)) {
                return true;
            }
        }
        return false;
    }
}
