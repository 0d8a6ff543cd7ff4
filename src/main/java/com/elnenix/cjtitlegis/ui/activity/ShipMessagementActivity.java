/*
 * Lists the ships of one ship team and lets the user add, open, locate or delete them. onCreate
 * reads shipTeamId, then initData installs the adapter and listeners and calls getListData.
 * getListData requests the team's ships, fills list, and starts getDnyinfo1 for each ship to write
 * a region, mileage and channel line into that model. Row taps and the add button open other
 * screens with request code 1. When one of them returns a position result, or the user taps a
 * row's position area, this activity hands lat, lon and ship JSON back to its caller and finishes.
 * Every request except the position lookup redraws the list in onFinished.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elnenix.cjmc.chart.MapFrameElement;
import cn.elnenix.cjmc.chart.MapFrameUtil;
import cn.elnenix.cjmc.chart.MileageElement;
import cn.elnenix.cjmc.chart.MileageUtil;
import cn.elnenix.cjmc.util.UrlParmUtil;

import com.elnenix.cjtitlegis.MtouConstants;
import com.elnenix.cjtitlegis.R;
import com.elnenix.cjtitlegis.biz.ShipBiz;
import com.elnenix.cjtitlegis.models.ShipMessagementModel;
import com.elnenix.cjtitlegis.storage.PreferenceCache;
import com.elnenix.cjtitlegis.ui.base.BaseActivity;
import com.elnenix.cjtitlegis.ui.dialog.DeleteDialog;
import com.elnenix.cjtitlegis.utils.AlertUtil;
import com.elnenix.cjtitlegis.utils.Md5;
import com.elnenix.cjtitlegis.utils.httputils.Xutils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShipMessagementActivity extends BaseActivity{

    /**
     * Bound by ButterKnife.bind in onCreate; the fields are not private because the binder writes
     * them directly.
     */
    @Bind(R.id.pull_listview)
    PullToRefreshListView pList;
    @Bind(R.id.btn_addship)
    Button           bAddShip;
    /**
     * Placeholder inflated once in initView and set as the list's empty view by getListData.
     */
    private View view;

    /**
     * Backing data for the adapter. It is created in initData, so getListData and every adapter
     * method rely on initData having run first.
     */
    private List<ShipMessagementModel> list = null;

    private ShipMessagementAdapter adapter = null;

    private int index = 0;

    private DeleteDialog dialog;

    /**
     * Team id from the launching intent. It is sent with every list and delete request and passed
     * on to the search screen.
     */
    private String shipTeamId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipmessagement);
        ButterKnife.bind(this);
        shipTeamId = getIntent().getStringExtra("shipTeamId");
        setTitleBar("船舶管理");
        // initView runs before initData so the empty-view placeholder exists before any list
        // response is handled, and shipTeamId is already set for the first request.
        initView();
        initData();
    }

    @OnClick(R.id.btn_addship)
    public  void btnClick(){
        // Request code 1 is shared with the detail screen, so results from both screens go through
        // the same branch in onActivityResult.
        Intent intent = new Intent(this,ShipSearchActivity.class);
        intent.putExtra("type","1");
        intent.putExtra("shipTeamId" ,shipTeamId);
        startActivityForResult(intent,1);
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
                Intent intent = new Intent(ShipMessagementActivity.this,ShipDetailActivity.class);
                // Row positions are one ahead of list indices (position 1 is list.get(0)), hence
                // position-1. The mmsi is sent under the shipTeamId key together with the whole
                // model.
                intent.putExtra("shipTeamId",list.get(position-1).getMmsi());
                intent.putExtra("model",list.get(position-1));
                startActivityForResult(intent,1);
            }
        });
        // Both pull directions pass flag true, so each one reloads from the start and clears list
        // before the new rows are added.
        pList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getListData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                getListData(true);
            }
        });
        getListData(true);
    }

    /**
     * flag true means a full reload, so the response handler clears list before appending. The
     * waiting view shown here is hidden in onFinished, which also redraws the list and ends the
     * pull animation.
     */
    private void getListData(final boolean flag){
        getWaitingView().show();
        Map<String, Object> maps = new HashMap<>();
        String timStamp = String.valueOf(System.currentTimeMillis());

        maps.put("organizationId", "100001");
        maps.put("sessionId", PreferenceCache.getToken());
        maps.put("shipTeamId", shipTeamId);
        maps.put("timeStamp",timStamp);

        // The signed string repeats the map's parameters as key=value pairs joined by &, in
        // alphabetical key order. sign is computed only from this string, so any parameter added
        // to maps must be added here as well, in the same order.
        String values = "organizationId=";
        values += "100001";
        values += "&sessionId=";
        values += PreferenceCache.getToken();
        values += "&shipTeamId=";
        values += shipTeamId;
        values += "&timeStamp=";
        values += timStamp;

        // request signature: MD5 of the parameter string plus the shared key
        try {
            // If hashing throws, the exception is only printed and the request still goes out
            // without a sign entry.
            maps.put("sign", Md5.EncoderByMd5(values+ "YOUR_SIGN_KEY"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        Xutils.getInstance().get(MtouConstants.MATOU_URL+"/shipService/getShips?",
                maps, new Xutils.XCallBack() {
            @Override
            public void onResponse(String data) {
                // When the reply is this value, the handler drops the stored token, phone and
                // auto-login flag and opens LoginActivity instead of touching the list. Request
                // code 2 has no branch in onActivityResult.
                if("1010".equals(data)){
                    PreferenceCache.putToken("");
                    PreferenceCache.putPhone("");
                    PreferenceCache.putAutoLogin(false);
                    Intent intent = new Intent(ShipMessagementActivity.this,  LoginActivity.class);
                    intent.putExtra("type", true);
                    startActivityForResult(intent,2);
                }else{

                    int dataSize = 0;
                    if (dataSize < 20) {
                        if (flag) {
                            if (dataSize == 0) {
                                pList.setEmptyView(view);
                            }
                        }
                        pList.setPullLabel("没有更多数据", PullToRefreshBase.Mode.PULL_FROM_END);
                        pList.setReleaseLabel("没有更多数据", PullToRefreshBase.Mode.PULL_FROM_END);
                        pList.setRefreshingLabel("没有更多数据", PullToRefreshBase.Mode.PULL_FROM_END);
                    } else {
                        pList.setPullLabel("上拉刷新",PullToRefreshBase.Mode.PULL_FROM_END);
                        pList.setReleaseLabel("放开以刷新", PullToRefreshBase.Mode.PULL_FROM_END);
                        pList.setRefreshingLabel("正在载入", PullToRefreshBase.Mode.PULL_FROM_END);
                    }
                    if (flag) {
                        index = 0;
                        list.clear();
                    }
                    index++;


                    // Each parsed ship is appended and its position lookup started. The lookup
                    // later sets info on this same model object, so the row's info text updates
                    // when getDnyinfo1 finishes and redraws.
                    for (ShipMessagementModel model : ShipBiz.getListDataCB(data)) {
                        getDnyinfo1(model);
                        list.add(model);
                    }

                }

            }

            @Override
            public void onFinished() {
                adapter.notifyDataSetChanged();
                pList.onRefreshComplete();
                getWaitingView().hide();
            }
        });
    }


    /**
     * position is the adapter row index captured when the dialog was built. It is read again in
     * the response handler to remove that entry.
     */
    private void deleteData(final int position){
        getWaitingView().show();

        Map<String, Object> maps = new HashMap<>();
        String timStamp = String.valueOf(System.currentTimeMillis());

        maps.put("organizationId", "100001");
        maps.put("sessionId", PreferenceCache.getToken());
        maps.put("mmsi", list.get(position).getMmsi());
        maps.put("shipTeamId", shipTeamId);
        maps.put("timeStamp",timStamp);

        // Same signing scheme as getListData, with mmsi placed first to keep the alphabetical key
        // order.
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
            maps.put("sign", Md5.EncoderByMd5(values+ "YOUR_SIGN_KEY"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        Xutils.getInstance().get(MtouConstants.MATOU_URL+"/shipService/deleteShip?",
                maps, new Xutils.XCallBack() {
            @Override
            public void onResponse(String data) {

                if("1010".equals(data)){
                    PreferenceCache.putToken("");
                    PreferenceCache.putPhone("");
                    PreferenceCache.putAutoLogin(false);
                    Intent intent = new Intent(ShipMessagementActivity.this,  LoginActivity.class);
                    intent.putExtra("type", true);
                    startActivityForResult(intent,3);
                }else {
                    // The entry is removed locally only after the server replies, and only when
                    // the reply is not the re-login value. onFinished then redraws the list.
                    list.remove(position);
                    AlertUtil.t(ShipMessagementActivity.this,"删除数据成功");
                }

            }

            @Override
            public void onFinished() {
                adapter.notifyDataSetChanged();
                getWaitingView().hide();
            }
        });
    }

    /**
     * Indexed by getMapRegion() minus one, so regions 1, 2 and 3 map to entries 0, 1 and 2.
     */
    private String[] regions = new String[]{"上游","中游","下游"};
    /**
     * Looks up one ship's current position and returns it to the caller. lat and lon are passed as
     * strings, and the response minus its first nine and last two characters is passed as
     * SEL_SHIP_JSON. This request sends no session or sign and passes maps through
     * UrlParmUtil.generateUrlParam.
     */
    private void getDnyinfo(String mmsi){
        getWaitingView().show();

        Map<String, Object> maps = new HashMap<>();
        String timStamp = String.valueOf(System.currentTimeMillis());
        maps.put("mmsi", mmsi);
        maps.put("organizationId", "100001");
        maps.put("timeStamp", timStamp);
        Xutils.getInstance().get(MtouConstants.MATOU_URL+"/aisService/shipDnyInfo?",
                UrlParmUtil.generateUrlParam(maps), new Xutils.XCallBack() {
            @Override
            public void onResponse(String data) {
                if(ShipBiz.geDnyinfoData(data).size()>0){
                    ShipMessagementModel model  = ShipBiz.geDnyinfoData(data).get(0);
                    Intent intent = new Intent();
                    intent.putExtra("lon", ""+ model.getLongitude());
                    intent.putExtra("lat", "" + model.getLatitude());
                    String selJson = data.substring(9,data.length()-2);
                    intent.putExtra("SEL_SHIP_JSON",selJson);
                    setResult(RESULT_OK,intent);
                    // Ends this screen with the position result. When the response parses to no
                    // entries, nothing happens apart from hiding the waiting view.
                    finish();
                }


            }

            @Override
            public void onFinished() {
                getWaitingView().hide();
            }
        });
    }
    /**
     * Sets model's info line from its live position. It shows no waiting view because it runs once
     * per ship. If the position matches no chart frame, info is left unchanged. Otherwise region
     * 1, mileage 35 and channel C give "上游35公里,水道:C", and with no mileage element the line is
     * "未知里程,水道:C".
     */
    private void getDnyinfo1( final ShipMessagementModel model ){

        Map<String, Object> maps = new HashMap<>();
        String timStamp = String.valueOf(System.currentTimeMillis());
        maps.put("mmsi", model.getMmsi());
        maps.put("organizationId", "100001");
        maps.put("timeStamp", timStamp);
        Xutils.getInstance().get(MtouConstants.MATOU_URL+"/aisService/shipDnyInfo?",
                UrlParmUtil.generateUrlParam(maps), new Xutils.XCallBack() {
            @Override
            public void onResponse(String data) {
                if(ShipBiz.geDnyinfoData(data).size()>0){
                   final ShipMessagementModel model1  = ShipBiz.geDnyinfoData(data).get(0);

                    MapFrameElement element = MapFrameUtil.getSingleton().
                            getMapFrameElementByLatLon(model1.getLatitude() , model1.getLongitude());

                    if(element != null){
                        String region = regions[element.getMapRegion() - 1];
                        MileageElement mele = MileageUtil.getSingleton().
                                getMileageElementByLatLon(element.getMapRegion(),
                                        model1.getLatitude(), model1.getLongitude());
                        if(mele != null){
                            // region is joined into the format string itself; it contains no %, so
                            // the two placeholders still take the mileage and the channel.
                            model.setInfo(String.format(region+"%d公里,水道:%s"
                                    , mele.getMileage(), element.getMapChannel()));

                        }else{

                            model.setInfo(String.format("未知里程,水道:%s"
                                    , element.getMapChannel()));
                        }
                    }

                }


            }

            @Override
            public void onFinished() {
                // This runs for each ship, so a list of n ships brings n extra redraws as their
                // info arrives.
                adapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * Asks for confirmation with the ship's name, then calls deleteData for the same position.
     */
    private void showDeleteDialog(final int position){
        dialog = new DeleteDialog(this,
                R.style.My_Dialog, "即将删除"+list.get(position).getShipName()+"？",
                new DeleteDialog.deleteCallBack() {
            @Override
            public void deleteSelete() {
               deleteData(position);
            }
        });
        dialog.show();
    }
    /**
     * Only RESULT_OK with request code 1 is handled. A returned type of "position" means the
     * opened screen chose a ship location, which is forwarded unchanged to this activity's caller.
     * Any other OK result reloads the list from scratch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==RESULT_OK) {
            if(requestCode == 1){
              if(data != null && "position".equals(data.getStringExtra("type"))){
                  Intent intent = new Intent();
                  String lat = data.getStringExtra("lat");
                  String lon = data.getStringExtra("lon");
                  String selJson = data.getStringExtra("SEL_SHIP_JSON");

                  intent.putExtra("SEL_SHIP_JSON",selJson);
                  intent.putExtra("lon", lon);
                  intent.putExtra("lat", lat);
                  setResult(RESULT_OK,intent);
                  finish();
              }else{
                  getListData(true);
              }
            }

        }
    }
    /**
     * Reads list directly, so every change to list must be followed by notifyDataSetChanged, as
     * the list requests do in onFinished.
     */
    class  ShipMessagementAdapter extends BaseAdapter{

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

        /**
         * Rows are recycled. A fresh view is inflated and bound to a new ViewHolder stored as its
         * tag, and a reused view gets its holder back from the tag. Listeners are reassigned on
         * every call so the captured position always matches the row now shown.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if(convertView == null){
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(ShipMessagementActivity.this).inflate(R.layout.activity_shipmessagement_item,null);
                ButterKnife.bind(viewHolder, convertView);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.hdinfo.setVisibility(View.VISIBLE);
            // getChName is preferred; getShipName is used only when it is null.
            if(list.get(position).getChName() != null){
                viewHolder.tvName.setText(list.get(position).getChName());
            }else{
                viewHolder.tvName.setText(list.get(position).getShipName());
            }

            viewHolder.tvNum.setText(list.get(position).getMmsi());
            // New text appears here once getDnyinfo1 sets this model's info and redraws the list.
            viewHolder.hdinfo.setText(list.get(position).getInfo());

            viewHolder.llDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialog(position);
                }
            });
            viewHolder.llPosition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   getDnyinfo(list.get(position).getMmsi());
                }
            });
            return convertView;
        }
        /**
         * The fields are not private because ButterKnife's binder assigns them directly.
         */
        class  ViewHolder{
            @Bind(R.id.tv_num)
            TextView   tvNum;
            @Bind(R.id.tv_name)
            TextView   tvName;
            @Bind(R.id.ll_delete)
            LinearLayout llDelete;
            @Bind(R.id.ll_position)
            LinearLayout llPosition;
            @Bind(R.id.tv_hdinfo)
            TextView hdinfo;
        }

    }
}
