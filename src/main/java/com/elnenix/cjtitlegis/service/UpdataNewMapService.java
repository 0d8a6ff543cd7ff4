/*
 * Downloads a list of chart files one at a time into the folder CJGISApp.NEW_MAP/map_id, each file
 * started from the completion callback of the file before it. onStartCommand copies the intent's
 * id, map_id and numItem into static fields and then runs either the plain chain in startDownLoad
 * or the update chain in startUpdataDownLoad. After each file a "wifiUpdata_map" broadcast reports
 * the percent done; after the last, an UpdataLocationModel entry is recorded and an AisInfo
 * broadcast asks the main page to import the map. The update chain also records each file in the
 * database and then moves on to the next map that still has pending files. All state is static, so
 * two overlapping starts share and overwrite map_id, item and numItem.
 */
package com.elnenix.cjtitlegis.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import cn.elnenix.cjmc.util.Constants;

import com.elnenix.cjtitlegis.CJGISApp;
import com.elnenix.cjtitlegis.MtouConstants;
import com.elnenix.cjtitlegis.models.NewMapDownloadModel;
import com.elnenix.cjtitlegis.models.NewMapListModel;
import com.elnenix.cjtitlegis.models.UpdataLocationModel;
import com.elnenix.cjtitlegis.storage.PreferenceCache;
import com.elnenix.cjtitlegis.utils.DateUtil;
import com.elnenix.cjtitlegis.utils.DownLoadFile;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * 电子海图下载和更新的service
 */

public class UpdataNewMapService extends Service {

    /**
     * Replaced by each new file's downloader; getDownLoadFile returns whichever one was created
     * last, or null before the first.
     */
    public static DownLoadFile downLoadFile = null;
    private static String id;
    /**
     * When false, neither start method creates or starts a download, so setting it from outside
     * stops a chain before its next file.
     */
    public static boolean isDownload = true;
    /**
     * Names the target folder under NEW_MAP and is sent in the completion broadcast; the update
     * chain replaces it when it moves on to another map.
     */
    private static String map_id;
    /**
     * Attached to every progress broadcast so the receiver can tell which entry the progress
     * belongs to.
     */
    private static String numItem = "";

    /**
     * Index of the file now being fetched; the completion callbacks read it to compute progress
     * and choose the next index.
     */
    static int item = 0;
    public boolean upData = false;

