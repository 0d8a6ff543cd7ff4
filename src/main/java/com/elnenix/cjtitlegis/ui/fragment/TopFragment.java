/*
 * Lists paged records from the notiService getHdNoticeInfo endpoint with pull-to-refresh, and a
 * tap opens UpContentActivity with type "0". onActivityCreated prepares the empty-state view, and
 * initData then installs the adapter and listeners and loads page 1. Each getListData call signs
 * its query with MD5. The response fills the shared list and moves the index page counter, and
 * onFinished redraws and ends the refresh. HDGGActivity must host it, since it supplies the type
 * filter and the waiting view.
 */
package com.elnenix.cjtitlegis.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elnenix.cjtitlegis.MtouConstants;
import com.elnenix.cjtitlegis.R;
import com.elnenix.cjtitlegis.biz.PersionBiz;
import com.elnenix.cjtitlegis.models.UpDataModel;
import com.elnenix.cjtitlegis.ui.activity.HDGGActivity;
import com.elnenix.cjtitlegis.ui.activity.UpContentActivity;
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
 * 通知公告的fragment
 */

public class TopFragment extends Fragment {

    /**
     * Value sent as mysqlOffset. It starts at 1 on each refresh and grows by one per received
     * response.
     */
    private int index = 1;
    private TopFragment.ShipMessagementAdapter adapter = null;
    /**
     * Shared by the adapter and the response callback. A refresh response empties it before adding
     * rows, and a load-more response only adds.
     */
    private List<UpDataModel> list = null;
    @Bind(R.id.pull_listview)
    PullToRefreshListView pList;
    /**
     * The no_data layout from initView, installed as the list's empty view when a refresh returns
     * nothing.
     */
    View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weekcd, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling pList here is what the request callbacks test, so a response that arrives after
        // the view is gone changes nothing.
        ButterKnife.unbind(this);
    }

    private void initView() {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.no_data, null);
    }

    private void initData() {
        list = new ArrayList<>();
        adapter = new ShipMessagementAdapter();
        pList.getRefreshableView().setAdapter(adapter);
        pList.getRefreshableView().setDividerHeight(0);
        Bundle b = getArguments();
        pList.getRefreshableView().setOnItemClickListener(
                new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int pos, long id) {
                        Intent intent = new Intent(getActivity(),
                                UpContentActivity.class);
                        // ListView positions are one higher than indexes in list, so position 3
                        // maps to list.get(2).
                        intent.putExtra("model", list.get(pos - 1));
                        intent.putExtra("type","0");
                        startActivity(intent);
                    }
                });

        pList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                getListData(true,((HDGGActivity)getActivity()).getType());
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                getListData(false,((HDGGActivity)getActivity()).getType());
            }

        });
        // The initial fetch is treated as a refresh: page 1 is requested and list is emptied
        // before rows are added.
        getListData(true,((HDGGActivity)getActivity()).getType());
    }

    /**
     * Builds a signed query for 20 rows. The concatenated string has to keep the order
     * mysqlLength, mysqlOffset, organizationId, timeStamp, type, because the MD5 of that exact
     * text plus the suffix becomes sign. A load-more at index 3 signs
     * mysqlLength=20&mysqlOffset=3&organizationId=100001&timeStamp=t&type=T plus the suffix.
     */
    private void getListData(final boolean isRefresh, String type) {
        ((HDGGActivity) getActivity()).getWaitingView().show();
        Map<String, Object> maps = new HashMap<String, Object>();

        String timStamp = String.valueOf(System.currentTimeMillis());

        String values = "";
        maps.put("mysqlLength", 20);
        values += "mysqlLength=";
        values += 20;

        if (isRefresh)
            index = 1;
        maps.put("mysqlOffset", index);
        values += "&mysqlOffset=";
        values += index;

        maps.put("organizationId", "100001");
        values += "&organizationId=";
        values += "100001";

        maps.put("timeStamp", timStamp);
        values += "&timeStamp=";
        values += timStamp;

        maps.put("type", type);
        values += "&type=";
        values += type;
        String sign = "";
        // When MD5 or encoding fails, only the stack trace is printed, and the request goes out
        // without a sign parameter.
        try {
            sign = Md5.getMD5((values + "YOUR_SIGN_KEY")
                    .getBytes("UTF-8"));
            maps.put("sign", sign);

        } catch (Exception e) {
            e.printStackTrace();
        }


        Xutils.getInstance().get(MtouConstants.MATOU_URL + "/notiService/getHdNoticeInfo?", maps, new Xutils.XCallBack() {

            @Override
            public void onResponse(String data) {
                // the view is gone once the user has left the screen
                if (pList == null) return;

                // Fewer than 20 rows marks the end of the data, and the pull-from-end labels then
                // read no more data. Exactly 20 rows or more puts the normal load labels back.
                int dataSize = PersionBiz.getUpdataListData(data).size();
                if (dataSize < 20) {
                    // The empty view is set only when a refresh yields zero rows, so a short or
                    // empty later page keeps the current rows on screen.
                    if (isRefresh && dataSize == 0) {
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

                // Example: a refresh sends 1 and ends with index 2, the next pull up sends 2 and
                // ends with 3. Clearing here rather than before the request keeps the old rows
                // visible while loading.
                if (isRefresh) {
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
                if (pList == null) return;

                // Refreshes the adapter from list, stops the pull indicator and hides
                // HDGGActivity's waiting view.
                adapter.notifyDataSetChanged();
                pList.onRefreshComplete();
                ((HDGGActivity) getActivity()).getWaitingView().hide();
            }
        });

    }

    class ShipMessagementAdapter extends BaseAdapter {

        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when it is given and takes its holder from the tag. Otherwise it
         * inflates activity_updata_item and binds a new holder. The date comes from getTime, which
         * must parse as a long or Long.parseLong throws.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.activity_updata_item, null);
                ButterKnife.bind(viewHolder, convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tvName.setText(list.get(position).getTitle());
            viewHolder.tv_date.setText(DateUtil.getData1(Long.parseLong(list.get(position)
                    .getTime())));

            return convertView;
        }

        class ViewHolder {
            @Bind(R.id.tv_name)
            TextView tvName;
            @Bind(R.id.tv_date)
            TextView tv_date;

        }
    }
}
