/*
 * Shows a paged list of help titles fetched from the server, plus two rows that open the
 * suggestion and feedback screens. onCreate binds views, attaches a SimpleAdapter to the list of
 * title maps and starts the first load; pull-down reloads page 1 and pull-up asks for the next
 * page. getListData signs the request, and its callback rebuilds list from lModel, switches the
 * pull-up labels and advances index, the page counter both pull directions share. A row click
 * passes the matching HelpModel to FeebackDetailActivity.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elnenix.cjtitlegis.CJGISApp;
import com.elnenix.cjtitlegis.MtouConstants;
import com.elnenix.cjtitlegis.R;
import com.elnenix.cjtitlegis.biz.PersionBiz;
import com.elnenix.cjtitlegis.models.HelpModel;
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
 * 帮助列表
 */
public class HelpListActivity extends BaseActivity {
    @Bind(R.id.pull_listview)
    PullToRefreshListView listView;
    @Bind(R.id.ll_suggest)
    LinearLayout llSuggest;
    @Bind(R.id.ll_feeback)
    LinearLayout llFeeback;
    View view;
    /**
     * Parsed help entries; the row click indexes into it, so it must stay aligned with list.
     */
    private List<HelpModel> lModel;
    /**
     * Page counter sent as mysqlOffset: starts at 1, reset by each refresh, incremented after each
     * response.
     */
    private int index = 1;
    private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_list);
        // Records an UpdataLocationModel built from the fixed string "25", the cached location and
        // the current system date.
        CJGISApp.setUpLocationlIST(new UpdataLocationModel("25", PreferenceCache.getLocation(), DateUtil.getSystemData()));
        // Must follow setContentView, since the bound views are looked up in the content view.
        ButterKnife.bind(this);
        initView();
        setTitleBar("帮助与反馈");
        adapter = new SimpleAdapter(this, list, R.layout.activity_help_item, new String[]{"title"}, new int[]{R.id.tv_help_name});
        listView.getRefreshableView().setAdapter(adapter);
        listView.getRefreshableView().setDividerHeight(0);
        listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(HelpListActivity.this, FeebackDetailActivity.class);
                // The code takes one row above the data rows, so subtracting one maps the clicked
                // row back to its lModel entry.
                intent.putExtra("model", lModel.get(position - 1));
                startActivity(intent);
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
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

    private void initView() {
        view = LayoutInflater.from(this).inflate(R.layout.no_data, null);
    }

    @OnClick({R.id.ll_suggest, R.id.ll_feeback})
    public void llOnclick(LinearLayout ll) {
        Intent intent = new Intent();
        switch (ll.getId()) {
            case R.id.ll_suggest:
                if (PreferenceCache.isAutoLogin()) {
                    intent.setClass(this, MarkEditActivity.class);
                    intent.putExtra("inform", "2");
                    startActivity(intent);
                } else {
                    intent.setClass(this, LoginActivity.class);
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.ll_feeback:
                if (PreferenceCache.isAutoLogin()) {
                    intent.setClass(this, FeebackActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(this, LoginActivity.class);
                    startActivityForResult(intent, 1);
                }
                break;

        }
    }

    /**
     * Builds a signed GET for one page of 20 help entries; isRefresh true restarts at page 1 and
     * replaces lModel, false appends to it.
     */
    private void getListData(final boolean isRefresh) {
        getWaitingView().show();
        Map<String, Object> maps = new HashMap<String, Object>();
        String timStamp = String.valueOf(System.currentTimeMillis());
        maps.put("mysqlLength", 20);
        if (isRefresh) {
            // Resetting before the parameters are built makes a refresh ask for page 1 even after
            // several pull-ups.
            index = 1;
        }
        maps.put("mysqlOffset", index);
        maps.put("organizationId", "100001");
        maps.put("timeStamp", timStamp);
        // The signed string repeats each request parameter in the map's key order; changing one
        // side without the other makes sign disagree with the sent values.
        String values = "mysqlLength=";
        values += "20";
        values += "&mysqlOffset=" + index;
        values += "&organizationId=";
        values += "100001";
        values += "&timeStamp=";
        values += timStamp;
        try {
            // sign is the MD5 of the UTF-8 bytes of the joined parameters plus a fixed suffix; if
            // this throws, the request goes out without a sign entry.
            maps.put("sign", Md5.getMD5((values + "SIGN_SECRET_PLACEHOLDER").getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Xutils.getInstance().get(MtouConstants.MATOU_URL + "/fbService/getHelpInfo?", maps, new Xutils.XCallBack() {
            @Override
            public void onResponse(String data) {

                if (isRefresh) {
                    index = 1;
                    lModel = PersionBiz.getListData(data);
                } else {
                    // Appending only happens once a refresh has set lModel; while it is null the
                    // new page is not kept.
                    if (lModel != null)
                        lModel.addAll(PersionBiz.getListData(data));
                }
                list.clear();
                if (lModel != null) {
                    for (HelpModel model : lModel) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("title", model.getTitle());
                        list.add(map);
                    }
                }
                // A page of fewer than 20 rows switches the pull-up labels to "no more data". The
                // empty view is only set by a refresh with zero rows.
                if (list.size() < 20 * index) {
                    if (isRefresh) {
                        if (list.size() == 0) {
                            listView.setEmptyView(view);
                        }
                    }
                    listView.setPullLabel("没有更多数据",
                            PullToRefreshBase.Mode.PULL_FROM_END);
                    listView.setReleaseLabel("没有更多数据",
                            PullToRefreshBase.Mode.PULL_FROM_END);
                    listView.setRefreshingLabel("没有更多数据",
                            PullToRefreshBase.Mode.PULL_FROM_END);
                } else {
                    listView.setPullLabel("上拉刷新",
                            PullToRefreshBase.Mode.PULL_FROM_END);
                    listView.setReleaseLabel("放开以刷新",
                            PullToRefreshBase.Mode.PULL_FROM_END);
                    listView.setRefreshingLabel("正在载入",
                            PullToRefreshBase.Mode.PULL_FROM_END);
                }
                // Incremented only here, after a response is handled, so the next pull-up asks for
                // the following page.
                index++;
            }

            @Override
            public void onFinished() {
                getWaitingView().hide();
                adapter.notifyDataSetChanged();
                listView.onRefreshComplete();
            }
        });
    }
}
