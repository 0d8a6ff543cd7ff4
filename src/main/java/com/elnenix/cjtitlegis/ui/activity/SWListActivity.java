/*
 * Shows a paged list of station records fetched with a signed HTTP GET: pulling down reloads from
 * page 1, and pulling up appends the next page. getListData builds the parameters and their MD5
 * sign. Its callback parses the reply into the shared list and advances the page counter, and
 * onFinished then tells SWAdapter and ends the refresh. SWAdapter renders rows from that same
 * list, and a tap opens the web view activity with the tapped model.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elnenix.cjtitlegis.CJGISApp;
import com.elnenix.cjtitlegis.MtouConstants;
import com.elnenix.cjtitlegis.R;
import com.elnenix.cjtitlegis.biz.SWBiz;
import com.elnenix.cjtitlegis.models.SWModel;
import com.elnenix.cjtitlegis.models.UpdataLocationModel;
import com.elnenix.cjtitlegis.storage.PreferenceCache;
import com.elnenix.cjtitlegis.ui.base.BaseActivity;
import com.elnenix.cjtitlegis.ui.webview.WebViewActivity;
import com.elnenix.cjtitlegis.utils.DateUtil;
import com.elnenix.cjtitlegis.utils.Md5;
import com.elnenix.cjtitlegis.utils.httputils.Xutils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SWListActivity extends BaseActivity {

    @Bind(R.id.pull_listview)
    PullToRefreshListView pList;
    /**
     * Filled in onResponse and read by the adapter and the click listener; the adapter is told of
     * changes only in onFinished.
     */
    private List<SWModel> list;
    /**
     * Holds the no-data layout from initView, which is set as the list's empty view after a reload
     * returns no rows.
     */
    View view;
    SWAdapter adapter;
    /**
     * Page counter sent as mysqlOffset: it is 1 for a reload and goes up by one after each reply,
     * so the first pull-up asks for 2.
     */
    private int index = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sw);
        // Records a location entry with the cached location and the current date each time the
        // screen opens.
        CJGISApp.setUpLocationlIST(new UpdataLocationModel("23", PreferenceCache.getLocation(), DateUtil.getSystemData()));
        // Binding must come before pList is used below, because the field is null until then.
        ButterKnife.bind(this);
        setTitleBar("水位信息");

        list = new ArrayList<>();
        adapter = new SWAdapter();
        pList.setAdapter(adapter);
        initView();

        pList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getListData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getListData(false);
            }
        });

        pList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SWListActivity.this, WebViewActivity.class);
                Bundle mBundle = new Bundle();
                // The click position is shifted down by one before indexing list, so position 1
                // opens the first model; the model goes into the extras as a Serializable under
                // the key model.
                mBundle.putSerializable("model", list.get(position - 1));
                intent.putExtras(mBundle);
                startActivity(intent);
            }
        });

        // The first load runs as a reload, so it starts from page 1.
        getListData(true);
    }

    private void initView() {
        view = LayoutInflater.from(this).inflate(R.layout.no_data, null);
    }

    private void getListData(final boolean refresh) {
        getWaitingView().show();
        final Map<String, Object> maps = new HashMap<>();
        String timStamp = String.valueOf(System.currentTimeMillis());
        maps.put("mysqlLength", 20);
        // A reload resets the counter before it is written into both maps and the signed string,
        // so both carry offset 1.
        if (refresh)
            index = 1;
        maps.put("mysqlOffset", index);
        maps.put("organizationId", "100001");
        maps.put("timeStamp", timStamp);
        // Request signature: MD5 of the query string followed by the shared secret
        String values = "";
        // Keys are appended in alphabetical order with the same values put into maps, for example
        // mysqlLength=20&mysqlOffset=1&organizationId=100001&timeStamp=<millis>; the string and
        // maps must carry the same values.
        values += "mysqlLength=";
        values += 20;

        values += "&mysqlOffset=";
        values += index;
        values += "&organizationId=";
        values += "100001";
        values += "&timeStamp=";
        values += timStamp;
        try {
            String sign = Md5.getMD5((values + "YOUR_SIGN_SECRET").getBytes("UTF-8"));
            maps.put("sign", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Xutils.getInstance().get(MtouConstants.MATOU_URL + "/wsService/getWaterStationInfo?", maps, new Xutils.XCallBack() {
            @Override
            public void onResponse(String data) {
                // A page shorter than the 20 rows requested counts as the last one: the pull-up
                // labels switch to the no-more-data text, and an empty reload also shows the
                // no-data view. A full page of 20 restores the normal pull-up labels.
                int dataSize = SWBiz.getListData(data).size();
                if (dataSize < 20) {
                    if (refresh && dataSize == 0)
                        pList.setEmptyView(view);
                    pList.setPullLabel("没有更多数据", PullToRefreshBase.Mode.PULL_FROM_END);
                    pList.setReleaseLabel("没有更多数据", PullToRefreshBase.Mode.PULL_FROM_END);
                    pList.setRefreshingLabel("没有更多数据", PullToRefreshBase.Mode.PULL_FROM_END);
                } else {
                    pList.setPullLabel("上拉刷新", PullToRefreshBase.Mode.PULL_FROM_END);
                    pList.setReleaseLabel("放开以刷新", PullToRefreshBase.Mode.PULL_FROM_END);
                    pList.setRefreshingLabel("正在载入", PullToRefreshBase.Mode.PULL_FROM_END);
                }
                // The list is cleared only once the reply arrives, so old rows stay on screen
                // while a reload is pending.
                if (refresh) {
                    index = 1;
                    list.clear();
                }
                // The page advances after every reply, even an empty one, so repeated pull-ups at
                // the end keep raising the offset.
                index++;

                for (SWModel model : SWBiz.getListData(data)) {
                    // Info joins region, mileage and the kilometre suffix, and the row shows it in
                    // its distance field.
                    model.setInfo(model.getFregion() + model.getFmileage() + "公里");
                    list.add(model);
                }
            }

            @Override
            public void onFinished() {
                // Rows added in onResponse appear only after this notify.
                adapter.notifyDataSetChanged();
                pList.onRefreshComplete();
                getWaitingView().hide();
            }
        });
    }

    class SWAdapter extends BaseAdapter {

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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Row recycling: a new row is inflated and bound once, and its holder is kept in the
            // view's tag for reuse.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(SWListActivity.this).inflate(R.layout.activity_sw_item, null);
                ButterKnife.bind(viewHolder, convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tvName.setText(list.get(position).getFname());
            viewHolder.tvNum.setText(list.get(position).getFwaterlNow());
            viewHolder.tvKiloMeter.setText(list.get(position).getInfo());
            // A null or empty time gives a blank time text, which also clears text left over from
            // a recycled row. Otherwise the time string is parsed as a long for
            // DateUtil.getSWData, so a non-numeric value throws NumberFormatException.
            if(!"".equals(list.get(position).getFtime())&& list.get(position).getFtime()!=null){
                viewHolder.tv_time.setText(DateUtil.parseDate(list.get(position).getFtime())+" "+DateUtil.getSWData(Long.parseLong(list.get(position).getFtime())));
            }else {
                viewHolder.tv_time.setText("");
            }

            return convertView;
        }

        class ViewHolder {
            @Bind(R.id.tv_name)
            TextView tvName;
            @Bind(R.id.tv_num)
            TextView tvNum;
            @Bind(R.id.tv_time)
            TextView tv_time;
            @Bind(R.id.tv_kilometer)
            TextView tvKiloMeter;
        }
    }
}