    public UpdataNewMapService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as the system passes when it restarts a sticky service, starts nothing.
        if (intent != null) {
            ArrayList<String> listUrl = intent.getStringArrayListExtra("list");
            ArrayList<String> listname = intent.getStringArrayListExtra("name");
            int num = intent.getIntExtra("num", 0);
            // These statics must be set before either start method runs, because both build the
            // folder path from map_id and the broadcasts carry numItem.
            id = intent.getStringExtra("id");
            numItem = intent.getStringExtra("numItem");
            map_id = intent.getStringExtra("map_id");
            // mid and creaData are read only on the update path and must line up by index with
            // listUrl and listname, since entry num of each describes the same file.
            if (intent.getBooleanExtra("isUpdata", false)) {
                ArrayList<String> mid = intent.getStringArrayListExtra("mid");
                ArrayList<String> creaData = intent.getStringArrayListExtra("creaData");
                startUpdataDownLoad(listUrl, listname, num, creaData, mid);
            } else {
                startDownLoad(listUrl, listname, num);
            }
        }
        // Returns Service's default start mode, which governs whether the system restarts the
        // service after it is killed.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 下载电子海图的方法
     *
     * @param listUrl  下载路径的集合
     * @param listname 文件名【LL】的集合
     * @param num      下载的第几个项目
     */
    public static void startDownLoad(final ArrayList<String> listUrl,
                                     final ArrayList<String> listname, int num) {
        // 如果已经存在，则不再创建
        File cacheDir = new File(CJGISApp.NEW_MAP + File.separator + map_id);
        // mkdir creates only the last folder level, so CJGISApp.NEW_MAP itself must already exist.
        if (!cacheDir.exists())
            cacheDir.mkdir();
        if (isDownload) {
            // Stored before the download starts so the callbacks below know which file finished.
            item = num;
            // Any num at or past the end of listname, an empty list included, falls to the
            // clean-up branch instead.
            if (num < listname.size()) {

                // With map_id "M" and listname entry "A1" the file lands at NEW_MAP/M/A1.NM00.
                String filePath = CJGISApp.NEW_MAP + File.separator + map_id
                        + "/" + listname.get(num)
                        + ".NM00";
                // 传入url 和保存的路径
                downLoadFile = new DownLoadFile(
                        CJGISApp.getAppContext(), MtouConstants.MATOU_URL
                        + listUrl.get(num), filePath, 1);
                // The listener is attached before downLoad() runs at the end of this method, so no
                // completion can be missed.
                downLoadFile
                        .setOnDownLoadListener(new DownLoadFile.DownLoadListener() {
                            @Override
                            public void getProgress(int progress) {
                            }

                            @Override
                            public void onComplete() {
                                // Percent is files done over total: finishing index 1 of 4 gives
                                // (2/4)*100 = 50.0, and index 0 of 3 gives 33.333….
                                String press = ((double) (item + 1) / listUrl
                                        .size()) * 100 + "";
                                // Cutting at the decimal point truncates rather than rounds, so
                                // 33.333… is sent as "33" and 50.0 as "50".
                                if (press.indexOf(".") != -1) {
                                    press = press.substring(0,
                                            press.indexOf("."));
                                }
                                sendBroadcast(press, true);
                                // Writes the same percent into the type_name column of the record
                                // whose id came in the intent.
                                update(press);
                                if (item != listUrl.size() - 1) {
                                    // item moves on only when the next file starts, so a completion
                                    // repeated after a pause on mobile data does not skip a file
                                    startDownLoad(listUrl, listname, item + 1);
                                } else {
                                    // Runs once, after the last file; the values passed are
                                    // recorded through CJGISApp.setUpLocationlIST.
                                    CJGISApp.setUpLocationlIST(new UpdataLocationModel("13", PreferenceCache.getLocation(), DateUtil.getSystemData()));

                                    //通知主页下载完成
                                    Intent intent = new Intent("cn.elnenix.cjmc.intent.action.AisInfo");
                                    // MAP_NUMBER is always "1" here, whatever the number of files
                                    // fetched.
                                    intent.putExtra("MESS_TYPE", Constants.MessageType.ENC_MAP_UPDATE);
                                    intent.putExtra("MAP_NUMBER", String.valueOf(1));
                                    intent.putExtra("map_id", map_id);
                                    CJGISApp.getAppContext().sendBroadcast(intent);
                                    Log.i("ENC_MAP_UPDATE", "下载完成,通知主页导入");
                                }

                                Log.e("onComplete", "下载完成");
                            }

                            @Override
                            public void onFailure() {
                                // Sends the index of the failed file, not a percent, with type
                                // false; no next file is started, so the chain stops here.
                                sendBroadcast(item + "", false);
                                Log.e("onFailure", "下载失败");
                            }
                        });
            } else {

                String filePath = CJGISApp.NEW_MAP + File.separator + map_id;
                if (filePath != null) {
                    // files is null if the folder cannot be listed; the length check sits inside
                    // the try below, so that case falls to the empty catch and only the broadcast
                    // runs.
                    String[] files = new File(filePath)
                            .list(new FilenameFilter() {
                                @Override
                                public boolean accept(File dir, String name) {
                                    if (name.endsWith(".NM00"))
                                        return true;
                                    else
                                        return false;
                                }
                            });
                    try {

                        // If even one .NM00 file is present, every file in the folder is deleted,
                        // whatever its extension.
                        if (files.length > 0) {
                            File mworkingPath = new File(filePath);
                            File[] files1 = mworkingPath.listFiles();
                            for (File mfile : files1) {
                                mfile.delete();
                            }
                        }

                    } catch (Exception e) {

                    }
                    // Reported with type false and the last index, the same form as a failed
                    // download.
                    sendBroadcast(item + "", false);

                }
                // there is no file left to fetch
                return;
            }

            // Reached only on the branch where a file was set up above.
            downLoadFile.downLoad();
        }

    }

