/*
 * Shows the attributes of a chart object or a network buoy as name–value rows, choosing the source
 * from the "searchtype" extra. For "0" it looks up the chart object by name, id, position and file
 * name and lists its S57 attributes. For "1" it reads a BuoyServiceModel extra and pairs 29 labels
 * with its getters, and for "2" the list stays empty. ShipMessagementAdapter renders the shared
 * list, and tapping the position row returns the object's location and name to the caller through
 * setResult.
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

import cn.elnenix.cjmc.chart.ChartObject;
import cn.elnenix.cjmc.chart.ChartObjectsUtil;
import cn.elnenix.cjmc.chart.SearchViewObject;
import cn.elnenix.cjmc.chart.s57lib.S57Attribute;

import com.elnenix.cjtitlegis.MtouConstants;
import com.elnenix.cjtitlegis.R;
import com.elnenix.cjtitlegis.models.BuoyServiceModel;
import com.elnenix.cjtitlegis.ui.base.BaseActivity;
import com.elnenix.cjtitlegis.utils.httputils.Xutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WBDetailActivity extends BaseActivity {
    @Bind(R.id.list)
    ListView listView;

    /**
     * Created in onCreate, and created and set again in getListData's onFinished.
     */
    ShipMessagementAdapter adapter;

    @Bind(R.id.ll_add_ship)
    LinearLayout llAddShip;
    private String name;
    /**
     * Chart coordinates stored as integers scaled by ten million, as parsed from the intent
     * extras; llOclick divides them back to degrees.
     */
    private int lat, lon;
    private String searchType;
    private BuoyServiceModel buoyModel;
    /**
     * Rows shown by the adapter, filled in onCreate before the adapter is attached.
     */
    private List<SearchViewObject> list = new ArrayList<>();

    /**
     * Labels in the same order as the buoy getters called in onCreate, so each index ties a label
     * to its value.
     */
    private String[] sName = new String[]{"航标中文名", "岸别", "设置位置", "航标形状", "航标种类", "浮具类型",
            "标身颜色", "标身图案", "标高", "灯质", "灯颜色", "信号周期", "顶标形状", "顶标颜色", "出厂编号",
            "出厂时间", "设置时间", "定位时间", "所属区域航道局id", "所属航道处id", "经度", "纬度", "批次", "航标具体属性",
            "灯质2", "灯质颜色2", "信号周期2", "重点标位", "是否为桥区",};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shidetail);
        ButterKnife.bind(this);
        searchType = getIntent().getStringExtra("searchtype");
        name = getIntent().getStringExtra("name");
        // Putting the constant first in equals also handles a missing extra: a null searchType
        // matches no branch, and only the empty list is shown.
        if ("0".equals(searchType)) {
            setTitleBar("物标详情");
            // Integer.parseInt throws NumberFormatException when the lat or lon extra is missing
            // or is not an integer string.
            lat = Integer.parseInt(getIntent().getStringExtra("lat"));
            lon = Integer.parseInt(getIntent().getStringExtra("lon"));
            String objid = getIntent().getStringExtra("objid");
            String fileName = getIntent().getStringExtra("filename");
            // Drops the five-character ".NM00" suffix before the lookup, so "AB12.NM00" becomes
            // "AB12"; other names pass through unchanged.
            if (fileName != null && fileName.endsWith(".NM00")) {
                fileName = fileName.substring(0, fileName.length() - 5);
            }
            ChartObject cobj = ChartObjectsUtil.getSingleton().findObjectByPlaceNameInfo(name, objid, lat, lon, fileName);
            // A null result, or an object with no attributes, leaves the list empty.
            if (cobj != null) {
                if (cobj.getAttributes().size() > 0) {
                    for (S57Attribute attribute : cobj.getAttributes()) {
                        // Each row uses the attribute's name and its value as the display text.
                        list.add(new SearchViewObject(attribute.name.name, attribute.getValue()));
                    }
                }
            }
        } else if ("1".equals(searchType)) {
            setTitleBar("网络航标");
            buoyModel = (BuoyServiceModel) getIntent().getSerializableExtra("WEB_BUOY");
            // Without the buoy extra, the page shows no rows.
            if (buoyModel != null) {
                list.add(new SearchViewObject(sName[0], buoyModel.getNobjnm()));
                list.add(new SearchViewObject(sName[1], buoyModel.getCt()));
                list.add(new SearchViewObject(sName[2], buoyModel.getCb()));
                list.add(new SearchViewObject(sName[3], buoyModel.getAtnshp()));
                list.add(new SearchViewObject(sName[4], buoyModel.getCattype()));
                list.add(new SearchViewObject(sName[5], buoyModel.getCatbyd()));
                list.add(new SearchViewObject(sName[6], buoyModel.getColour1()));
                list.add(new SearchViewObject(sName[7], buoyModel.getColpat()));
                list.add(new SearchViewObject(sName[8], buoyModel.getHeight()));
                list.add(new SearchViewObject(sName[9], buoyModel.getLitchr()));
                list.add(new SearchViewObject(sName[10], buoyModel.getColour2()));
                list.add(new SearchViewObject(sName[11], buoyModel.getSigper()));
                list.add(new SearchViewObject(sName[12], buoyModel.getTopshp()));
                list.add(new SearchViewObject(sName[13], buoyModel.getColour3()));
                list.add(new SearchViewObject(sName[14], buoyModel.getMadeno()));
                list.add(new SearchViewObject(sName[15], buoyModel.getMadetime()));
                list.add(new SearchViewObject(sName[16], buoyModel.getSettime()));
                list.add(new SearchViewObject(sName[17], buoyModel.getLocatetime()));
                list.add(new SearchViewObject(sName[18], buoyModel.getAgencyid()));
                list.add(new SearchViewObject(sName[19], buoyModel.getDepartmentid()));
                list.add(new SearchViewObject(sName[20], buoyModel.getLongitude84()));
                list.add(new SearchViewObject(sName[21], buoyModel.getLatitude84()));
                list.add(new SearchViewObject(sName[22], buoyModel.getDatabatch()));
                list.add(new SearchViewObject(sName[23], buoyModel.getCatvalue()));
                list.add(new SearchViewObject(sName[24], buoyModel.getLitchr2()));
                list.add(new SearchViewObject(sName[25], buoyModel.getColour_2()));
                list.add(new SearchViewObject(sName[26], buoyModel.getSigper2()));
                list.add(new SearchViewObject(sName[27], buoyModel.getDzbw()));
                list.add(new SearchViewObject(sName[28], buoyModel.getBridged()));
            }

        } else if ("2".equals(searchType)) {
            setTitleBar("图幅详情");
        }
        // The add-ship row is hidden for every search type.
        llAddShip.setVisibility(View.GONE);
        adapter = new ShipMessagementAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * Returns a position to the caller. For "0" it sends the scaled chart coordinates as decimal
     * strings plus the name; otherwise it sends whatever WBSearchActivity.putBuoyPosition writes
     * for the buoy.
     */
    @OnClick(R.id.ll_position)
    public void llOclick(LinearLayout ll) {
        switch (ll.getId()) {
            case R.id.ll_position:
                // 同搜索列表的“定位”：返回物标或网络航标的位置和名称
                Intent intent = new Intent();
                if ("0".equals(searchType)) {
                    // For example, lon 1213456789 becomes 121.3456789 after division by
                    // 10,000,000.
                    intent.putExtra("lon", String.valueOf((double) lon / 10000000));
                    intent.putExtra("lat", String.valueOf((double) lat / 10000000));
                    intent.putExtra("name", name);
                } else if (buoyModel != null) {
                    WBSearchActivity.putBuoyPosition(intent, buoyModel);
                } else {
                    // With neither a chart-object search nor a buoy, this break leaves the
                    // activity open and sets no result.
                    break;
                }
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Sends a GET through Xutils with an empty parameter map. The response callback adds an entry
     * to list, and onFinished replaces the adapter so that the list view redraws from list.
     */
    private void getListData() {
        final Map<String, Object> maps = new HashMap<>();
        Xutils.getInstance().get(MtouConstants.MATOU_URL + "/user/login?", maps, new Xutils.XCallBack() {
            @Override
            public void onResponse(String data) {
                list.add(null);
            }

            @Override
            public void onFinished() {
                adapter = new ShipMessagementAdapter();
                listView.setAdapter(adapter);
            }
        });
    }

    /**
     * Adapts list to the ListView with one row per SearchViewObject, reusing recycled rows through
     * a ViewHolder kept in the view's tag.
     */
    class ShipMessagementAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(WBDetailActivity.this).inflate(R.layout.activity_shipdetail_item, null);
                ButterKnife.bind(viewHolder, view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            SearchViewObject sobj = list.get(i);
            viewHolder.tvName.setText(sobj.getName());
            // A null value is shown as an empty string rather than being passed to setText.
            viewHolder.tvCenter.setText((sobj.getValue() == null) ? "" : sobj.getValue());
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
