/*
 * Shows one ship's details as a 16-row label and value list, and lets the user add the ship to a
 * fleet or send it back to a chart for positioning. onCreate either formats a ship model passed in
 * the intent or, when an id string is given, calls getDnyinfo to fetch the ship from the server.
 * Both paths fill name in the same order as the labels in data and only then attach the adapter,
 * which reads both arrays by row index. llOclick sends the two clickable layouts to addShip or to
 * returning a result with the ship's position and selJson.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.elnenix.cjtitlegis.utils.AlertUtil;
import com.elnenix.cjtitlegis.utils.DateUtil;
import com.elnenix.cjtitlegis.utils.Md5;
import com.elnenix.cjtitlegis.utils.httputils.Xutils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShipDetailActivity extends BaseActivity {
    /**
     * Created only after name has been filled, so the list stays empty until a ship has been
     * loaded.
     */
    private ShipMessagementAdapter adapter;
    private String mmsi;//船舶的MMSI，各入口都用 "shipTeamId" 这个名字传入
    /**
     * Row labels; their count of 16 sets the adapter's row count, and the label at index i
     * describes name[i].
     */
    private String[] data = new String[]{"MMSI:", "IMO:", "呼号:", "中文船名:", "英文船名:", "船舶类型:", "船长:", "船宽:", "吃水:", "目的港:", "里程:", "水道:", "航向:", "船艏向:", "航速:", "船位时间:"};
    /**
     * Display values, one per label in data; each load path builds it as a fresh 16-slot array,
     * and a null entry shows as blank text.
     */
    private String[] name;
    /**
     * Indexed by the chart element's region number minus one, so regions 1, 2 and 3 show as
     * upstream, midstream and downstream.
     */
    private String[] regions={"上游","中游","下游"};

    /**
     * The ship on screen; addShip reads its id and the position click reads its coordinates.
     */
    ShipMessagementModel model;
    private String selJson;//船舶动态的 JSON，“定位”时交给海图选中

    @Bind(R.id.list)
    ListView listView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shidetail);
        ButterKnife.bind(this);
        mmsi = getIntent().getStringExtra("shipTeamId");
        // An empty or missing mmsi means the whole ship was passed in the intent as "model".
        // Otherwise the id is sent as the mmsi of a server lookup.
        if (("").equals(mmsi)||mmsi==null) {//不是从经纬度获取过来的
            model = (ShipMessagementModel) getIntent().getSerializableExtra("model");
            if (model != null) {
                name = new String[16];
                name[0] = model.getMmsi();
                name[1] = model.getImo();
                name[2] = model.getCallSign();
                name[3] = model.getChName();
                name[4] = model.getShipName();

                // Cargo type becomes a category by tens: "72" parses to 72, falls in 70..79 and
                // shows as cargo ship, while null or non-numeric text becomes -1 and, like 0..19
                // and 30..39, lands in the other category.
                int stype = -1;
                try {
                    stype = Integer.parseInt(model.getCargoType());
                } catch (Exception ex) {
                    stype = -1;
                }
                if (stype >= 20 && stype <= 29)
                    name[5] = "地效应船";
                else if (stype >= 40 && stype <= 49)
                    name[5] = "油船";
                else if (stype >= 50 && stype <= 59)
                    name[5] = "公务船";
                else if (stype >= 60 && stype <= 69)
                    name[5] = "客船";
                else if (stype >= 70 && stype <= 79)
                    name[5] = "货船";
                else if (stype >= 80 && stype <= 89)
                    name[5] = "危险品船";
                else
                    name[5] = "其他";

                // Dimensions get a metre suffix; a null value stays null so the row shows blank
                // rather than the text "null米".
                if(model.getLength()==null){
                    name[6]=model.getLength();
                }else{
                    name[6] = model.getLength() + "米";
                }
                if(model.getWidth()==null){
                    name[7]=model.getWidth();
                }else{
                    name[7] = model.getWidth() + "米";
                }

            if(model.getDraft()==null){
                name[8]=model.getDraft();
            }else{
                name[8] = model.getDraft() + "米";
            }
                name[9] = model.getDest();
                // Info holds mileage and channel separated by a comma; when the first part is the
                // unknown-mileage text both rows are blanked, otherwise the first two parts are
                // shown.
                String[] value = model.getInfo().split(",");
                if("未知里程".equals(value[0])){
                    name[10] = "";
                    name[11] = "";
                }else{
                    name[10] = value[0];
                    name[11] = value[1];
                }
                // Course is rounded to whole degrees, e.g. "123.6" formats as "124°".
                if(model.getCourse()!=null){
                    name[12] = String.format("%.0f", Double.parseDouble(model.getCourse())).toString() + "°";
                }else{
                    name[12]="";
                }
                // Any heading text containing a minus sign is hidden, not only -1.
                if(model.getTrueheading()==null||model.getTrueheading().indexOf("-")!=-1){//当hdg为-1的时候，我们就不显示
                    name[13]="";
                }else{
                    name[13] = String.format("%.0f", Double.parseDouble(model.getTrueheading())).toString() + "°";
                }               //处理速度的时候，把公里算上
                if (model.getSpeed() != null) {
                    try {
                        // Knots are converted at 1.852 km per knot, so "10" shows as
                        // "10.0节/18.5km/h". If speed does not parse, this entry stays null
                        // and the row is blank.
                        double aisspeed = Double.parseDouble(model.getSpeed());
                        name[14] = String.format("%.1f节/%.1fkm/h", aisspeed, aisspeed * 1.852);
                        double aishdt = Double.parseDouble(model.getCourse());
                    } catch (Exception e) {
                    }
                } else {
                    name[14] = "";
                }
                // A non-empty utc is parsed as a long and formatted by DateUtil.getShipData; null
                // or empty shows blank.
                if (model.getUtc() != null && !"".equals(model.getUtc()))
                    name[15] = DateUtil.getShipData(Long.parseLong(model.getUtc()));
                else
                    name[15] = "";
                // The adapter is attached only here on the intent path, so a missing "model" extra
                // leaves the list empty.
                adapter = new ShipMessagementAdapter();
                listView.setAdapter(adapter);
            }
        } else {
            //去进行网络请求，获取数据了
            getDnyinfo();
        }

        setTitleBar("船舶详情");
    }

    @OnClick({R.id.ll_add_ship, R.id.ll_position})
    public void llOclick(LinearLayout ll) {
        // Both layouts share this handler, so the clicked view's id chooses the branch.
        switch (ll.getId()) {
            case R.id.ll_add_ship:
                addShip();
                break;
            case R.id.ll_position:
                // 同船舶搜索的“定位”：海图选中这条船并移到图中央
                if (selJson != null) {
                    Intent intent = new Intent();
                    // Coordinates go back as strings, and type "position" tells the caller this
                    // result apart from the plain RESULT_OK that addShip returns.
                    intent.putExtra("lon", "" + model.getLongitude());
                    intent.putExtra("lat", "" + model.getLatitude());
                    intent.putExtra("SEL_SHIP_JSON", selJson);
                    intent.putExtra("type", "position");
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * Requests the ship's dynamic info by mmsi with a millisecond timestamp and shows the waiting
     * view until onFinished. When the reply parses to at least one ship, name is rebuilt from the
     * first one. Unlike the intent path, mileage and channel come from chart lookups by latitude
     * and longitude, not from info.
     */
    private void getDnyinfo() {
        getWaitingView().show();
        Map<String, Object> maps = new HashMap<>();
        String timStamp = String.valueOf(System.currentTimeMillis());
        maps.put("mmsi", mmsi);
        maps.put("organizationId", "100001");
        maps.put("timeStamp", timStamp);
        Xutils.getInstance().get(MtouConstants.MATOU_URL + "/aisService/shipDnyInfo?", UrlParmUtil.generateUrlParam(maps), new Xutils.XCallBack() {
            @Override
            public void onResponse(String s) {
                List<ShipMessagementModel> list = ShipBiz.geDnyinfoData(s);
                if (list != null && list.size() > 0) {
                    model = list.get(0);
                    // Keeps the reply minus its first 9 and last 2 characters; the position click
                    // hands this text to the chart as the selected ship.
                    selJson = s.substring(9, s.length() - 2);
                    name = new String[16];
                    name[0] = model.getMmsi();
                    name[1] = model.getImo();
                    name[2] = model.getCallSign();
                    name[3] = model.getChName();
                    name[4] = model.getShipName();

                    int stype = -1;
                    try {
                        stype = Integer.parseInt(model.getCargoType());
                    } catch (Exception ex) {
                        stype = -1;
                    }
                    if (stype >= 20 && stype <= 29)
                        name[5] = "地效应船";
                    else if (stype >= 40 && stype <= 49)
                        name[5] = "油船";
                    else if (stype >= 50 && stype <= 59)
                        name[5] = "公务船";
                    else if (stype >= 60 && stype <= 69)
                        name[5] = "客船";
                    else if (stype >= 70 && stype <= 79)
                        name[5] = "货船";
                    else if (stype >= 80 && stype <= 89)
                        name[5] = "危险品船";
                    else
                        name[5] = "其他";
                    if(model.getLength()==null){
                        name[6]=model.getLength();
                    }else{
                        name[6] = model.getLength() + "米";
                    }
                    if(model.getWidth()==null){
                        name[7]=model.getWidth();
                    }else{
                        name[7] = model.getWidth() + "米";
                    }
                    if(model.getDraft()==null){
                        name[8]=model.getDraft();
                    }else{
                        name[8] = model.getDraft() + "米";
                    }
                    name[9] = model.getDest();
                    //根据经纬度获取到里程和水道
                    MapFrameElement element = MapFrameUtil.getSingleton().getMapFrameElementByLatLon(model.getLatitude(),model.getLongitude());
                    if (element!=null) {
                        //根据获取水道和里程
                        model.setInfo(element.getMapChannel());
                        String region = regions[element.getMapRegion() - 1];
                        MileageElement mele = MileageUtil.getSingleton().getMileageElementByLatLon(element.getMapRegion(),model.getLatitude(),model.getLongitude());
                        if (mele!=null) {
                            name[10] = region + mele.getMileage()+"公里";
                            name[11] = element.getMapChannel();
                        }else{
                            name[10] = "未知里程";
                            name[11] = "未知水道";
                        }
                    }else{
                        name[10] = "未知里程";
                        name[11] = "未知水道";
                    }

                    if(model.getCourse()!=null){
                        name[12] = String.format("%.0f", Double.parseDouble(model.getCourse())).toString() + "°";
                    }else{
                        name[12]="";
                    }
                    if(model.getTrueheading()==null||model.getTrueheading().indexOf("-")!=-1){//当hdg为-1的时候，我们就不显示
                        name[13]="";
                    }else{
                        name[13] = String.format("%.0f", Double.parseDouble(model.getTrueheading())).toString() + "°";
                    }
                    if (model.getSpeed() != null) {
                        try {
                            double aisspeed = Double.parseDouble(model.getSpeed());
                            name[14] = String.format("%.1f节/%.1fkm/h", aisspeed, aisspeed * 1.852);
                            double aishdt = Double.parseDouble(model.getCourse());
                        } catch (Exception e) {
                        }
                    } else {
                        name[14] = "";
                    }
                    if (model.getUtc() != null && !"".equals(model.getUtc()))
                        name[15] = DateUtil.getShipData(Long.parseLong(model.getUtc()));
                    else
                        name[15] = "";

                    // Reached only for a non-empty parsed list; otherwise the list stays empty and
                    // only the waiting view is hidden.
                    adapter = new ShipMessagementAdapter();
                    listView.setAdapter(adapter);
                }
            }

            @Override
            public void onFinished() {
                getWaitingView().hide();
            }
        });
    }

    /**
     * Adds the shown ship to the fleet passed as teamId and hands RESULT_OK back to the caller.
     */
    private void addShip() {
        // teamId from the intent names the target fleet; it goes into both the request map and the
        // signed string.
        String teamId = getIntent().getStringExtra("teamId");
        getWaitingView().show();
        Map<String, Object> maps = new HashMap<>();
        String timStamp = String.valueOf(System.currentTimeMillis());
        maps.put("organizationId", "100001");
        maps.put("sessionId", PreferenceCache.getToken());
        maps.put("shipId", model.getId());
        maps.put("shipTeamId", teamId);
        maps.put("timeStamp", timStamp);

        // The signed string lists the same five parameters as a query string in alphabetical key
        // order, and sign is the MD5 of that string with a fixed suffix appended. If hashing
        // throws, the request still goes out without sign.
        String values = "organizationId=";
        values += "100001";
        values += "&sessionId=";
        values += PreferenceCache.getToken();
        values += "&shipId=";
        values += model.getId();
        values += "&shipTeamId=";
        values += teamId;
        values += "&timeStamp=";
        values += timStamp;

        try {
            maps.put("sign", Md5.EncoderByMd5(values + "YOUR_SIGN_SECRET"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Xutils.getInstance().get(MtouConstants.MATOU_URL + "/shipService/addShip?", maps, new Xutils.XCallBack() {
            @Override
            public void onResponse(String s) {
                // An expired session asks to log in again; any other reply counts as success and
                // closes the screen.
                if ("1010".equals(s)) {
                    // Clears the stored token, phone and auto-login flag before opening
                    // LoginActivity with type true; this screen stays open and sets no result.
                    PreferenceCache.putToken("");
                    PreferenceCache.putPhone("");
                    PreferenceCache.putAutoLogin(false);
                    Intent intent = new Intent(ShipDetailActivity.this, LoginActivity.class);
                    intent.putExtra("type", true);
                    startActivity(intent);
                    return;
                }
                AlertUtil.t(ShipDetailActivity.this, "添加船队成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFinished() {
                getWaitingView().hide();
            }
        });
    }


    /**
     * The row count comes from data, not name, so name must hold 16 entries before this adapter is
     * set.
     */
    class ShipMessagementAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return data.length;
        }

        @Override
        public Object getItem(int i) {
            return data[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }


        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;

            // Rows are recycled: a new row is inflated and bound once with its holder stored as
            // the tag, and a reused view reuses that holder.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(ShipDetailActivity.this).inflate(R.layout.activity_shipdetail_item, null);
                ButterKnife.bind(viewHolder, view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.tvName.setText(data[i]);
            // Row i pairs data[i] with name[i], which is why both arrays keep the same order.
            viewHolder.tvCenter.setText(name[i]);
            return view;
        }

        class ViewHolder {
            @Bind(R.id.tv_name)
            TextView tvName;
            @Bind(R.id.tv_center)
            TextView tvCenter;
        }
    }
}