    /**
     * @param listUrl  下载路径的集合
     * @param listname 文件名【LL】的集合
     * @param num      下载的第几个项目
     * @param creaData 更新时间
     * @param mid      更新的项目的id
     */
    public static void startUpdataDownLoad(final ArrayList<String> listUrl,
                                           final ArrayList<String> listname, final int num,
                                           final ArrayList<String> creaData,
                                           final ArrayList<String> mid) {
        // 如果已经存在，则不再创建
        File cacheDir = new File(CJGISApp.NEW_MAP + File.separator + map_id);
        // As in startDownLoad, only the map_id folder is created, so NEW_MAP must exist.
        if (!cacheDir.exists())
            cacheDir.mkdir();
        if (isDownload) {
            item = num;
            // Here an index past the end restarts the chain at 0 instead of cleaning up.
            if (num < listname.size()) {

                String filePath = CJGISApp.NEW_MAP + File.separator + map_id
                        + "/" + listname.get(num)
                        + ".NM00";
                // 传入url 和保存的路径
                downLoadFile = new DownLoadFile(
                        CJGISApp.getAppContext(), MtouConstants.MATOU_URL
                        + listUrl.get(num), filePath, 1);
                downLoadFile
                        .setOnDownLoadListener(new DownLoadFile.DownLoadListener() {
                            @Override
                            public void onComplete() {
                                // Drops the finished file's entry from the shared pending list by
                                // matching its download url.
                                for (int i = 0; i < CJGISApp.mapNewList.size(); i++) {
                                    if (listUrl.get(num).equals(
                                            CJGISApp.mapNewList.get(i)
                                                    .getNavUrl())) {
                                        CJGISApp.mapNewList.remove(i);
                                    }
                                }
                                // Records the finished file with its date and mid before progress
                                // is reported.
                                invest(listname.get(num), listUrl.get(num),
                                        creaData.get(num), mid.get(num));
                                String press = ((double) (item + 1) / listUrl
                                        .size()) * 100 + "";
                                if (press.indexOf(".") != -1) {
                                    press = press.substring(0,
                                            press.indexOf("."));
                                }
                                // Unlike startDownLoad, no type_name update is written on this
                                // path.
                                sendBroadcast(press, true);
                                if (item != listUrl.size() - 1) {
                                    // item is advanced before the call, which then stores it again
                                    // as num.
                                    item = item + 1;
                                    startUpdataDownLoad(listUrl, listname, item,
                                            creaData, mid);
                                } else {
                                    CJGISApp.setUpLocationlIST(new UpdataLocationModel("13", PreferenceCache.getLocation(), DateUtil.getSystemData()));

                                    //通知主页下载完成
                                    Intent intent = new Intent("cn.elnenix.cjmc.intent.action.AisInfo");
                                    intent.putExtra("MESS_TYPE", Constants.MessageType.ENC_MAP_UPDATE);
                                    intent.putExtra("MAP_NUMBER", String.valueOf(1));
                                    intent.putExtra("map_id", map_id);
                                    CJGISApp.getAppContext().sendBroadcast(intent);
                                    Log.i("ENC_MAP_UPDATE", "下载完成,通知主页导入");
                                    //获取更新的海图的
                                    List<NewMapListModel> dbmapList = null;
                                    try{
                                        // Reads every saved map record to look for another map
                                        // that still has entries in the pending list.
                                        dbmapList = CJGISApp.db.findAll(NewMapListModel.class);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    ArrayList<String> downUrlList = new ArrayList<String>();
                                    ArrayList<String> downNameList = new ArrayList<String>();
                                    ArrayList<String> mid1 = new ArrayList<>();
                                    ArrayList<String> creaData1 = new ArrayList<>();
                                    String downItem = "";
                                    boolean isDown = false;
                                    // Takes the first database record, in list order, whose map_id
                                    // matches any pending entry's id and collects all pending
                                    // entries for it; isDown stops later records from adding more.
                                    for (int x = 0; x < dbmapList.size(); x++) {
                                        if(!isDown){
                                            for (int j = 0; j < CJGISApp.mapNewList.size(); j++) {
                                                if (dbmapList.get(x).getMap_id().equals(CJGISApp.mapNewList.get(j).getId())) {
                                                    // downItem is the record's index in dbmapList, later
                                                    // sent to the receiver as numItem.
                                                    downItem = x +"";
                                                    downUrlList.add(CJGISApp.mapNewList.get(j).getNavUrl());
                                                    downNameList.add(CJGISApp.mapNewList.get(j).getNavNo());
                                                    mid1.add(CJGISApp.mapNewList.get(j).getId());
                                                    creaData1.add(CJGISApp.mapNewList.get(j).getOperDate());
                                                    isDown = true;
                                                }
                                            }
                                        }

                                    }

                                    // When a map with pending files is found, the chain switches
                                    // map_id and numItem to it and starts again at index 0; once
                                    // none match, the chain ends.
                                    if (downUrlList.size() > 0) {
                                        map_id = mid1.get(0);
                                        numItem = downItem;
                                        startUpdataDownLoad(downUrlList, downNameList, 0, creaData1, mid1);
                                    }
                                }

                                Log.e("onComplete", "下载完成");
                            }

                            @Override
                            public void onFailure() {
                                // Only logged: no broadcast is sent and no next file starts, so
                                // the update chain stops silently.
                                Log.e("onFailure", "下载失败");
                            }

                            @Override
                            public void getProgress(int percent) {
                                // num + 1 turns the zero-based index into a one-based file count
                                // for the log.
                                Log.e("progress", "当前第" + (num + 1) + "文件下载进度"
                                        + percent + "%");
                            }
                        });
            } else {
                // With num past the end, the update path starts again from the first file, which
                // starts its own download; an empty list has no first file.
                if (listname.size() > 0) {
                    startUpdataDownLoad(listUrl, listname, 0, creaData, mid);
                }
                return;
            }
            // Reached only on the branch where a file was set up above.
            downLoadFile.downLoad();
        }

    }

    /**
     * 修改下载之后的信息
     *
     * @param progress 下载的进度
     */
    private static void update(String progress) {
        // Every record gets the new type_name in memory, but only the one whose id equals the
        // static id is written back, e.g. progress "50" for id "7" updates just row 7; a null or
        // non-numeric id makes parseInt throw, which is caught and logged.
        try {
            // 查询所有电子海图下载的信息
            List<NewMapListModel> models = CJGISApp.db.findAll(NewMapListModel.class);
            for (NewMapListModel model : models) {
                model.setType_name(progress);
                if (model.getId() == Integer.parseInt(id))
                    CJGISApp.db.update(model,
                            String.valueOf(WhereBuilder.b("id", "=", id)), "type_name");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载管理的时候，更新之后，将修改之后的时间添加到数据库中
     *
     * @param name     电子海图的文件准名称
     * @param url      电子海图的下载路径
     * @param creData  创建时间
     * @param mid      项目id
     */
    private static void invest(String name, String url, String creData,
                               String mid) {
        try {
            // 从数据库中查询数据
            List<NewMapDownloadModel> models = CJGISApp.db.findAll(NewMapDownloadModel.class);
            // 循环查找，如果有旧的下载标识和项目id一致的，则进行删除
            for (NewMapDownloadModel model : models) {
                // Old rows are matched by the static map_id and the file name, while the new row
                // below stores the mid argument.
                if (map_id.equals(model.getMap_id())
                        && model.getDownload_mapname().equals(name)) {
                    CJGISApp.db.delete(model);
                }
            }
            List<NewMapDownloadModel> dbMapList = new ArrayList<NewMapDownloadModel>();
            NewMapDownloadModel model = new NewMapDownloadModel();
            model.setOperDate(creData);
            model.setMap_id(mid);
            model.setDownload_mapname(name);
            model.setUrl(url);
            dbMapList.add(model);
            // A failed save is caught here and logged, so it does not reach the outer catch.
            try {
                // 保存数据库中
                CJGISApp.db.save(dbMapList);
            } catch (DbException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送广播
     *
     * @param press 下载的进度
     * @param type  下载之后，图标变的标识
     */
    private static void sendBroadcast(String press, boolean type) {
        Intent intent = new Intent();
        // Receivers listen for this action and read progress, type and numItem from the extras.
        intent.setAction("wifiUpdata_map");
        intent.putExtra("progress", press);
        intent.putExtra("type", type);
        intent.putExtra("numItem", numItem);
        CJGISApp.getAppContext().sendBroadcast(intent);
    }

    /**
     * 获取当前的下载对象
     */
    public static DownLoadFile getDownLoadFile() {
        // Null until the first download has been set up.
        return downLoadFile;
    }
}
