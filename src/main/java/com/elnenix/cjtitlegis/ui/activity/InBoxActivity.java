/*
 * Lists inbox messages page by page and opens InboxContentActivity for a chosen one. initData
 * creates the backing list and ShipMessagementAdapter, wires both pull directions to getListData
 * and starts the first load. getListData signs a request carrying the cached session token; its
 * callback either sends the user to log in or adds the parsed page to list and advances index.
 * onActivityResult reloads page 1 when that login returns RESULT_OK.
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
import com.elnenix.cjtitlegis.models.InBoxModel;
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
 * 收件箱
 */
public class InBoxActivity extends BaseActivity {
    @Bind(R.id.pull_listview)
    PullToRefreshListView pList;
    View view;
    /**
     * Page counter sent as mysqlOffset, starting at 1 and reset by each refresh.
     */
    private int index = 1;
    private ShipMessagementAdapter adapter = null;
    /**
     * Shared by the click listener, the adapter and the response handler; null until initData
     * creates it.
     */
    private List<InBoxModel> list = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updata);
        // Records an UpdataLocationModel with the fixed string "30", the cached location and the
        // current date.
        CJGISApp.setUpLocationlIST(new UpdataLocationModel("30", PreferenceCache.getLocation(), DateUtil.getSystemData()));
        setTitleBar("收件箱");
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        view = LayoutInflater.from(this).inflate(R.layout.no_data, null);
    }

    private void initData() {
        list = new ArrayList<InBoxModel>();
        adapter = new ShipMessagementAdapter();
        pList.getRefreshableView().setAdapter(adapter);
        pList.getRefreshableView().setDividerHeight(0);
        pList.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(InBoxActivity.this, InboxContentActivity.class);
                // This listener subtracts one from the row position, while getView below uses
                // adapter positions directly.
                intent.putExtra("model", list.get(position - 1));
                intent.putExtra("type", "0");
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
     * Requests one page of 20 messages; with isRefresh true it restarts at page 1 and clears list
     * when the response arrives, with false it appends.
     */
    private void getListData(final boolean isRefresh) {
        getWaitingView().show();
        Map<String, Object> maps = new HashMap<String, Object>();
        String timStamp = String.valueOf(System.currentTimeMillis());
        String values = "";
        maps.put("mysqlLength", 20);
        if (isRefresh) {
            index = 1;
        }
        maps.put("mysqlOffset", index);
        maps.put("organizationId", "100001");
        // The session token is both sent and folded into the signed string, so a changed token
        // changes sign.
        maps.put("sessionId", PreferenceCache.getToken());
        maps.put("timeStamp", timStamp);
        // Parameters are repeated in the map's key order; both must change together for sign to
        // match the sent values.
        values += "mysqlLength=";
        values += "20";
        values += "&mysqlOffset=" + index;
        values += "&organizationId=";
        values += "100001";
        values += "&sessionId=";
        values += PreferenceCache.getToken();
        values += "&timeStamp=";
        values += timStamp;
        try {
            // MD5 of the joined parameters plus a fixed suffix; on failure the exception is
            // printed and the request goes without sign.
            maps.put("sign", Md5.getMD5((values + "SIGN_SECRET_PLACEHOLDER").getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Xutils.getInstance().get(MtouConstants.MATOU_URL + "/mesService/getPushInfo?", maps, new Xutils.XCallBack() {
            @Override
            public void onResponse(String data) {
                // On a body of exactly "1010" the cached token, phone and auto-login flag are
                // cleared and LoginActivity opens with request code 2; list and index stay as they
                // were.
                if (("1010").equals(data)) {
                    PreferenceCache.putToken("");
                    PreferenceCache.putPhone("");
                    PreferenceCache.putAutoLogin(false);
                    Intent intent = new Intent(InBoxActivity.this, LoginActivity.class);
                    intent.putExtra("type", true);
                    startActivityForResult(intent, 2);
                } else {
                    // Unlike the help screen, the label choice looks at this page alone: 20 rows
                    // keep the load-more labels, 0 to 19 switch to the end labels, and only a
                    // refresh with 0 rows sets the empty view.
                    int dataSize = PersionBiz.getUpdataListData(data).size();
                    if (dataSize < 20) {
                        if (isRefresh) {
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
                    if (isRefresh) {
                        index = 1;
                        // Clearing waits for the response, so old rows stay visible while a
                        // refresh is in flight.
                        list.clear();
                    }
                    index++;
                    for (InBoxModel model : PersionBiz.getInBoxListData(data)) {
                        list.add(model);
                    }
                }
            }

            @Override
            public void onFinished() {
                // Pushes any change in list to the adapter, ends the pull animation and hides the
                // waiting view.
                adapter.notifyDataSetChanged();
                pList.onRefreshComplete();
                getWaitingView().hide();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the login started with request code 2 reloads from page 1.
        if ((requestCode == 2) && (resultCode == RESULT_OK)) {
            getListData(true);
        }
    }

    /**
     * Adapter over the activity's list field; item ids are positions, and rows are recycled
     * through a ViewHolder kept as the view tag.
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
            // A new row is inflated and bound once; a recycled row reuses the holder in its tag,
            // so every position must use the same row layout.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(InBoxActivity.this).inflate(R.layout.activity_updata_item, null);
                ButterKnife.bind(viewHolder, convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tvName.setText(list.get(position).getTitle());
            // createDate is parsed as a long before formatting, so a non-numeric value throws
            // NumberFormatException here.
            viewHolder.tv_date.setText(DateUtil.getData(Long.parseLong(list.get(position).getCreateDate())));
            // The listener is replaced on each call so a recycled row opens the message for its
            // current position, taken without the minus one.
            viewHolder.tvDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(InBoxActivity.this, InboxContentActivity.class);
                    intent.putExtra("model", list.get(position));
                    intent.putExtra("type", "0");
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            @Bind(R.id.tv_date)
            TextView tv_date;
            @Bind(R.id.tv_name)
            TextView tvName;
            @Bind(R.id.tv_detail)
            TextView tvDetail;
        }
    }
}
