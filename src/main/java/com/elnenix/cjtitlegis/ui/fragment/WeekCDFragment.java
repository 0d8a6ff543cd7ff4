/*
 * Shows a pull-to-refresh list of notices, fetched in pages of 20 and filtered by the type that
 * the hosting CDActivity reports. onActivityCreated prepares the empty-state view, then wires the
 * adapter, click and refresh listeners before starting the first load. Every load goes through
 * getListData, which builds a signed query and hands the reply to an asynchronous callback. That
 * callback appends to the shared list field and advances index, and the adapter draws straight
 * from that list. The host must be a CDActivity, because each load casts to it for the type and
 * the waiting view.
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
import com.elnenix.cjtitlegis.ui.activity.CDActivity;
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

public class WeekCDFragment extends Fragment
{
    @Bind(R.id.pull_listview)
    PullToRefreshListView pList;
    /**
     * Sent as mysqlOffset. A refresh sends 1 and each reply adds one, so pull-ups then send 2, 3
     * and so on.
     */
    private int index = 1;
    private ShipMessagementAdapter adapter = null;
    private List<UpDataModel> list = null;
    /**
     * The no_data view, installed as the list's empty view only when a refresh returns no rows.
     */
    View view;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weekcd,null);
        ButterKnife.bind(this,view);
        return view;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs first because a reply to the load started in initData may install view as
        // the empty view.
        initView();
        initData();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void initView() {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.no_data,null);
    }

    private void initData() {
        list = new ArrayList<UpDataModel>();
        adapter =new ShipMessagementAdapter();
        pList.getRefreshableView().setAdapter(adapter);
        pList.getRefreshableView().setDividerHeight(0);
        getArguments();
        pList.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent  intent = new Intent(getActivity(),UpContentActivity.class);
                // The position is reduced by one before it indexes list, so the first data row is
                // expected at position 1.
                intent.putExtra("model",list.get(position-1));
                intent.putExtra("type","1");
                startActivity(intent);
            }
        });
        pList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down reloads from the first page. Pulling up asks for the next page.
                // Both read the type from the host each time.
                getListData(true,((CDActivity)getActivity()).getType());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getListData(false,((CDActivity)getActivity()).getType());
            }
        });
        getListData(true,((CDActivity)getActivity()).getType());

    }

    private void getListData(final boolean isRefresh,String type) {
        ((CDActivity)getActivity()).getWaitingView().show();
        Map<String,Object> maps = new HashMap<String,Object>();
        String timStamp = String.valueOf(System.currentTimeMillis());
        String values="";
        // values mirrors maps in a fixed order and is the only input to the signature. For type A
        // at time t it reads
        // mysqlLength=20&mysqlOffset=1&organizationId=100001&timeStamp=t&type=A. A parameter added
        // to maps without a matching entry here is not covered by sign.
        maps.put("mysqlLength",20);
        values += "mysqlLength=";
        values +="20";
        // The reset comes before the offset is written, so a pull-down asks for offset 1 even
        // after several pull-ups.
        if (isRefresh)
            index=1;
        maps.put("mysqlOffset",index);
        values += "&mysqlOffset=";
        values +=index;
        maps.put("organizationId","100001");
        values += "&organizationId=";
        values +="100001";
        maps.put("timeStamp",timStamp);
        values += "&timeStamp=";
        values +=timStamp;
        maps.put("type",type);
        values += "&type=";
        values +=type;
        // If encoding or hashing throws, the error is only printed and the request still goes out
        // without a sign entry.
        try {
            // request signature: MD5 of the parameter string followed by the shared key
            maps.put("sign", Md5.getMD5((values+ "SIGN_KEY_PLACEHOLDER").getBytes("UTF-8")));

        }catch (Exception e){
            e.printStackTrace();
        }
        Xutils.getInstance().get(MtouConstants.MATOU_URL+"/notiService/getNoticeInfo?", maps , new Xutils.XCallBack() {
            @Override
            public void onResponse(String data) {
                // the view is gone once the user has left the screen
                if (pList == null) return;
                // The reply is parsed here only to count rows, and parsed again below to add them.
                int dataSize =PersionBiz.getUpdataListData(data).size();
                // Fewer than 20 rows, the page size sent, is treated as the last page, so all
                // three pull-up labels get the same text. A full page restores the three separate
                // labels.
                if(dataSize<20){
                    if (isRefresh&&dataSize==0){
                        pList.setEmptyView(view);
                    }
                    pList.setPullLabel("没有更多数据", PullToRefreshBase.Mode.PULL_FROM_END);
                    pList.setReleaseLabel("没有更多数据", PullToRefreshBase.Mode.PULL_FROM_END);
                    pList.setRefreshingLabel("没有更多数据", PullToRefreshBase.Mode.PULL_FROM_END);
                }else {
                    pList.setPullLabel("上拉刷新", PullToRefreshBase.Mode.PULL_FROM_END);
                    pList.setReleaseLabel("放开以刷新", PullToRefreshBase.Mode.PULL_FROM_END);
                    pList.setRefreshingLabel("正在载入", PullToRefreshBase.Mode.PULL_FROM_END);
                }
                // A refresh replaces the rows instead of appending, so index is 2 after any
                // refresh.
                if(isRefresh){
                    index=1;
                    list.clear();
                }
                index++;
                for(UpDataModel model:PersionBiz.getUpdataListData(data)){
                    list.add(model);
                }
            }


            @Override
            public void onFinished() {
                // When the view is gone, this returns before the adapter, the refresh indicator or
                // the waiting view is touched.
                if (pList == null) return;
                adapter.notifyDataSetChanged();
                pList.onRefreshComplete();
                ((CDActivity)getActivity()).getWaitingView().hide();
            }
        });
    }

    /**
     * Holds no data of its own. It reads the fragment's list directly, so changes show after
     * notifyDataSetChanged.
     */
    class ShipMessagementAdapter extends BaseAdapter{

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
            if (convertView == null){
                viewHolder = new  ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_item,null);
                ButterKnife.bind(viewHolder,convertView);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tvName.setText(list.get(position).getTitle());
            // pubtime must be a numeric string, or Long.parseLong throws out of getView.
            viewHolder.tv_date.setText(DateUtil.getData1(Long.parseLong(list.get(position).getPubtime())));
            return convertView;
        }

        class ViewHolder
        {
            @Bind(R.id.tv_name)
            TextView tvName;
            @Bind(R.id.tv_date)
            TextView tv_date;
        }
    }
}
