/*
 * Lets the user search ships by name or MMSI, keeps a local history of searches, and shows paged
 * results. Each result row can open details, send the ship's position back to the caller, or add
 * the ship to a team. onCreate builds the history panel and wires the search box and back button.
 * initView and initData then set up the empty view and the result list, which getListData's
 * callback needs. getListData sends a signed request, labels each result with channel and mileage,
 * and pages with index. backType records a team change so the result returned on exit reports it.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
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

import cn.elnenix.cjmc.chart.MapFrameElement;
import cn.elnenix.cjmc.chart.MapFrameUtil;
import cn.elnenix.cjmc.chart.MileageElement;
import cn.elnenix.cjmc.chart.MileageUtil;
import cn.elnenix.cjmc.util.UrlParmUtil;

import com.elnenix.cjtitlegis.CJGISApp;
import com.elnenix.cjtitlegis.MtouConstants;
import com.elnenix.cjtitlegis.R;
import com.elnenix.cjtitlegis.biz.ShipBiz;
import com.elnenix.cjtitlegis.models.ShipMessagementModel;
import com.elnenix.cjtitlegis.models.ShipSearchRecordModel;
import com.elnenix.cjtitlegis.storage.PreferenceCache;
import com.elnenix.cjtitlegis.ui.base.BaseActivity;
import com.elnenix.cjtitlegis.ui.dialog.DeleteDialog;
import com.elnenix.cjtitlegis.utils.AlertUtil;
import com.elnenix.cjtitlegis.utils.Md5;
import com.elnenix.cjtitlegis.utils.SoftInputUtil;
import com.elnenix.cjtitlegis.utils.httputils.Xutils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.ex.DbException;

public class ShipSearchActivity extends BaseActivity {
    // 请求签名用的密钥
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    @Bind(R.id.pull_listview)
    PullToRefreshListView pList;
    @Bind(R.id.ll_record)
    LinearLayout ll_record;
    /**
     * Holds the current results. getListData replaces it on refresh and appends to it when paging.
     * The adapter reads this field on every call, so a replaced list is picked up.
     */
    private List<ShipMessagementModel> list = null;
    private ShipMessagementAdapter adapter = null;
    /**
     * Page counter sent as mysqlOffset. A refresh resets it to 1 and every response increments it,
     * so after a load it is one ahead of the page just loaded.
     */
    private int index = 1;
    /**
     * Request code for the detail screen. A RESULT_OK return under this code reruns the search.
     */
    private int ADD_SHIP_CODE = 1;
    /**
     * Empty-state view from initView. It is set on the list only when a refresh returns no rows.
     */
    View view;
    /**
     * Last submitted keyword. Pull-down and pull-up do nothing while it is null or empty.
     */
    private String text = null;
    private String shipTeamId = null;
    /**
     * Set to true after a ship is added here or the detail screen returns RESULT_OK, so that
     * leaving the screen reports a result.
     */
    private Boolean backType = false;
    /**
     * Indexed by map region minus one, so region 1 picks the first label.
     */
    private String[] regions = {"上游", "中游", "下游"};
    /**
     * History rows in the order findAll returns them. The panel lists them from the end backwards,
     * and its delete handlers index into this list.
     */
    List<ShipSearchRecordModel> dblist = null;
    /**
     * Row maps backing simplead, each holding one history text under "name".
     */
    List<Map<String, Object>> listems;
    SimpleAdapter simplead;
    EditText edt;

    // type 为 1 时显示添加船队按钮
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipmesearch);
        ButterKnife.bind(this);
        // The history panel is built while the search box is still empty.
        showRecordView();
        type = getIntent().getStringExtra("type");
        shipTeamId = getIntent().getStringExtra("shipTeamId");
        // The callback gets the submitted text, records it in history unless an equal entry
        // already exists, and then searches from page 1.
        edt = setSearch(text, "请输入船舶名或mmsi号", new onClickBack() {

            @Override
            public void resultText(String edtText) {
                text = edtText;
                boolean insertType = false;
                try {
                    dblist = CJGISApp.db.findAll(ShipSearchRecordModel.class);
                    if (dblist == null) {
                        dblist = new ArrayList<>();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Scans every stored entry for an exact match with the submitted text.
                if (dblist != null)
                    for (int i = 0; i < dblist.size(); i++) {
                        if (!insertType && dblist.get(i).getSearch_name().equals(text)) {
                            insertType = true;
                        }
                    }
                if (!insertType) {
                    // At 50 or more stored entries, the first row returned is deleted before
                    // saving. For example, 50 rows lose one and gain one, so the table stays at
                    // 50.
                    if (dblist.size() > 49)
                        try {
                            CJGISApp.db.delete(dblist.get(0));
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    ShipSearchRecordModel model = new ShipSearchRecordModel();
                    model.setSearch_name(text);
                    try {
                        CJGISApp.db.save(model);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
                getListData(true, edtText);
            }

        });
        imgClickBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a team change, the caller receives RESULT_OK with type "finish" before
                // this screen closes.
                if (backType) {
                    Intent intent = new Intent();
                    intent.putExtra("type", "finish");
                    setResult(RESULT_OK, intent);
                }
                finish();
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
                // Emptying the box reloads the history from the database and shows it. Any typed
                // text hides the panel.
                if (s.length() == 0) {
                    showRecordView();
                } else {
                    ll_record.setVisibility(View.GONE);
                }
            }
        });

        // initData creates list and adapter, which getListData's callback uses.
        initView();
        initData();
    }

    /**
     * Shows stored searches newest first, at most 10 rows. A footer offers the full list and a
     * clear-all action. With no records nothing is attached, so ll_record keeps its previous
     * content and visibility.
     */
    private void showRecordView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_serarchrecord, null);
        View footView = LayoutInflater.from(this).inflate(R.layout.search_record_foot_item, null);
        LinearLayout ll_recordMore = (LinearLayout) footView.findViewById(R.id.ll_record_more);
        ListView list = (ListView) view.findViewById(R.id.record_list);
        try {
            dblist = CJGISApp.db.findAll(ShipSearchRecordModel.class);
            if (dblist == null) {
                dblist = new ArrayList<>();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        listems = new ArrayList<>();
        if (dblist != null && dblist.size() > 0) {
            int maxnum = 0;
            // With more than 10 records only 10 are shown, and the "more" footer becomes visible.
            if (dblist.size() > 10) {
                maxnum = 10;
                ll_recordMore.setVisibility(View.VISIBLE);
            } else {
                maxnum = dblist.size();
                ll_recordMore.setVisibility(View.GONE);
            }
            // Walks backwards from the last record. With 15 records, i runs from 14 down to 5,
            // giving 10 rows.
            for (int i = dblist.size() - 1; i >= dblist.size() - maxnum; i--) {
                Map<String, Object> listem = new HashMap<String, Object>();
                listem.put("name", dblist.get(i).getSearch_name());
                listems.add(listem);
            }
            simplead = new SimpleAdapter(this, listems, R.layout.search_record_item, new String[]{"name"}, new int[]{R.id.record_name}) {
                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    LinearLayout llClear = (LinearLayout) view.findViewById(R.id.ll_clear);
                    llClear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // Rows appear in reverse order, so display position p maps to
                                // dblist index size - p - 1. With 5 records, position 0 deletes
                                // index 4. The same row is then removed from listems so the two
                                // lists stay aligned.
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
                    DeleteDialog dialog = new DeleteDialog(ShipSearchActivity.this, R.style.My_Dialog, "确定要清空历史纪录吗?", new DeleteDialog.deleteCallBack() {
                        @Override
                        public void deleteSelete() {
                            try {
                                // Deletes every stored entry and hides the panel.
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
                    // Refills the rows with every stored entry, still newest first.
                    listems.clear();
                    for (int i = dblist.size() - 1; i >= 0; i--) {
                        Map<String, Object> listem = new HashMap<String, Object>();
                        listem.put("name", dblist.get(i).getSearch_name());
                        listems.add(listem);
                    }
                    simplead.notifyDataSetChanged();
                }
            });
            // The footer takes the position right after the last row, which the item click handler
            // skips.
            list.addFooterView(footView);
            list.setAdapter(simplead);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    // 最后一项是底部视图
                    if (position != listems.size()) {
                        // Picking an entry fills the box and moves the cursor to its end. It then
                        // hides the panel and the keyboard and searches that text from page 1.
                        text = listems.get(position).get("name").toString();
                        edt.setText(text);
                        edt.setSelection(text.length());
                        ll_record.setVisibility(View.GONE);
                        SoftInputUtil.hideSoftKeyboard(edt);
                        getListData(true, text);
                    }
                }
            });
            // Replaces whatever panel an earlier call attached.
            ll_record.removeAllViews();
            ll_record.addView(view);
            ll_record.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        view = LayoutInflater.from(this).inflate(R.layout.no_data, null);
    }

    private void initData() {
        list = new ArrayList<>();
        adapter = new ShipMessagementAdapter();
        pList.getRefreshableView().setAdapter(adapter);
        pList.getRefreshableView().setDividerHeight(0);
        pList.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ShipSearchActivity.this, ShipDetailActivity.class);
                // Positions from the refreshable view run one ahead of list indexes, so 1 is
                // subtracted. The whole model is passed to the detail screen as an extra.
                intent.putExtra("shipTeamId", list.get(position - 1).getMmsi());
                intent.putExtra("model", list.get(position - 1));
                startActivityForResult(intent, ADD_SHIP_CODE);
            }
        });
        // Pulling down reloads page 1, and pulling up appends the next page.
        pList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (text != null && !text.equals(""))
                    getListData(true, text);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (text != null && !text.equals(""))
                    getListData(false, text);
            }
        });
    }

    /**
     * Shows the waiting view and requests 20 results for the keyword. isRefresh restarts at page 1
     * and replaces list; otherwise the next page is appended.
     */
    private void getListData(final boolean isRefresh, String text) {
        getWaitingView().show();
        Map<String, Object> maps = new HashMap<>();
        String timStamp = String.valueOf(System.currentTimeMillis());
        String values = "";
        maps.put("mysqlLength", 20);
        if (isRefresh) {
            index = 1;
        }
        maps.put("mysqlOffset", index);
        maps.put("organizationId", "100001");
        maps.put("shipKeyWord", text);
        maps.put("timeStamp", timStamp);
        // The sign input repeats the parameters in key order as name=value pairs joined by &, for
        // example mysqlLength=20&mysqlOffset=1&organizationId=100001&shipKeyWord=abc&timeStamp=….
        // SIGN_KEY is then appended, and the UTF-8 bytes are hashed with Md5.getMD5.
        values += "mysqlLength=";
        values += 20;
        values += "&mysqlOffset=";
        values += index;
        values += "&organizationId=";
        values += "100001";
        values += "&shipKeyWord=";
        values += text;
        values += "&timeStamp=";
        values += timStamp;
        try {
            maps.put("sign", Md5.getMD5((values + SIGN_KEY).getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Xutils.getInstance().get(MtouConstants.MATOU_URL + "/aisService/staticInfo?", maps, new Xutils.XCallBack() {
            @Override
            public void onResponse(String data) {
                if (isRefresh) {
                    index = 1;
                    list.clear();
                    // Assigning a new list works because the adapter reads the field itself.
                    list = ShipBiz.getListDataCB(data);
                } else {
                    list.addAll(ShipBiz.getListDataCB(data));
                }
                if (list.size() > 0) {
                    for (ShipMessagementModel model : list) {
                        // Looks up the map frame at the ship's coordinates. Ships outside every
                        // frame keep the info the response gave them.
                        MapFrameElement element = MapFrameUtil.getSingleton().getMapFrameElementByLatLon(model.getLatitude(), model.getLongitude());
                        if (element != null) {
                            model.setInfo(element.getMapChannel());
                            String region = regions[element.getMapRegion() - 1];
                            MileageElement mele = MileageUtil.getSingleton().getMileageElementByLatLon(element.getMapRegion(), model.getLatitude(), model.getLongitude());
                            if (mele != null) {
                                // For example, region 2 with mileage 35 gives the second region
                                // label, then 35公里, then the channel.
                                model.setInfo(String.format(region + "%d公里,%s", mele.getMileage(), element.getMapChannel()));
                            } else {
                                model.setInfo(String.format("未知里程,%s", element.getMapChannel()));
                            }
                        }
                    }
                }
                // A total below 20 times index means this page came back short. For example, with
                // index 2 and 27 rows, 27 < 40, so the pull-up labels switch to "no more data".
                // The empty view is set only when a refresh returned nothing.
                if (list.size() < 20 * index) {
                    if (isRefresh && list.size() == 0) {
                        pList.setEmptyView(view);
                    }
                    pList.setPullLabel("没有更多数据", PullToRefreshBase.Mode.PULL_FROM_END);
                    pList.setReleaseLabel("没有更多数据", PullToRefreshBase.Mode.PULL_FROM_END);
                    pList.setRefreshingLabel("没有更多数据", PullToRefreshBase.Mode.PULL_FROM_END);
                } else {
                    pList.setPullLabel("上拉刷新", PullToRefreshBase.Mode.PULL_FROM_END);
                    pList.setReleaseLabel("放开以刷新", PullToRefreshBase.Mode.PULL_FROM_END);
                    pList.setRefreshingLabel("正在载入", PullToRefreshBase.Mode.PULL_FROM_END);
                }
                // Advancing index after each response makes the next pull-up ask for the following
                // page.
                index++;
            }

            @Override
            public void onFinished() {
                getWaitingView().hide();
                adapter.notifyDataSetChanged();
                pList.onRefreshComplete();
            }
        });
    }

    /**
     * Returns true when value holds only digits. The pattern also matches the empty string: "413"
     * and "" give true, "41a" gives false.
     */
    public boolean isNumeric(String value) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(value);
        return isNum.matches();
    }


    /**
     * Fetches the ship's dynamic record by MMSI. When at least one record comes back, it returns
     * the longitude and latitude as strings, a slice of the raw response as SEL_SHIP_JSON, and
     * type "position", then closes the screen. An empty result leaves the screen open.
     */
    private void getDnyinfo(String mmsi) {
        Map<String, Object> maps = new HashMap<>();
        String timStamp = String.valueOf(System.currentTimeMillis());
        maps.put("mmsi", mmsi);
        maps.put("organizationId", "100001");
        maps.put("timeStamp", timStamp);
        // The parameters go through UrlParmUtil.generateUrlParam and carry no sign.
        Xutils.getInstance().get(MtouConstants.MATOU_URL + "/aisService/shipDnyInfo?", UrlParmUtil.generateUrlParam(maps), new Xutils.XCallBack() {
            @Override
            public void onResponse(String data) {
                List<ShipMessagementModel> list = ShipBiz.geDnyinfoData(data);
                if (list != null && list.size() > 0) {
                    ShipMessagementModel model = list.get(0);
                    Intent intent = new Intent();
                    intent.putExtra("lon", "" + model.getLongitude());
                    intent.putExtra("lat", "" + model.getLatitude());
                    String selJson = data.substring(9, data.length() - 2);
                    intent.putExtra("SEL_SHIP_JSON", selJson);
                    intent.putExtra("type", "position");
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Adds the ship at position in list to team shipTeamId, using the saved session token.
     */
    private void addShip(int position) {
        getWaitingView().show();
        Map<String, Object> maps = new HashMap<>();
        String timStamp = String.valueOf(System.currentTimeMillis());
        maps.put("mmsi", list.get(position).getMmsi());
        maps.put("organizationId", "100001");
        maps.put("sessionId", PreferenceCache.getToken());
        maps.put("shipTeamId", shipTeamId);
        maps.put("timeStamp", timStamp);
        // Builds the sign input the same way as in getListData. Here the string itself is hashed,
        // with Md5.EncoderByMd5.
        String values = "mmsi=";
        values += list.get(position).getMmsi();
        values += "&organizationId=";
        values += "100001";
        values += "&sessionId=";
        values += PreferenceCache.getToken();
        values += "&shipTeamId=";
        values += shipTeamId;
        values += "&timeStamp=";
        values += timStamp;
        try {
            maps.put("sign", Md5.EncoderByMd5(values + SIGN_KEY));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Xutils.getInstance().get(MtouConstants.MATOU_URL + "/shipService/addShip?", maps, new Xutils.XCallBack() {
            @Override
            public void onResponse(String data) {
                // Any response is shown as success and marks the team as changed.
                AlertUtil.t(ShipSearchActivity.this, "添加船队成功");
                ShipSearchActivity.this.backType = true;
            }

            @Override
            public void onFinished() {
                getWaitingView().hide();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A "position" result from the detail screen is checked first, whatever the request code,
        // and is passed on unchanged.
        if (resultCode == RESULT_OK && data != null && "position".equals(data.getStringExtra("type"))) {
            // 船舶详情里的“定位”，同列表的“定位”
            setResult(RESULT_OK, data);
            finish();
        } else if (resultCode == RESULT_OK && requestCode == ADD_SHIP_CODE) {
            // Any other RESULT_OK from the detail screen reruns the current search from page 1 and
            // marks the team as changed.
            getListData(true, text);
            this.backType = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set before the default handling closes the screen, so the caller receives
        // RESULT_OK with type "". Without a change, no result is set.
        if (keyCode == KeyEvent.KEYCODE_BACK && backType) {
            Intent intent = new Intent();
            intent.putExtra("type", "");
            setResult(RESULT_OK, intent);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows list as result rows. Every method reads the activity's field, so changes made in
     * getListData appear after notifyDataSetChanged.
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
            ViewHolder viewHolder = null;
            // New rows are inflated and bound once. Recycled rows reuse the holder stored in their
            // tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(ShipSearchActivity.this).inflate(R.layout.activity_shipmesearch_item, null);
                ButterKnife.bind(viewHolder, convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The add-to-team button is shown only when the screen was opened with type "1".
            if ("1".equals(type)) {
                viewHolder.ll_add_ship.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ll_add_ship.setVisibility(View.GONE);
            }
            viewHolder.hdinfo.setVisibility(View.VISIBLE);
            // Shows the Chinese name when present and falls back to the ship name when it is null.
            if (list.get(position).getChName() != null)
                viewHolder.tvName.setText(list.get(position).getChName());
            else
                viewHolder.tvName.setText(list.get(position).getShipName());
            viewHolder.tvNum.setText(list.get(position).getMmsi());
            viewHolder.hdinfo.setText(list.get(position).getInfo());
            // Listeners are set again on every call, so a recycled row acts on its current
            // position.
            viewHolder.llDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ShipSearchActivity.this, ShipDetailActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("model", list.get(position));
                    intent.putExtras(mBundle);
                    intent.putExtra("shipTeamId", list.get(position).getMmsi());
                    // Unlike a row click, this also passes the team id to the detail screen.
                    intent.putExtra("teamId", shipTeamId);
                    startActivityForResult(intent, ADD_SHIP_CODE);
                }
            });
            viewHolder.llPosition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDnyinfo(list.get(position).getMmsi());
                }
            });

            viewHolder.ll_add_ship.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addShip(position);
                }
            });
            return convertView;
        }

        /**
         * Holds one row's views. ButterKnife.bind fills them, and the holder is kept as the row's
         * tag.
         */
        class ViewHolder {
            @Bind(R.id.tv_num)
            TextView tvNum;
            @Bind(R.id.tv_name)
            TextView tvName;
            @Bind(R.id.ll_delete)
            LinearLayout llDelete;
            @Bind(R.id.ll_position)
            LinearLayout llPosition;
            @Bind(R.id.ll_add_ship)
            LinearLayout ll_add_ship;
            @Bind(R.id.tv_hdinfo)
            TextView hdinfo;
        }
    }
}
