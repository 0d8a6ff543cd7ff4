/*
 * Searches chart place names, and a remote buoy service when network buoys are enabled, for a
 * typed name, and lists the matches with their mileage and channel label. Submitting a query
 * stores it in a local history, which is shown while the box is empty. initData then rebuilds the
 * shared result list from the chart lookup, and getBuoysByName appends buoy results when its reply
 * arrives. initWebAid fills buoy labels on a background thread. Both sources drop names containing
 * any of ten listed substrings and sort by name length. Tapping a row opens a detail screen, whose
 * OK result, like the row's position button, returns a point to the caller and closes this screen.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.elnenix.cjmc.chart.ChartObjectsUtil;
import cn.elnenix.cjmc.chart.MapFrameElement;
import cn.elnenix.cjmc.chart.MapFrameUtil;
import cn.elnenix.cjmc.chart.MileageElement;
import cn.elnenix.cjmc.chart.MileageUtil;
import cn.elnenix.cjmc.chart.SearchObject;
import cn.elnenix.cjmc.chart.s57lib.E_S57Object;
import cn.elnenix.cjmc.chart.s57lib.S57ObjectsCatalog;
import cn.elnenix.cjmc.ship.ShipManager;
import cn.elnenix.cjmc.traslation.LocationTransUtil;
import cn.elnenix.cjmc.traslation.TransResult;
import cn.elnenix.cjmc.util.UrlParmUtil;

import com.elnenix.cjtitlegis.CJGISApp;
import com.elnenix.cjtitlegis.MtouConstants;
import com.elnenix.cjtitlegis.R;
import com.elnenix.cjtitlegis.models.BuoyServiceModel;
import com.elnenix.cjtitlegis.models.SearchRecordModel;
import com.elnenix.cjtitlegis.storage.PreferenceCache;
import com.elnenix.cjtitlegis.ui.base.BaseActivity;
import com.elnenix.cjtitlegis.ui.dialog.DeleteDialog;
import com.elnenix.cjtitlegis.utils.AlertUtil;
import com.elnenix.cjtitlegis.utils.SoftInputUtil;
import com.elnenix.cjtitlegis.utils.httputils.Xutils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.resting.json.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garrario.hdmapsdk.models.chart.PlaceNameInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.ex.DbException;

public class WBSearchActivity extends BaseActivity {

    /**
     * pList and ll_record are filled by WBSearchActivity$$ViewBinder when ButterKnife.bind(this)
     * runs, so they must stay non-private.
     */
    @Bind(R.id.pull_listview)
    PullToRefreshListView pList;
    @Bind(R.id.ll_record)
    LinearLayout ll_record;

    /**
     * Results of the current search, chart objects and network buoys together. The adapter reads
     * this field by position on every call.
     */
    private List<SearchObject> list = null;

    private ShipMessagementAdapter adapter = null;

    private int index = 0;

    /**
     * Request code for the detail screen, checked in onActivityResult.
     */
    private int ADD_SHIP_CODE = 1;

    /**
     * History records in findAll order. The panel shows them reversed, newest first.
     */
    List<SearchRecordModel> dblist = null;

    private DeleteDialog dialog;
    /**
     * Object IDs that initData leaves out of the chart results while network buoys are enabled.
     */
    private List<Integer> buoyFilter;
    /**
     * No-data view, used by getListData as the list's empty view.
     */
    View view;

    /**
     * Rows of the history panel, each a map with the single key "name", kept in reverse dblist
     * order.
     */
    List<Map<String, Object>> listems;
    SimpleAdapter simplead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wbsearch);
        // Binding must come before showRecordView, which fills and shows ll_record.
        ButterKnife.bind(this);
        showRecordView();
        buoyFilter = new ArrayList<Integer>();
        buoyFilter.add(9);
        buoyFilter.add(19);
        buoyFilter.add(26021);
        buoyFilter.add(26022);
        buoyFilter.add(26023);
        buoyFilter.add(26024);
        text = getIntent().getStringExtra("text");
        // The callback gets the submitted text. It makes that text the current query, records it
        // in history and searches.
        edt = setSearch(text, "请输入地名或物标名", new onClickBack() {
            @Override
            public void resultText(String text) {
                WBSearchActivity.this.text = text;
                // insertType becomes true once any stored record equals the query exactly, so a
                // repeated query is not saved twice.
                boolean insertType = false;
                try {
                    dblist = CJGISApp.db.findAll(SearchRecordModel.class);
                    if (dblist == null) {
                        dblist = new ArrayList<>();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (dblist != null) {
                    for (int i = 0; i < dblist.size(); i++) {
                        if (!insertType) {
                            if (dblist.get(i).getSearch_name().equals(WBSearchActivity.this.text)) {
                                insertType = true;
                            }
                        }
                    }
                }
                if (!insertType) {
                    // Only a new query is saved. With 50 or more stored records, the first record
                    // returned by findAll is deleted first, so saving a new query at 50 records
                    // leaves 50.
                    if (dblist.size() > 49) {
                        try {
                            CJGISApp.db.delete(dblist.get(0));
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                    SearchRecordModel model = new SearchRecordModel();
                    model.setSearch_name(WBSearchActivity.this.text);
                    try {
                        CJGISApp.db.save(model);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
                // The search runs whether or not the query was new.
                initData();
            }
        });
        edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box rebuilds the history panel from the database. Any other text
                // hides the panel.
                if (s.length() == 0) {
                    showRecordView();
                } else {
                    ll_record.setVisibility(View.GONE);
                }
            }
        });
        initView();
        // Searches at once for text passed in the intent, unless that text is exactly empty.
        if (!"".equals(text)) {
            initData();
        }
    }

    /**
     * Rebuilds the history panel from the database on each call. Only when at least one record
     * exists does it replace ll_record's contents and make it visible. With no records, ll_record
     * is left as it was.
     */
    private void showRecordView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_serarchrecord, null);
        View footView = LayoutInflater.from(this).inflate(R.layout.search_record_foot_item, null);
        LinearLayout ll_recordMore = (LinearLayout) footView.findViewById(R.id.ll_record_more);
        ListView list = (ListView) view.findViewById(R.id.record_list);
        try {
            dblist = CJGISApp.db.findAll(SearchRecordModel.class);
            if (dblist == null) {
                dblist = new ArrayList<>();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        listems = new ArrayList<Map<String, Object>>();
        if (dblist != null && dblist.size() > 0) {
            int maxnum;
            // At most 10 rows show at first. With 14 records, indices 13 down to 4 are shown and
            // the "more" footer appears; with 6 records, all six show and the footer is hidden.
            if (dblist.size() > 10) {
                maxnum = 10;
                ll_recordMore.setVisibility(View.VISIBLE);
            } else {
                maxnum = dblist.size();
                ll_recordMore.setVisibility(View.GONE);
            }
            // Rows are added from the highest index down, so the newest records come first.
            for (int i = dblist.size() - 1; i >= dblist.size() - maxnum; i--) {
                Map<String, Object> listem = new HashMap<String, Object>();
                listem.put("name", dblist.get(i).getSearch_name());
                listems.add(listem);
            }
            simplead = new SimpleAdapter(this,
                    listems,
                    R.layout.search_record_item,
                    new String[]{"name"},
                    new int[]{R.id.record_name}) {
                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    LinearLayout llClear = (LinearLayout) view.findViewById(R.id.ll_clear);
                    llClear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // Rows are dblist reversed, so row position p maps to index size -
                                // p - 1; with 14 records, row 0 is index 13. Removing from dblist
                                // and listems together keeps that mapping right for later taps.
                                CJGISApp.db.delete(dblist.remove(dblist.size() - position - 1));
                                listems.remove(position);
                                simplead.notifyDataSetChanged();
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    return view;
                }
            };
            footView.findViewById(R.id.tv_clear_record).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeleteDialog dialog = new DeleteDialog(WBSearchActivity.this, R.style.My_Dialog, "确定要清空历史纪录吗?", new DeleteDialog.deleteCallBack() {
                        @Override
                        public void deleteSelete() {
                            try {
                                // Deletes every record held in dblist from the database and hides
                                // the whole panel.
                                CJGISApp.db.delete(dblist);
                                ll_record.setVisibility(View.GONE);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    dialog.show();
                }
            });
            ll_recordMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Lists every record, newest first, in place of the first-10 view. The delete
                    // mapping above still holds because both lists now cover all records.
                    listems.clear();
                    for (int i = dblist.size() - 1; i >= 0; i--) {
                        Map<String, Object> listem = new HashMap<String, Object>();
                        listem.put("name", dblist.get(i).getSearch_name());
                        listems.add(listem);
                    }
                    simplead.notifyDataSetChanged();
                }
            });
            // The footer is added before setAdapter. Its row sits at position listems.size(),
            // which the item click handler below ignores.
            list.addFooterView(footView);
            list.setAdapter(simplead);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking a row fills the box, moves the cursor to the end, hides the panel
                    // and keyboard, and searches. It does not add a history record.
                    if (position != listems.size()) {
                        text = listems.get(position).get("name").toString();
                        edt.setText(text);
                        edt.setSelection(text.length());
                        ll_record.setVisibility(View.GONE);
                        SoftInputUtil.hideSoftKeyboard(edt);
                        initData();
                    }
                }
            });
            // The panel's contents are replaced, not appended, so repeated calls show a single
            // panel.
            ll_record.removeAllViews();
            ll_record.addView(view);
            ll_record.setVisibility(View.VISIBLE);
        }
    }

    EditText edt;
    String text;

    private void initView() {
        view = LayoutInflater.from(this).inflate(R.layout.no_data, null);
    }

    /**
     * Rebuilds the results for the current text: chart matches now, then network buoys if enabled.
     * The waiting view shown here is hidden either at the end of this method or in
     * getBuoysByName's onFinished.
     */
    private void initData() {
        getWaitingView().show();
        // A new list is made for each search instead of calling clear(). getBuoysByName keeps a
        // reference to it and compares identity to drop replies meant for an earlier list.
        list = new ArrayList<>();
        ArrayList<PlaceNameInfo> searchObjs = ChartObjectsUtil.getSingleton().searchObjectsByName(text);

        if (searchObjs != null && searchObjs.size() > 0) {
            for (PlaceNameInfo info : searchObjs) {
                SearchObject sobj = new SearchObject("0");
                sobj.setSobj(info);
                sobj.setName(info.getPlaceName());
                // With network buoys on, chart objects whose ID is in buoyFilter are skipped
                // before any other check. With them off, every chart match goes on to the name
                // filter.
                if (PreferenceCache.isNetBuoy()) {
                    if (!buoyFilter.contains(info.getObjectId())) {
                        // The stored integer coordinates are divided by 10,000,000 before the
                        // mileage lookup; for example, 305000000 becomes 30.5.
                        sobj.setMileage(getMeleage(((double) info.getLatitude()) / 10000000, ((double) info.getLongitude()) / 10000000));
                        // Names containing any of the ten listed substrings are dropped. The same
                        // list is applied to network buoys in getBuoysByName.
                        if (info.getPlaceName().indexOf("粮库") == -1 &&
                                info.getPlaceName().indexOf("自来水厂") == -1 &&
                                info.getPlaceName().indexOf("油库") == -1 &&
                                info.getPlaceName().indexOf("水电站") == -1 &&
                                info.getPlaceName().indexOf("电厂") == -1 &&
                                info.getPlaceName().indexOf("危险品") == -1 &&
                                info.getPlaceName().indexOf("部队") == -1 &&
                                info.getPlaceName().indexOf("海军") == -1 &&
                                info.getPlaceName().indexOf("武警") == -1 &&
                                info.getPlaceName().indexOf("边防") == -1) {
                            list.add(sobj);
                        }
                    }
                } else {
                    sobj.setMileage(getMeleage(((double) info.getLatitude()) / 10000000, ((double) info.getLongitude()) / 10000000));
                    if (info.getPlaceName().indexOf("粮库") == -1 &&
                            info.getPlaceName().indexOf("自来水厂") == -1 &&
                            info.getPlaceName().indexOf("油库") == -1 &&
                            info.getPlaceName().indexOf("水电站") == -1 &&
                            info.getPlaceName().indexOf("电厂") == -1 &&
                            info.getPlaceName().indexOf("危险品") == -1 &&
                            info.getPlaceName().indexOf("部队") == -1 &&
                            info.getPlaceName().indexOf("海军") == -1 &&
                            info.getPlaceName().indexOf("武警") == -1 &&
                            info.getPlaceName().indexOf("边防") == -1) {
                        list.add(sobj);
                    }
                }
            }
            // Shorter names come first, so a 2-character name sorts before a 5-character one.
            // Collections.sort is stable, so names of equal length keep their lookup order.
            Collections.sort(list, new Comparator<SearchObject>() {
                @Override
                public int compare(SearchObject o1, SearchObject o2) {
                    String name1 = o1.getName();
                    String name2 = o2.getName();
                    return name1.length() - name2.length();
                }
            });
        }

        // A new adapter and click listener are set on each search. Both read the list field when
        // they run, so they follow later reassignments.
        adapter = new ShipMessagementAdapter();
        pList.getRefreshableView().setAdapter(adapter);
        pList.getRefreshableView().setDividerHeight(0);
        pList.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions are treated as one past the list index, so list item 0 is
                // clicked at position 1.
                final SearchObject sobj = list.get(position - 1);
                if (sobj != null) {
                    Intent intent = new Intent(WBSearchActivity.this, WBDetailActivity.class);
                    intent.putExtra("searchtype", sobj.getSearchType());
                    intent.putExtra("name", sobj.getName());
                    if (sobj.getSearchType().equals("0")) {
                        PlaceNameInfo pinfo = (PlaceNameInfo) sobj.getSobj();
                        // Unlike the position button, this passes the raw integer coordinates as
                        // strings, without dividing by 10,000,000.
                        intent.putExtra("lat", String.valueOf(pinfo.getLatitude()));
                        intent.putExtra("lon", String.valueOf(pinfo.getLongitude()));
                        intent.putExtra("filename", pinfo.getFilePath());
                        intent.putExtra("objid", String.valueOf(pinfo.getObjectId()));
                    } else if (sobj.getSearchType().equals("1")) {
                        intent.putExtra("WEB_BUOY", (BuoyServiceModel) sobj.getSobj());
                    }
                    // Started for a result so that onActivityResult can pass on the detail
                    // screen's OK result.
                    startActivityForResult(intent, ADD_SHIP_CODE);
                }
            }
        });
        // Without network buoys the search is complete here, so the waiting view is hidden at once
        // and no "no result" message is shown.
        if (PreferenceCache.isNetBuoy()) {
            getBuoysByName(text);
        } else {
            getWaitingView().hide();
        }
    }

    /**
     * Builds a label for a point by finding its map frame and then the mileage element in that
     * frame's region. Region "A", mileage 12 and channel "B" give "A12公里,水道:B". A frame with no
     * mileage element gives an unknown-mileage label with the channel. No frame at all gives the
     * fully unknown label.
     */
    private String getMeleage(double lat, double lon) {
        String reval;
        MapFrameElement element = MapFrameUtil.getSingleton().getMapFrameElementByLatLon(lat, lon);
        if (element != null) {
            element.getMapChannel();
            MileageElement mele = MileageUtil.getSingleton().getMileageElementByLatLon(element.getMapRegion(), lat, lon);
            if (mele != null) {
                reval = String.format(element.getMapRegionName() + "%d公里,水道:%s", mele.getMileage(), element.getMapChannel());
            } else {
                reval = String.format("未知里程,水道:%s", element.getMapChannel());
            }
        } else {
            reval = "未知里程,未知水道";
        }
        return reval;
    }


    /**
     * When b is true, the page index and list are reset and the no-data view is set as the list's
     * empty view.
     */
    private void getListData(boolean b) {
        Map<String, Object> maps = new HashMap<>();
        Xutils.getInstance().get(MtouConstants.MATOU_URL + "/user/login?", maps, new Xutils.XCallBack() {
            @Override
            public void onResponse(String data) {
                int dataSize = 0;
                //设置是否还有更多
                if (dataSize < 20) {
                    if (b) {
                        if (dataSize == 0) {
                            pList.setEmptyView(view);
                        }
                    }

                    pList.setPullLabel("没有更多数据", PullToRefreshBase.Mode.PULL_FROM_END);
                    pList.setReleaseLabel("没有更多数据", PullToRefreshBase.Mode.PULL_FROM_END);
                    pList.setRefreshingLabel("没有更多数据", PullToRefreshBase.Mode.PULL_FROM_END);
                } else {
                    pList.setPullLabel("上拉刷新", PullToRefreshBase.Mode.PULL_FROM_END);
                    pList.setReleaseLabel("放开以刷新", PullToRefreshBase.Mode.PULL_FROM_END);
                    pList.setRefreshingLabel("正在载入", PullToRefreshBase.Mode.PULL_FROM_END);
                }

                //清空数据
                if (b) {
                    index = 0;
                    list.clear();
                }

                index++;
                list.add(null);
            }

            @Override
            public void onFinished() {
                adapter.notifyDataSetChanged();
                pList.onRefreshComplete();
            }
        });
    }

    private void showDeleteDialog(final int position) {
        dialog = new DeleteDialog(WBSearchActivity.this, R.style.My_Dialog, "", new DeleteDialog.deleteCallBack() {

            @Override
            public void deleteSelete() {
                AlertUtil.t(WBSearchActivity.this, "删除数据走接口" + position);
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the detail request is forwarded. A cancelled detail screen leaves
        // this search open.
        if (resultCode == RESULT_OK) {
            if (requestCode == ADD_SHIP_CODE) {
                // 详情里的“定位”：同列表的“定位”，交给主页
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    /**
     * A network buoy's 定位 result. Its WGS84 coordinates go through PositionTrans. Only result 0
     * puts lat/lon in the intent; otherwise the result carries just the name.
     */
    static void putBuoyPosition(Intent intent, BuoyServiceModel buoy) {
        double lat = Double.parseDouble(buoy.getLatitude84());
        double lon = Double.parseDouble(buoy.getLongitude84());
        TransResult transResult = LocationTransUtil.getSingleton().PositionTrans(lat, lon, 0, System.currentTimeMillis());
        if (transResult.getResult() == 0) {
            intent.putExtra("lon", transResult.getLon() + "");
            intent.putExtra("lat", transResult.getLat() + "");
        }
        intent.putExtra("name", buoy.getNobjnm());
    }

    //根据名称查询浮标
    public void getBuoysByName(String name) {
        // a reply that comes after the next search belongs to a list no longer shown
        final List<SearchObject> results = list;

        // The request sends the typed name, a fixed organization ID and the current time in
        // milliseconds, passed through UrlParmUtil.generateUrlParam.
        String timStamp = String.valueOf(System.currentTimeMillis());
        Map<String, Object> maps = new HashMap<>();
        maps.put("buoyName", name);
        maps.put("organizationId", "100001");
        maps.put("timeStamp", timStamp);

        Xutils.getInstance().get(MtouConstants.MATOU_URL + "/buoyService/getAllBuoyInfo?", UrlParmUtil.generateUrlParam(maps), new Xutils.XCallBack() {
            @Override
            public void onResponse(String data) {
                if (results != list) {
                    return;
                }
                List<BuoyServiceModel> buoyList = null;
                Gson gson = new GsonBuilder().create();
                TypeToken<List<BuoyServiceModel>> tt = new TypeToken<List<BuoyServiceModel>>() {
                };
                try {
                    // The reply is read as a JSON object whose "list" field holds the buoy array.
                    // Any parse failure counts as no buoys, so nothing is added.
                    buoyList = gson.fromJson(new JSONObject(data).getString("list"), tt.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    buoyList = new ArrayList<>();
                }
                if (buoyList != null && buoyList.size() > 0) {
                    for (BuoyServiceModel info : buoyList) {
                        SearchObject sobj = new SearchObject("1");
                        sobj.setSobj(info);
                        sobj.setName(info.getNobjnm());
                        try {
                            // Buoy coordinates arrive as strings. If either one fails to parse,
                            // the buoy is still listed, with no mileage set.
                            double lat = Double.parseDouble(info.getLatitude84());
                            double lon = Double.parseDouble(info.getLongitude84());
                            sobj.setMileage(getMeleage(lat, lon));
                        } catch (Exception e) {

                        }
                        if (info.getNobjnm().indexOf("粮库") == -1 &&
                                info.getNobjnm().indexOf("自来水厂") == -1 &&
                                info.getNobjnm().indexOf("油库") == -1 &&
                                info.getNobjnm().indexOf("水电站") == -1 &&
                                info.getNobjnm().indexOf("电厂") == -1 &&
                                info.getNobjnm().indexOf("危险品") == -1 &&
                                info.getNobjnm().indexOf("部队") == -1 &&
                                info.getNobjnm().indexOf("海军") == -1 &&
                                info.getNobjnm().indexOf("武警") == -1 &&
                                info.getNobjnm().indexOf("边防") == -1) {
                            // Buoys are added to the current list, which still holds the chart
                            // matches. The whole list is then re-sorted by name length, so both
                            // kinds mix.
                            list.add(sobj);
                        }
                    }
                    Collections.sort(list, new Comparator<SearchObject>() {
                        @Override
                        public int compare(SearchObject o1, SearchObject o2) {
                            String name1 = o1.getName();
                            String name2 = o2.getName();
                            return name1.length() - name2.length();
                        }
                    });
                    // The buoys show at once, but their type labels appear only after initWebAid
                    // finishes.
                    adapter.notifyDataSetChanged();
                    initWebAid();
                }
            }

            @Override
            public void onFinished() {
                // Ends the waiting view started in initData. The empty message is based on the
                // combined list.
                getWaitingView().hide();
                if (list.size() == 0) {
                    AlertUtil.toast("未查询到相匹配的结果！");
                }
            }
        });
    }

    /**
     * Fills each buoy result's label off the UI thread, then refreshes the list on the UI thread.
     * For each buoy, six fields (ct, cb, atnshp, cattype, catvalue, catbyd) are passed to
     * ShipManager in that fixed order. A null or empty field is sent as an empty string so the
     * positions stay aligned. The returned name is stored with a suffix, and chart results are
     * left unchanged.
     */
    private void initWebAid() {
        AsyncTask<String, Integer, Integer> asyncTask = new AsyncTask<String, Integer, Integer>() {
            @Override
            protected Integer doInBackground(String... params) {
                for (SearchObject sobj : list) {
                    if (sobj.getSearchType().equals("1")) {
                        List<String> listData = new ArrayList<String>();

                        if (((BuoyServiceModel) sobj.getSobj()).getCt() != null
                                && !((BuoyServiceModel) sobj.getSobj()).getCt().equals("")) {
                            listData.add(((BuoyServiceModel) sobj.getSobj()).getCt());
                        } else {
                            listData.add("");
                        }
                        if (((BuoyServiceModel) sobj.getSobj()).getCb() != null
                                && !((BuoyServiceModel) sobj.getSobj()).getCb().equals("")) {
                            listData.add(((BuoyServiceModel) sobj.getSobj()).getCb());
                        } else {
                            listData.add("");
                        }
                        if (((BuoyServiceModel) sobj.getSobj()).getAtnshp() != null
                                && !((BuoyServiceModel) sobj.getSobj()).getAtnshp().equals("")) {
                            listData.add(((BuoyServiceModel) sobj.getSobj()).getAtnshp());
                        } else {
                            listData.add("");
                        }
                        if (((BuoyServiceModel) sobj.getSobj()).getCattype() != null
                                && !((BuoyServiceModel) sobj.getSobj()).getCattype().equals("")) {
                            listData.add(((BuoyServiceModel) sobj.getSobj()).getCattype());
                        } else {
                            listData.add("");
                        }
                        if (((BuoyServiceModel) sobj.getSobj()).getCatvalue() != null
                                && !((BuoyServiceModel) sobj.getSobj()).getCatvalue().equals("")) {
                            listData.add(((BuoyServiceModel) sobj.getSobj()).getCatvalue());
                        } else {
                            listData.add("");
                        }
                        if (((BuoyServiceModel) sobj.getSobj()).getCatbyd() != null
                                && !((BuoyServiceModel) sobj.getSobj()).getCatbyd().equals("")) {
                            listData.add(((BuoyServiceModel) sobj.getSobj()).getCatbyd());
                        } else {
                            listData.add("");
                        }
                        String aidName = ShipManager._instance.getWebAidName(listData);
                        sobj.setAidName(aidName + "(网络更新)");
                    }
                }
                return 1;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                adapter.notifyDataSetChanged();
                super.onPostExecute(integer);
            }
        };
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting on
        // the default serial executor.
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }


    /**
     * Reads the activity's list field on every call. It therefore shows whichever list initData
     * last created, along with whatever getBuoysByName appended to it.
     */
    class ShipMessagementAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A row is inflated and bound only once; after that its ViewHolder is taken back from
            // the view's tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(WBSearchActivity.this).inflate(R.layout.activity_wbsearch_item, null);
                ButterKnife.bind(viewHolder, convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final SearchObject sobj = list.get(position);
            viewHolder.tvName.setText(sobj.getName());

            viewHolder.tvMeleage.setText(sobj.getMileage());

            // Type "0" rows show the S57 catalog class name for the object ID, or a fallback label
            // if that lookup throws. Type "1" rows show the aid name set by initWebAid.
            if (sobj.getSearchType().equals("0")) {
                try {
                    PlaceNameInfo pinfo = (PlaceNameInfo) sobj.getSobj();
                    E_S57Object object = S57ObjectsCatalog.getByCode(pinfo.getObjectId());
                    if (object != null) {
                        viewHolder.tvNum.setText(object.objectClassName);
                    }
                } catch (Exception e) {
                    viewHolder.tvNum.setText("物标");
                }
            } else if (sobj.getSearchType().equals("1")) {
                viewHolder.tvNum.setText(sobj.getAidName());
            }
            viewHolder.llDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(WBSearchActivity.this, WBDetailActivity.class);
                    intent.putExtra("searchtype", sobj.getSearchType());
                    intent.putExtra("name", sobj.getName());
                    if (sobj.getSearchType().equals("0")) {
                        PlaceNameInfo pinfo = (PlaceNameInfo) sobj.getSobj();
                        intent.putExtra("lat", String.valueOf(pinfo.getLatitude()));
                        intent.putExtra("lon", String.valueOf(pinfo.getLongitude()));
                        intent.putExtra("filename", pinfo.getFilePath());
                        intent.putExtra("objid", String.valueOf(pinfo.getObjectId()));
                    } else if (sobj.getSearchType().equals("1")) {
                        intent.putExtra("WEB_BUOY", (BuoyServiceModel) sobj.getSobj());
                    }
                    startActivityForResult(intent, ADD_SHIP_CODE);
                }
            });
            viewHolder.tvNum.setSelected(true);
            // position is captured when the row is bound, so the dialog receives the row index
            // from that time.
            viewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialog(position);
                }
            });
            viewHolder.llPosition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns the picked point to the caller and closes the screen. Chart objects
                    // send coordinates divided by 10,000,000 plus the place name; buoys go through
                    // putBuoyPosition.
                    Intent intent = new Intent();
                    if (sobj.getSearchType().equals("0")) {
                        PlaceNameInfo pinfo = (PlaceNameInfo) sobj.getSobj();
                        intent.putExtra("lon", String.valueOf((double) pinfo.getLongitude() / 10000000));
                        intent.putExtra("lat", String.valueOf((double) pinfo.getLatitude() / 10000000));
                        intent.putExtra("name", pinfo.getPlaceName());
                    } else {
                        putBuoyPosition(intent, (BuoyServiceModel) sobj.getSobj());
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            return convertView;
        }

        /**
         * ButterKnife fills these fields through the ViewHolder binder, so they must stay
         * non-private and keep these IDs.
         */
        class ViewHolder {
            @Bind(R.id.tv_num)
            TextView tvNum;
            @Bind(R.id.tv_name)
            TextView tvName;
            @Bind(R.id.tv_delete)
            TextView tvDelete;
            @Bind(R.id.ll_detail)
            LinearLayout llDetail;
            @Bind(R.id.tv_meleage)
            TextView tvMeleage;
            @Bind(R.id.ll_position)
            LinearLayout llPosition;
        }
    }
}
