/*
 * Paged list of update notices, where each request asks for up to 20 items and the adapter renders
 * the shared list. onCreate loads the first page. Pulling down reloads from page 1, and pulling up
 * fetches the next page. index, list and the footer labels are changed only in the request
 * callback, and the adapter is notified afterwards in onFinished. Tapping a row or its detail text
 * opens UpContentActivity with type "2".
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
import com.elnenix.cjtitlegis.biz.PersionBiz;
import com.elnenix.cjtitlegis.models.UpDataModel;
import com.elnenix.cjtitlegis.models.UpdataLocationModel;
import com.elnenix.cjtitlegis.storage.PreferenceCache;
import com.elnenix.cjtitlegis.ui.base.BaseActivity;
import com.elnenix.cjtitlegis.utils.DateUtil;
import com.elnenix.cjtitlegis.utils.Md5;
import com.elnenix.cjtitlegis.utils.httputils.Xutils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 更新公告activity
 */
public class UpdataActivity extends BaseActivity {
    @Bind(R.id.pull_listview)
    PullToRefreshListView pList;
    /**
     * Page number sent as mysqlOffset. It starts at 1, is reset to 1 on refresh and is incremented
     * after each response, so it always names the page the next pull-up will request.
     */
    private int index = 1;
    private ShipMessagementAdapter adapter = null;
    private List<UpDataModel> list = null;
    private String type = "5";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updata);
        CJGISApp.setUpLocationlIST(new UpdataLocationModel("21", PreferenceCache.getLocation(),DateUtil.getSystemData()));
        setTitleBar("更新公告");
        ButterKnife.bind(this);
        initView();
        initData();
    }

    /**
     * Empty-state view, inflated once in initView and attached to pList only when a refresh
     * returns no items.
     */
    View view;

    private void initView() {
        view = LayoutInflater.from(this).inflate(R.layout.no_data, null);

    }

    private void initData() {
        list = new ArrayList<UpDataModel>();
        adapter = new ShipMessagementAdapter();
        pList.getRefreshableView().setAdapter(adapter);
        pList.getRefreshableView().setDividerHeight(0);
        pList.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(UpdataActivity.this, UpContentActivity.class);
                // The list view's click position is one higher than the adapter index here, so one
                // is subtracted before reading list. The detail-text listener in getView uses the
                // adapter position directly.
                intent.putExtra("model", list.get(position - 1));
                intent.putExtra("type", "2");
                startActivity(intent);
            }
        });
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
        getListData(true);
    }

    /**
     * When refresh is true, the method requests page 1 and replaces list. When it is false, it
     * requests page index and appends to list. For example, after the first load index is 2, so a
     * pull-up sends mysqlOffset 2, and the response then moves index to 3.
     */
    private void getListData(final boolean refresh) {
        getWaitingView().show();
        Map<String, Object> maps = new HashMap<String, Object>();
        String timStamp = String.valueOf(System.currentTimeMillis());
        String values = "";
        maps.put("mysqlLength", 20);
        if (refresh) {
            index = 1;
        }
        maps.put("mysqlOffset", index);
        maps.put("organizationId", "100001");
        maps.put("timeStamp", timStamp);
        maps.put("type", "5");

        // The sign input repeats the sent parameters as key=value pairs joined by "&", in
        // alphabetical key order, using the same index and timestamp that were put in maps. Any
        // change to a parameter must be mirrored here so the string keeps describing the request.
        values +=("mysqlLength=");
        values +=("20");
        values += ("&mysqlOffset=");
        values += (index);
        values += ("&organizationId=");
        values += ("100001");
        values += ("&timeStamp=");
        values += (timStamp);
        values += ("&type=");
        values += ("5");
        // signing key appended before hashing
        values +="YOUR_SIGN_KEY";

        try {
            // The MD5 of the UTF-8 bytes goes in as the sign parameter. If hashing throws, the
            // trace is printed and the request is still sent, without sign.
            maps.put("sign", Md5.getMD5(values.getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Xutils.getInstance().get(MtouConstants.MATOU_URL + "/notiService/getNoticeInfo?", maps, new Xutils.XCallBack() {
            @Override
            public void onResponse(String data) {
                // Fewer than 20 items is taken to mean the last page, so the pull-up labels switch
                // to the no-more-data text. If a refresh also returns zero items, the empty view
                // is attached. A full page of 20 restores the normal pull-up labels.
                int size = PersionBiz.getUpdataListData(data).size();
                if (size < 20) {
                    if (refresh && size == 0) {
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
                // On refresh the old items are cleared only once the response has arrived, so the
                // previous rows stay visible during the request.
                if (refresh) {
                    index = 1;
                    list.clear();
                }
                index++;
                for (UpDataModel model : PersionBiz.getUpdataListData(data)) {
                    list.add(model);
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
     * Adapter over the activity's list field. Item ids are simply the positions, and each row
     * shows a title, an optional date and a detail link.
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
            // A row is inflated and bound only when no recycled view is passed in. The holder is
            // stored as the view's tag, so recycled rows skip inflation and view lookup.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(UpdataActivity.this).inflate(R.layout.activity_updata_item, null);
                ButterKnife.bind(viewHolder, convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.tvName.setText(list.get(position).getTitle());
            if (list.get(position).getPubtime() != null && !"".equals(list.get(position).getPubtime())) {
                viewHolder.tv_date.setText(DateUtil.getData1(Long.parseLong(list.get(position).getPubtime())));
            }
            // A fresh listener is attached on every getView call. It captures this call's
            // position, so the detail text opens the item currently shown in the row.
            viewHolder.tvDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(UpdataActivity.this, UpContentActivity.class);
                    intent.putExtra("model", list.get(position));
                    intent.putExtra("type", "2");
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            @Bind(R.id.tv_name)
            TextView tvName;
            @Bind(R.id.tv_date)
            TextView tv_date;
            @Bind(R.id.tv_detail)
            TextView tvDetail;
        }
    }
}
