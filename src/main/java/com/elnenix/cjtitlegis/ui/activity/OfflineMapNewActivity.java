/*
 * Lists offline channel-chart maps, lets the user download, pause, resume, update and delete them,
 * and shows each map's progress. getData fills the database with maps and their chart URLs from
 * the server, and its onFinished reloads mapList, turning a stored type_name of "0", a percentage
 * or "100" into a status label. Row clicks go through itemDownload, which starts
 * UpdataNewMapService only when no row has a numeric type_name; otherwise the requested row
 * becomes "等待下载". Broadcasts with action "wifiUpdata_map" reach WifiBroadcast, which updates the
 * row named by downloading or by the numItem extra and, at 100, starts the first waiting row.
 * initView runs before setType and getData, so the adapter exists before broadcasts or the server
 * reply arrive.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elnenix.cjtitlegis.CJGISApp;
import com.elnenix.cjtitlegis.MtouConstants;
import com.elnenix.cjtitlegis.R;
import com.elnenix.cjtitlegis.biz.DownloadBiz;
import com.elnenix.cjtitlegis.models.NewMapDownloadModel;
import com.elnenix.cjtitlegis.models.NewMapJsonModel;
import com.elnenix.cjtitlegis.models.NewMapListModel;
import com.elnenix.cjtitlegis.models.UpdataLocationModel;
import com.elnenix.cjtitlegis.service.UpdataNewMapService;
import com.elnenix.cjtitlegis.storage.PreferenceCache;
import com.elnenix.cjtitlegis.storage.Switch;
import com.elnenix.cjtitlegis.ui.base.BaseActivity;
import com.elnenix.cjtitlegis.ui.dialog.DeleteDialog;
import com.elnenix.cjtitlegis.ui.widget.KSimpleProgress;
import com.elnenix.cjtitlegis.utils.AlertUtil;
import com.elnenix.cjtitlegis.utils.DateUtil;
import com.elnenix.cjtitlegis.utils.Md5;
import com.elnenix.cjtitlegis.utils.NetUtil;
import com.elnenix.cjtitlegis.utils.StringUtil;
import com.elnenix.cjtitlegis.utils.httputils.Xutils;
import com.example.lyf.yflibrary.Permission;
import com.example.lyf.yflibrary.PermissionResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class OfflineMapNewActivity extends BaseActivity {
    /**
     * Shows the auto-update preference; setType sets its state from PreferenceCache and
     * switchOclick writes it back.
     */
    @Bind(R.id.switch_isupdata)
    Switch isUpdata;
    @Bind(R.id.map_listview)
    ListView listView;

    /**
     * Rows shown by MapAdapter, in the order CJGISApp.db.findAll returns NewMapListModel rows.
     * Code indexes mapList and fresh findAll results by the same position, so the two orders have
     * to match. Each type_name is either a numeric percentage, which marks the running download,
     * or a status label.
     */
    List<NewMapListModel> mapList = new ArrayList<>();
    MapAdapter adapter;
    /**
     * Row index, as a string, of the download this activity started. It is empty until a download
     * starts and is reset to empty before an update; the receiver then takes the row from the
     * broadcast's numItem extra.
     */
    private String downloading="";

    /**
     * 下载进度广播接收器，用于更新列表UI
     */
    WifiBroadcast broadcastReceiver;
    /**
     * Progress broadcasts change rows only while this is true; it is set in onCreate and before
     * each start, and cleared on pause and in onDestroy.
     */
    boolean isNotifi=false;

    /**
     * Chart rows loaded from the database; the receiver and itemDownload reload this before
     * picking a map's URLs.
     */
    List<NewMapDownloadModel> dblist=null;
    /**
     * URLs and file names of the map being started, parallel by index and handed to the service.
     * Both lists are shared by the receiver and itemDownload, so each start clears them first.
     */
    ArrayList<String> downUrlList=new ArrayList<>();
    ArrayList<String> downNameList=new ArrayList<>();
    /**
     * Stored map rows whose raw type_name percentage gives the resume offset.
     */
    List<NewMapListModel> dbmapList;
    /**
     * 接收下载进度广播并更新列表显示
     */
    private class WifiBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The type extra is true for progress and completion and false for a failure.
            boolean rel=intent.getBooleanExtra("type",false);
            if(rel){
                String progress=intent.getStringExtra("progress");
                if(adapter!=null){
                    // Broadcasts are ignored while isNotifi is false, which holds after a pause
                    // that started no other map.
                    if(isNotifi) {
                        // At "100" the row is marked done and the first "等待下载" row, if any, is
                        // started, keeping one download at a time.
                        if ("100".equals(progress)) {
                            isShow = false;
                            //标记当前项为已下载，并启动下一个等待下载的任务
                            if (downloading != null && !"".equals(downloading)) {
                                mapList.get(Integer.parseInt(downloading)).setType_name("已下载");
                            } else {
                                int index = itemIndex(intent.getStringExtra("numItem"));
                                if (index < 0) {
                                    return;
                                }
                                mapList.get(index).setType_name("已下载");
                            }
                            adapter.notifyDataSetChanged();

                            // The shared lists still hold the finished map's files, so they are
                            // emptied before the next map fills them.
                            downUrlList.clear();
                            downNameList.clear();
                            // isDown limits the loop to starting only the first waiting row.
                            boolean isDown = true;
                            for (int i = 0; i < mapList.size(); i++) {
                                if (isDown) {
                                    if ("等待下载".equals(mapList.get(i).getType_name())) {
                                        isDown = false;
                                        try {
                                            // A null result stops handling; the row stays marked
                                            // done and nothing else starts.
                                            dblist = CJGISApp.db.findAll(NewMapDownloadModel.class);
                                            if (dblist == null) {
                                                return;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        String map_id = mapList.get(i).getMap_id();
                                        for (int j = 0; j < dblist.size(); j++) {
                                            // Collects every chart row of this map, in database
                                            // order, as the service's URL and name lists.
                                            if (dblist.get(j).getMap_id().equals(mapList.get(i).getMap_id())) {
                                                downUrlList.add(dblist.get(j).getUrl());
                                                downNameList.add(dblist.get(j).getDownload_mapname());
                                            }
                                        }

                                        try {
                                            dbmapList = CJGISApp.db.findAll(NewMapListModel.class);
                                            if (dbmapList == null) {
                                                return;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        int num = 0;
                                        // Resume position from the stored percentage. With 40
                                        // stored and 10 URLs this gives 40 * 10 / 100 = 4, the
                                        // first file not done; integer division truncates first.
                                        if (!"0".equals(dbmapList.get(i).getType_name())) {
                                            int numAll = downUrlList.size();
                                            num = Integer.parseInt(dbmapList.get(i).getType_name()) * numAll / 100;
                                        }

                                        // A map with no stored chart rows stays waiting and
                                        // nothing is started.
                                        if (downUrlList.size() > 0) {
                                            downloading = i + "";
                                            Intent startIntent = new Intent(OfflineMapNewActivity.this, UpdataNewMapService.class);
                                            startIntent.putExtra("id", mapList.get(i).getId() + "");
                                            startIntent.putExtra("list", downUrlList);
                                            startIntent.putExtra("name", downNameList);
                                            startIntent.putExtra("map_id", map_id);
                                            startIntent.putExtra("num", num);
                                            startIntent.putExtra("numItem", downloading);

                                            // isDownload and isShow are set before startService;
                                            // the pause branch in itemDownload clears isDownload
                                            // again.
                                            UpdataNewMapService.isDownload = true;
                                            isShow = true;
                                            startService(startIntent);
                                            // The row gets its stored percentage, which is
                                            // numeric, so later clicks see a download running.
                                            mapList.get(i).setType_name(dbmapList.get(i).getType_name());
                                            adapter.notifyDataSetChanged();

                                        }
                                    }
                                }
                            }
                        } else {
                            // Progress writes the percentage string into the row, and getView
                            // shows it with a % sign and a progress bar.
                            if (downloading != null && !"".equals(downloading)) {
                                mapList.get(Integer.parseInt(downloading)).setType_name(progress);
                            } else {
                                int index = itemIndex(intent.getStringExtra("numItem"));
                                if (mapList != null && index >= 0) {
                                    mapList.get(index).setType_name(progress);
                                }
                            }

                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }else{
                // A failure marks the row "下载失败" and starts no other row. itemDownload treats that
                // label like "继续下载" and resumes from the stored percentage.
                isShow = false;
                if (downloading != null&&!"".equals(downloading)) {
                    mapList.get(Integer.parseInt(downloading)).setType_name("下载失败");
                } else {
                    int index = itemIndex(intent.getStringExtra("numItem"));
                    if (index < 0) {
                        return;
                    }
                    mapList.get(index).setType_name("下载失败");
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Turns a numItem extra into a valid mapList index, or -1 for null, non-numeric or
     * out-of-range text. For example, " 3 " with five rows gives 3, and "7" gives -1.
     */
    private int itemIndex(String value) {
        if (value == null || mapList == null) {
            return -1;
        }
        try {
            int index = Integer.parseInt(value.trim());
            return index >= 0 && index < mapList.size() ? index : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Flips the switch and stores the new state as the auto-update preference that getData's
     * onFinished reads.
     */
    @OnClick(R.id.switch_isupdata)
    public void switchOclick() {
        if(isUpdata.isOpen()){
            isUpdata.close();
            PreferenceCache.putWifiUpdata(false);
        }else{
            isUpdata.open();
            PreferenceCache.putWifiUpdata(true);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to come before ButterKnife.bind so the bound ids exist in the view
        // tree.
        setContentView(R.layout.activity_offlinemapnew);
        CJGISApp.setUpLocationlIST(new UpdataLocationModel("12", PreferenceCache.getLocation(), DateUtil.getSystemData()));
        ButterKnife.bind(this);
        setlineOnclick("航道图下载", "6", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_back:
                        finish();
                        break;
                }
            }
        });
        // Enables progress handling before any download can be started.
        isNotifi=true;

        // initView creates the adapter that the receiver and getData's callback both notify, so it
        // runs before them.
        initView();
        setType();
        String REQUEST_PERMISSIONS[] = {
                //写外部存储权限
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        // If storage write access is refused, a toast is shown and the activity closes; success
        // does nothing more.
        Permission.checkPermisson(OfflineMapNewActivity.this, REQUEST_PERMISSIONS, new PermissionResult() {
            @Override
            public void success() {
            }

            @Override
            public void fail() {
                AlertUtil.toast("该功能需要文件访问权限才可使用！");
                finish();
            }
        });
        // getData is called right after the permission request, not from its success callback.
        getData();
    }

    /**
     * Loads the stored maps and turns each raw type_name into a label. "100" becomes "已下载", or
     * "待更新" when mapNewList has a chart for that map; "0" becomes "下载"; any other value, such as a
     * partial "40", becomes "继续下载". It then installs the adapter and the click and long-press
     * handlers.
     */
    private void initView() {

        try {
            mapList = CJGISApp.db.findAll(NewMapListModel.class);
            if (mapList == null) {
                mapList = new ArrayList<>();
            }
            for (int i = 0; i < mapList.size(); i++) {
                if ("100".equals(mapList.get(i).getType_name())) {
                    mapList.get(i).setType_name("已下载");
                    for (int j = 0; j < CJGISApp.mapNewList.size(); j++) {
                        if (CJGISApp.mapNewList.get(j).getId().equals(mapList.get(i).getMap_id())) {
                            mapList.get(i).setType_name("待更新");
                        }
                    }
                } else if ("0".equals(mapList.get(i).getType_name())) {
                    mapList.get(i).setType_name("下载");
                } else {
                    mapList.get(i).setType_name("继续下载");
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
            // A database failure leaves an empty list, so the adapter still has something to read.
            mapList = new ArrayList<>();
        }

        adapter = new MapAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // Reloads stored rows to read the raw status, since the label in mapList is no
                // longer numeric for finished maps. A failed read leaves dblist null and sends the
                // click to itemDownload.
                List<NewMapListModel> dblist = null;
                try {
                    dblist = CJGISApp.db.findAll(NewMapListModel.class);
                } catch (Exception e) {
                }

                // A stored "100" means the map is downloaded, so a click can only start an update,
                // and only for a "待更新" row. Any other row goes to itemDownload.
                if (dblist != null && dblist.get(position).getType_name().equals("100")) {
                    boolean isDown = true;
                    // Any numeric type_name means a download is running, and the update click is
                    // then ignored.
                    for (int i = 0; i < mapList.size(); i++) {
                        if (StringUtil.isNumeric(mapList.get(i).getType_name())) {
                            isDown = false;
                        }
                    }
                    if (isDown) {
                        if(mapList.get(position).getType_name().equals("待更新")) {
                            final ArrayList<String> downUrlList = new ArrayList<>();
                            final ArrayList<String> downNameList = new ArrayList<>();
                            final ArrayList<String> mid = new ArrayList<>();
                            final ArrayList<String> creaData = new ArrayList<>();

                            // Gathers this map's newer charts from mapNewList, which getData fills
                            // with charts whose operDate is later than the stored one.
                            for (int i = 0; i < CJGISApp.mapNewList.size(); i++) {
                                if (dblist.get(position).getMap_id().equals(CJGISApp.mapNewList.get(i).getId())) {
                                    downUrlList.add(CJGISApp.mapNewList.get(i).getNavUrl());
                                    downNameList.add(CJGISApp.mapNewList.get(i).getNavNo());
                                    mid.add(CJGISApp.mapNewList.get(i).getId());
                                    creaData.add(CJGISApp.mapNewList.get(i).getOperDate());
                                }
                            }

                            if (downUrlList.size() > 0) {
                                // The update's broadcasts carry its row in numItem.
                                downloading = "";
                                // Network state 0, for which the dialog warns about mobile data,
                                // asks for confirmation first; other states start at once.
                                int type = NetUtil.getNetWorkState(OfflineMapNewActivity.this);
                                if (type == 0) {
                                    DeleteDialog dialog = new DeleteDialog(OfflineMapNewActivity.this, R.style.My_Dialog, "当前正在使用移动网络下载离线航道图，是否继续？",
                                            new DeleteDialog.deleteCallBack() {
                                                @Override
                                                public void deleteSelete() {
                                                    Intent startIntent = new Intent(OfflineMapNewActivity.this, UpdataNewMapService.class);
                                                    // The update intent carries an empty id, num 0 to
                                                    // begin at the first chart, the chart ids and dates
                                                    // in mid and creaData, and isUpdata true. The row's
                                                    // label is not changed here.
                                                    startIntent.putExtra("id", "");
                                                    startIntent.putExtra("mid", mid);
                                                    startIntent.putExtra("creaData", creaData);
                                                    startIntent.putExtra("list", downUrlList);
                                                    startIntent.putExtra("name", downNameList);
                                                    startIntent.putExtra("num", 0);
                                                    // mid gains one entry per URL, so index 0 exists
                                                    // whenever downUrlList is non-empty.
                                                    startIntent.putExtra("map_id", mid.get(0));
                                                    startIntent.putExtra("numItem", position + "");
                                                    startIntent.putExtra("isUpdata",true);

                                                    UpdataNewMapService.isDownload = true;
                                                    isShow = true;
                                                    startService(startIntent);
                                                }
                                            });
                                    dialog.show();
                                } else {
                                    // Same intent as the confirmed path above, sent without
                                    // asking.
                                    Intent startIntent = new Intent(OfflineMapNewActivity.this, UpdataNewMapService.class);
                                    startIntent.putExtra("id", "");
                                    startIntent.putExtra("mid", mid);
                                    startIntent.putExtra("creaData", creaData);
                                    startIntent.putExtra("list", downUrlList);
                                    startIntent.putExtra("name", downNameList);
                                    startIntent.putExtra("num", 0);
                                    startIntent.putExtra("map_id", mid.get(0));
                                    startIntent.putExtra("numItem", position + "");
                                    startIntent.putExtra("isUpdata",true);

                                    UpdataNewMapService.isDownload = true;
                                    isShow = true;
                                    startService(startIntent);
                                }
                            }
                        }
                    }
                } else {
                    // Makes sure the cache root exists before a download; mkdir creates only the
                    // last level of the path.
                    File rootDir = new File(CJGISApp.CACHE_ROOT_DIR);
                    if (!rootDir.exists()) {
                        rootDir.mkdir();
                    }
                    int type = NetUtil.getNetWorkState(OfflineMapNewActivity.this);
                    if (type == 0) {

                        DeleteDialog dialog = new DeleteDialog(OfflineMapNewActivity.this, R.style.My_Dialog, "当前正在使用移动网络下载离线航道图，是否继续？",
                                new DeleteDialog.deleteCallBack() {
                                    @Override
                                    public void deleteSelete() {
                                        itemDownload(position);
                                    }
                                });
                        dialog.show();
                    } else {
                        itemDownload(position);
                    }
                }
            }
        });
        // 长按已下载的航道图可删除
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // Only finished maps, "已下载" or "待更新", can be deleted. Returning false leaves the
                // press unhandled; returning true consumes it so no click follows.
                String type = mapList.get(position).getType_name();
                if (!"已下载".equals(type) && !"待更新".equals(type)) {
                    return false;
                }
                new DeleteDialog(OfflineMapNewActivity.this, R.style.My_Dialog, "确定删除" + mapList.get(position).getMap_name() + "的离线航道图？",
                        new DeleteDialog.deleteCallBack() {
                            @Override
                            public void deleteSelete() {
                                deleteMap(position);
                            }
                        }).show();
                return true;
            }
        });

    }

    /**
     * 删除一张地图已下载的海图文件，该行回到"下载"
     */
    private void deleteMap(int position) {
        // Deletes the files directly under NEW_MAP/map_id before the row is reset.
        NewMapListModel model = mapList.get(position);
        File[] files = new File(CJGISApp.NEW_MAP, model.getMap_id()).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        // The database keeps the raw "0"; the label is set only after the update, so it is never
        // stored.
        model.setType_name("0");
        try {
            CJGISApp.db.update(model, "type_name");
        } catch (DbException e) {
            e.printStackTrace();
        }
        model.setType_name("下载");
        adapter.notifyDataSetChanged();
    }

    /**
     * Acts on the row's current label. "下载" starts from the first chart, "继续下载" and "下载失败" resume,
     * "等待下载" starts if nothing runs, and a numeric label pauses the running download and starts
     * the first waiting row. The first three labels turn the row into "等待下载" when another row is
     * numeric.
     */
    private void itemDownload(int position) {
        // Shared with the receiver, so the lists are cleared to hold only this map's charts.
        downUrlList.clear();
        downNameList.clear();
        if ("下载".equals(mapList.get(position).getType_name())) {
            boolean isDown = true;
            for (int i = 0; i < mapList.size(); i++) {
                // A numeric row is the running download; this row then waits until the receiver
                // starts it when that download reaches 100.
                if (StringUtil.isNumeric(mapList.get(i).getType_name())) {
                    mapList.get(position).setType_name("等待下载");
                    adapter.notifyDataSetChanged();
                    isDown = false;
                }
            }
            if (isDown) {

                try {
                    dblist = CJGISApp.db.findAll(NewMapDownloadModel.class);
                    if (dblist == null) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String map_id = mapList.get(position).getMap_id();
                for (int i = 0; i < dblist.size(); i++) {
                    if (dblist.get(i).getMap_id().equals(mapList.get(position).getMap_id())) {
                        downUrlList.add(dblist.get(i).getUrl());
                        downNameList.add(dblist.get(i).getDownload_mapname());
                    }
                }


                // Without chart rows for this map nothing starts and the label stays "下载".
                if (downUrlList.size() > 0) {
                    isNotifi=true;
                    downloading = position + "";
                    Intent startIntent = new Intent(OfflineMapNewActivity.this, UpdataNewMapService.class);
                    startIntent.putExtra("id", mapList.get(position).getId()+"");
                    startIntent.putExtra("list", downUrlList);
                    startIntent.putExtra("name", downNameList);
                    startIntent.putExtra("map_id", map_id);
                    startIntent.putExtra("num", 0);
                    startIntent.putExtra("numItem", downloading);

                    UpdataNewMapService.isDownload = true;
                    isShow = true;
                    startService(startIntent);
                    // A numeric "0" marks this row as the running download until the first
                    // progress broadcast arrives.
                    mapList.get(position).setType_name("0");
                    adapter.notifyDataSetChanged();

                }
            }
        } else if ("继续下载".equals(mapList.get(position).getType_name())||"下载失败".equals(mapList.get(position).getType_name())) {
            boolean isDown = true;
            for (int i = 0; i < mapList.size(); i++) {
                if (StringUtil.isNumeric(mapList.get(i).getType_name())) {
                    mapList.get(position).setType_name("等待下载");
                    adapter.notifyDataSetChanged();
                    isDown = false;
                }
            }
            if (isDown) {

                try {
                    dblist = CJGISApp.db.findAll(NewMapDownloadModel.class);
                    if (dblist == null) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String map_id = mapList.get(position).getMap_id();
                for (int i = 0; i < dblist.size(); i++) {
                    if (dblist.get(i).getMap_id().equals(mapList.get(position).getMap_id())) {
                        downUrlList.add(dblist.get(i).getUrl());
                        downNameList.add(dblist.get(i).getDownload_mapname());
                    }
                }

                try {
                    dbmapList = CJGISApp.db.findAll(NewMapListModel.class);
                    if (dbmapList == null) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                int num = 0;
                if (!"0".equals(dbmapList.get(position).getType_name())) {
                    int numAll = downUrlList.size();
                    // Resume position from the stored percentage: 40 stored with 10 URLs gives 4.
                    num = (Integer.parseInt(dbmapList.get(position).getType_name()) * numAll) / 100;
                }

                if (downUrlList.size() > 0) {
                    isNotifi=true;
                    downloading = position + "";
                    Intent startIntent = new Intent(OfflineMapNewActivity.this, UpdataNewMapService.class);
                    startIntent.putExtra("id", mapList.get(position).getId()+"");
                    startIntent.putExtra("list", downUrlList);
                    startIntent.putExtra("name", downNameList);
                    startIntent.putExtra("num", num);
                    startIntent.putExtra("map_id", map_id);
                    startIntent.putExtra("numItem", downloading);

                    UpdataNewMapService.isDownload = true;
                    isShow = true;
                    startService(startIntent);
                    // Shows the stored percentage, for example "40", so the row reads 40% while
                    // the service resumes.
                    mapList.get(position).setType_name(dbmapList.get(position).getType_name());
                    adapter.notifyDataSetChanged();

                }
            }
        } else if ("等待下载".equals(mapList.get(position).getType_name())) {
            // A waiting row is started only when no row is numeric; otherwise the click does
            // nothing.
            boolean isDown = true;
            for (int i = 0; i < mapList.size(); i++) {
                if (StringUtil.isNumeric(mapList.get(i).getType_name())) {
                    isDown = false;
                }
            }
            if (isDown) {
                try {
                    dblist = CJGISApp.db.findAll(NewMapDownloadModel.class);
                    if (dblist == null) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String map_id = mapList.get(position).getMap_id();
                for (int i = 0; i < dblist.size(); i++) {
                    if (dblist.get(i).getMap_id().equals(mapList.get(position).getMap_id())) {
                        downUrlList.add(dblist.get(i).getUrl());
                        downNameList.add(dblist.get(i).getDownload_mapname());
                    }
                }

                try {
                    dbmapList = CJGISApp.db.findAll(NewMapListModel.class);
                    if (dbmapList == null) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                int num = 0;
                if (!"0".equals(dbmapList.get(position).getType_name())) {
                    int numAll = downUrlList.size();
                    // Same offset as the broadcast path: 40 stored with 10 URLs gives 4.
                    num = (Integer.parseInt(dbmapList.get(position).getType_name()) * numAll) / 100;
                }

                if (downUrlList.size() > 0) {
                    isNotifi=true;
                    downloading = position + "";
                    Intent startIntent = new Intent(OfflineMapNewActivity.this, UpdataNewMapService.class);
                    startIntent.putExtra("id", mapList.get(position).getId()+"");
                    startIntent.putExtra("list", downUrlList);
                    startIntent.putExtra("name", downNameList);
                    startIntent.putExtra("num", num);
                    startIntent.putExtra("map_id", map_id);
                    startIntent.putExtra("numItem", downloading);

                    UpdataNewMapService.isDownload = true;
                    isShow = true;
                    startService(startIntent);
                    mapList.get(position).setType_name(dbmapList.get(position).getType_name());
                    adapter.notifyDataSetChanged();

                }
            }
        }else if (StringUtil.isNumeric(mapList.get(position).getType_name())) {
            UpdataNewMapService.isDownload =false;
            if(UpdataNewMapService.getDownLoadFile()!=null){
                UpdataNewMapService.getDownLoadFile().onPause();
                try {
                    // An exception from cancel is ignored so onDestroy and stopService still run.
                    UpdataNewMapService.getDownLoadFile().cancel();
                }catch (Exception e){}

                UpdataNewMapService.getDownLoadFile().onDestroy();
            }
            stopService();
            mapList.get(position).setType_name("继续下载");
            adapter.notifyDataSetChanged();
            // Cleared so broadcasts from the stopped download are ignored; set again if a waiting
            // row starts below.
            isNotifi=false;
            boolean isDown = true;
            for (int i = 0; i < mapList.size(); i++) {
                // Starts only the first waiting row, the same way the receiver does at 100.
                if (isDown&&"等待下载".equals(mapList.get(i).getType_name())) {
                    isDown = false;
                    try {
                        dblist = CJGISApp.db.findAll(NewMapDownloadModel.class);
                        if (dblist == null) {
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String map_id = mapList.get(i).getMap_id();
                    for (int j = 0; j < dblist.size(); j++) {
                        if (dblist.get(j).getMap_id().equals(mapList.get(i).getMap_id())) {
                            downUrlList.add(dblist.get(j).getUrl());
                            downNameList.add(dblist.get(j).getDownload_mapname());
                        }
                    }


                    try {
                        dbmapList = CJGISApp.db.findAll(NewMapListModel.class);
                        if (dbmapList == null) {
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    int num = 0;
                    if (!"0".equals(dbmapList.get(i).getType_name())) {
                        int numAll = downUrlList.size();
                        // With 55 stored and 7 URLs this gives 385 / 100 = 3, so the service
                        // begins at the fourth file.
                        num = (Integer.parseInt(dbmapList.get(i).getType_name()) * numAll) / 100;
                    }

                    if (downUrlList.size() > 0) {
                        isNotifi = true;
                        downloading = i + "";
                        Intent startIntent = new Intent(OfflineMapNewActivity.this, UpdataNewMapService.class);
                        startIntent.putExtra("id", mapList.get(i).getId() + "");
                        startIntent.putExtra("list", downUrlList);
                        startIntent.putExtra("name", downNameList);
                        startIntent.putExtra("num", num);
                        startIntent.putExtra("map_id", map_id);
                        startIntent.putExtra("numItem", downloading);

                        UpdataNewMapService.isDownload = true;
                        isShow = true;
                        startService(startIntent);
                        mapList.get(i).setType_name(dbmapList.get(i).getType_name());
                        adapter.notifyDataSetChanged();

                    }
                }
            }
        }
    }

    /**
     * Sets type_name to name on every loaded row in memory, but writes only the row whose id
     * equals index, limited to the type_name column. Errors, including a null list, are printed
     * and ignored.
     */
    private static void update(String name, int index) {
        try {
            List<NewMapListModel> models = CJGISApp.db.findAll(NewMapListModel.class);
            for (NewMapListModel model : models) {
                model.setType_name(name);
                if (model.getId() == index) {
                    CJGISApp.db.update(model, String.valueOf(WhereBuilder.b("id", "=", index + "")), "type_name");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overrides the base method: clears isShow and stops UpdataNewMapService only when CJGISApp
     * reports it running.
     */
    @Override
    public void stopService() {
        isShow = false;
        if (CJGISApp.isServiceRunning(this, "UpdataNewMapService")) {
            Intent startIntent = new Intent(this, UpdataNewMapService.class);
            stopService(startIntent);
        }
    }
    /**
     * Requests the map list with organizationId, a millisecond timestamp and sign. sign is the MD5
     * of "organizationId=100001&timeStamp=<ms>" followed by a fixed suffix. The waiting view shown
     * here is hidden in onFinished.
     */
    private void getData() {
        getWaitingView().show();
        final Map<String, Object> maps=new HashMap<>();
        String timStamp=String.valueOf(System.currentTimeMillis());
        String values="";
        maps.put("organizationId","100001");
        values+="organizationId=";
        values+="100001";
        maps.put("timeStamp",timStamp);
        values+="&timeStamp=";
        values+=timStamp;
        try {
            // If hashing fails, the request goes out without sign.
            maps.put("sign", Md5.getMD5((values+"SIGN_SECRET_PLACEHOLDER").getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Xutils.getInstance().get(MtouConstants.MATOU_URL+"/navService/getNavInfo?", maps, new Xutils.XCallBack() {
            @Override
            public void onResponse(String data) {

                // Parses the response into maps, each with its own chart list.
                List<NewMapJsonModel> downloadList = DownloadBiz.getDownloadList(data);
                try {
                    List<NewMapJsonModel> downList =downloadList;
                    List<NewMapListModel> listAll = CJGISApp.db.findAll(NewMapListModel.class);
                    if (listAll == null) {
                        listAll = new ArrayList<>();
                    }
                    // Charts of stored maps whose operDate is newer than the stored one wait for an
                    // update. Readers of mapNewList take getId() as the map id, so it is set to it.
                    List<NewMapDownloadModel> stored = CJGISApp.db.findAll(NewMapDownloadModel.class);
                    // Rebuilt on each response. A chart is added once for each stored row with the
                    // same map id and name and an older operDate; a null stored list leaves
                    // mapNewList empty.
                    CJGISApp.mapNewList.clear();
                    for (int i = 0; stored != null && i < downList.size(); i++) {
                        for (NewMapJsonModel.DownloadList chart : downList.get(i).getNavigationChartList()) {
                            for (NewMapDownloadModel row : stored) {
                                if (downList.get(i).getId().equals(row.getMap_id()) && chart.getNavNo().equals(row.getDownload_mapname())
                                        && row.getOperDate() != null && chart.getOperDate().compareTo(row.getOperDate()) > 0) {
                                    chart.setId(downList.get(i).getId());
                                    CJGISApp.mapNewList.add(chart);
                                }
                            }
                        }
                    }
                    // mapList collects only maps not yet stored. When the database has rows, a
                    // server map whose id matches one is skipped; when it has none, every map is
                    // added. Each new map gets type_name "0", and its charts are saved as
                    // NewMapDownloadModel rows.
                    mapList.clear();
                    for(int i=0;i<downList.size();i++) {
                        if(listAll.size()>0){
                            NewMapListModel dbMode = new NewMapListModel();
                            boolean isAdd=true;
                            for(int num=0;num<listAll.size();num++){
                                if(downList.get(i).getId().equals(listAll.get(num).getMap_id())){
                                    isAdd=false;
                                    continue;
                                }
                            }

                            if(isAdd) {
                                dbMode.setMap_id(downList.get(i).getId());
                                dbMode.setMap_name(downList.get(i).getName());
                                dbMode.setType_name("0");
                                List<NewMapDownloadModel> dbMapList=new ArrayList<>();
                                List<NewMapJsonModel.DownloadList> downlist=downList.get(i).getNavigationChartList();
                                for(int j=0;j<downlist.size();j++){
                                    NewMapDownloadModel map_lsit=new NewMapDownloadModel();
                                    map_lsit.setOperDate(downlist.get(j).getOperDate());
                                    map_lsit.setMap_id(downList.get(i).getId());
                                    map_lsit.setDownload_mapname(downlist.get(j).getNavNo());
                                    map_lsit.setUrl(downlist.get(j).getNavUrl());
                                    dbMapList.add(map_lsit);
                                }

                                try {
                                    CJGISApp.db.save(dbMapList);
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                                mapList.add(dbMode);
                            }
                        }else {
                            NewMapListModel dbMode = new NewMapListModel();
                            dbMode.setMap_id(downList.get(i).getId());
                            dbMode.setMap_name(downList.get(i).getName());
                            dbMode.setType_name("0");
                            List<NewMapDownloadModel> dbMapList=new ArrayList<>();
                            List<NewMapJsonModel.DownloadList> downlist=downList.get(i).getNavigationChartList();
                            for(int j=0;j<downlist.size();j++){
                                NewMapDownloadModel map_lsit=new NewMapDownloadModel();
                                map_lsit.setOperDate(downlist.get(j).getOperDate());
                                map_lsit.setMap_id(downList.get(i).getId());
                                map_lsit.setDownload_mapname(downlist.get(j).getNavNo());
                                map_lsit.setUrl(downlist.get(j).getNavUrl());
                                dbMapList.add(map_lsit);
                            }
                            try {
                                CJGISApp.db.save(dbMapList);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                            mapList.add(dbMode);
                        }
                    }
                    // Saves only the new maps; the full list shown comes from the reload in
                    // onFinished.
                    if (mapList != null) {
                        try {
                            CJGISApp.db.save(mapList);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }

            }

            // Hides the waiting view and reloads mapList from the database with the same label
            // mapping as initView.
            @Override
            public void onFinished() {
                getWaitingView().hide();
                mapList.clear();
                try {
                    mapList = CJGISApp.db.findAll(NewMapListModel.class);
                    if (mapList == null) {
                        mapList = new ArrayList<>();
                    }
                    for (int i = 0; i < mapList.size(); i++) {
                        if ("100".equals(mapList.get(i).getType_name())) {
                            mapList.get(i).setType_name("已下载");
                            for (int j = 0; j < CJGISApp.mapNewList.size(); j++) {
                                if (CJGISApp.mapNewList.get(j).getId().equals(mapList.get(i).getMap_id())) {
                                    mapList.get(i).setType_name("待更新");
                                }
                            }
                        } else if ("0".equals(mapList.get(i).getType_name())) {
                            mapList.get(i).setType_name("下载");
                        } else {
                            mapList.get(i).setType_name("继续下载");
                        }
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }

                // mapList is a new object here, but the adapter reads the field each time, so
                // notifyDataSetChanged shows the new rows.
                adapter.notifyDataSetChanged();
                // WiFi下自动更新：开关打开且连着WiFi时，第一张待更新的航道图如同点击一样开始更新，
                // 其余的由服务接着更新
                if (PreferenceCache.isWifiUpdata() && NetUtil.getNetWorkState(OfflineMapNewActivity.this) == 1) {
                    for (int i = 0; i < mapList.size(); i++) {
                        if ("待更新".equals(mapList.get(i).getType_name())) {
                            listView.performItemClick(null, i, i);
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     *自动下载设置
     */
    private void setType() {
        // Shows the stored auto-update preference on the switch, then registers WifiBroadcast for
        // the "wifiUpdata_map" action; onDestroy unregisters it.
        if(PreferenceCache.isWifiUpdata()){
            isUpdata.open();
        }else{
            isUpdata.close();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("wifiUpdata_map");
        //注册广播
        broadcastReceiver = new WifiBroadcast();
        registerReceiver(broadcastReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        // Stops progress handling once the receiver is gone.
        isNotifi=false;
    }

    /**
     * Renders mapList directly, so any change to the list or its labels has to be followed by
     * notifyDataSetChanged. The item id is simply the position.
     */
    class MapAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mapList.size();
        }

        @Override
        public Object getItem(int i) {
            return mapList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            ViewHolder viewHolder;
            // A new row view is inflated and bound once; recycled views reuse the holder stored in
            // their tag.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(OfflineMapNewActivity.this).inflate(R.layout.newmap_item, null);
                ButterKnife.bind(viewHolder,view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.item_name.setText(mapList.get(position).getMap_name());

            // A numeric type_name shows as a percentage: "40" reads "40%", with the progress bar
            // at 40 and the icon hidden.
            if (StringUtil.isNumeric(mapList.get(position).getType_name())) {
                viewHolder.tv_map_type.setText(mapList.get(position).getType_name()+"%");
                viewHolder.progress.setVisibility(View.VISIBLE);
                viewHolder.img_map.setVisibility(View.GONE);
                viewHolder.progress.setProgress(Float.parseFloat(mapList.get(position).getType_name()));
            }else{
                // Labels show the icon instead. "下载失败" matches none of the branches below, so no
                // image is set here for that row.
                viewHolder.tv_map_type.setText(mapList.get(position).getType_name());
                viewHolder.img_map.setVisibility(View.VISIBLE);
                viewHolder.progress.setVisibility(View.GONE);
                if ("已下载".equals(mapList.get(position).getType_name())) {
                    viewHolder.img_map.setImageResource(R.mipmap.download);
                } else if ("等待下载".equals(mapList.get(position).getType_name())) {
                    viewHolder.img_map.setImageResource(R.mipmap.download);
                } else if ("待更新".equals(mapList.get(position).getType_name())) {
                    viewHolder.img_map.setImageResource(R.mipmap.update);
                } else if ("下载".equals(mapList.get(position).getType_name())) {
                    viewHolder.img_map.setImageResource(R.mipmap.download);
                } else if ("继续下载".equals(mapList.get(position).getType_name())) {
                    viewHolder.img_map.setImageResource(R.mipmap.time_out);
                }
            }

            return view;
        }

        /**
         * Views of one row, filled by ButterKnife.bind in getView.
         */
        class ViewHolder {
            @Bind(R.id.item_name)
            TextView item_name;
            @Bind(R.id.tv_map_type)
            TextView tv_map_type;
            @Bind(R.id.img_map)
            ImageView img_map;
            @Bind(R.id.progress)
            KSimpleProgress progress;
        }
    }
}
