/*
 * Lists the user's feedback entries. onCreate records a location entry, sets up the list and its
 * adapter, and calls getData, which sends a signed request to getUserFeedback. On a normal
 * response the parsed entries replace list, and onFinished refreshes the adapter. Tapping a row
 * opens FeebackDetailActivity with that entry. A response of "1010" clears the login data and
 * opens LoginActivity with request code 2; a RESULT_OK from that screen runs getData again.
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
import com.elnenix.cjtitlegis.models.HelpModel;
import com.elnenix.cjtitlegis.models.UpdataLocationModel;
import com.elnenix.cjtitlegis.storage.PreferenceCache;
import com.elnenix.cjtitlegis.ui.base.BaseActivity;
import com.elnenix.cjtitlegis.utils.DateUtil;
import com.elnenix.cjtitlegis.utils.Md5;
import com.elnenix.cjtitlegis.utils.httputils.Xutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeebackActivity extends BaseActivity {

    @Bind(R.id.listview)
    ListView listView;
    ShipMessagementAdapter adapter;
    /**
     * Starts empty, so the adapter shows zero rows before the first response. getData replaces the
     * whole list rather than appending to it.
     */
    private List<HelpModel> list = new ArrayList<>();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feeback);
        // Adds an UpdataLocationModel built from code "27", the cached location and the current
        // date through CJGISApp, before the views are bound.
        CJGISApp.setUpLocationlIST(
                new UpdataLocationModel("27", PreferenceCache.getLocation(), DateUtil.getSystemData()));
        ButterKnife.bind(this);
        setTitleBar("我的反馈");
        adapter = new ShipMessagementAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                intent.setClass(FeebackActivity.this, FeebackDetailActivity.class);
                // The row position indexes list directly, which lines up with the rows because
                // getCount and getItem read the same field.
                intent.putExtra("model", list.get(i));
                startActivity(intent);
            }
        });
        getData();
    }

    /**
     * 数据
     */
    private void getData() {
        // The sign covers organizationId, sessionId and timeStamp, joined in alphabetical key
        // order with a fixed suffix. Any new parameter must be added to both maps and pass in that
        // same order.
        getWaitingView().show();
        Map<String, Object> maps = new HashMap<>();
        String timStamp = String.valueOf(System.currentTimeMillis());
        maps.put("organizationId", "100001");
        maps.put("sessionId", PreferenceCache.getToken());
        maps.put("timeStamp", timStamp);
        // 参数排序
        String pass = "organizationId=";
        pass += "100001";

        pass += "&sessionId=";
        pass += PreferenceCache.getToken();

        pass += "&timeStamp=";
        pass += timStamp;

        try {
            String sign = Md5.getMD5((pass + "SIGN_SECRET_PLACEHOLDER").getBytes("UTF-8"));
            // 参数签名
            maps.put("sign", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Xutils.getInstance()
            .get(MtouConstants.MATOU_URL + "/fbService/getUserFeedback?", maps, new Xutils.XCallBack() {
                @Override public void onResponse(String data) {
                    // On exactly "1010" this clears the token, phone and auto-login flag and
                    // starts LoginActivity. onActivityResult reloads the list when that screen
                    // returns RESULT_OK with request code 2.
                    if ("1010".equals(data)){
                        PreferenceCache.putToken("");
                        PreferenceCache.putPhone("");
                        PreferenceCache.putAutoLogin(false);
                        Intent intent=new Intent(FeebackActivity.this,LoginActivity.class);
                        intent.putExtra("type",true);
                        startActivityForResult(intent,2);
                    }else {
                        list = PersionBiz.getListData(data);
                    }
                }

                @Override public void onFinished() {
                    // The adapter is refreshed here rather than in onResponse, so the list is
                    // redrawn after either branch. Because the adapter reads the list field on
                    // every call, the reassigned list appears.
                    adapter.notifyDataSetChanged();
                    getWaitingView().hide();
                }
            });
    }



    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==2&&resultCode== RESULT_OK){
            getData();
        }

    }

    /**
     * Reads the outer list field on every call instead of keeping its own copy, so reassigning
     * list in getData is all that is needed before notifyDataSetChanged.
     */
    class ShipMessagementAdapter extends BaseAdapter {

        @Override public int getCount() {
            return list.size();
        }

        @Override public Object getItem(int i) {
            return list.get(i);
        }

        @Override public long getItemId(int i) {
            return i;
        }

        @Override public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;

            // A new row is inflated and bound once and its holder stored in the tag; a recycled
            // row gets its holder back from the tag.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(FeebackActivity.this).inflate(R.layout.activity_feeback_item, null);
                ButterKnife.bind(viewHolder, view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.tvName.setText(list.get(i).getTitle());
            // createDate is a number in string form that is passed to DateUtil.getData. The empty
            // and null checks keep Long.parseLong away from a missing date, and in that case the
            // date text is not set.
            if (!"".equals(list.get(i).getCreateDate()) && list.get(i).getCreateDate() != null) {
                viewHolder.tvDate.setText(DateUtil.getData(Long.parseLong(list.get(i).getCreateDate())));
            }
            // A parentId of "-1" shows 未回复 in btn_green; any other value, including null, shows
            // 已回复 in color_e84515.
            if ("-1".equals(list.get(i).getParentId())){
                //未回复
                viewHolder.tvType.setText("未回复");
                viewHolder.tvType.setTextColor(getResources().getColor(R.color.btn_green));
            }else {
                //已回复
                viewHolder.tvType.setText("已回复");
                viewHolder.tvType.setTextColor(getResources().getColor(R.color.color_e84515));
            }

            return view;
        }

        /**
         * Holds the three row text views bound by ButterKnife, so getView does not look them up
         * again for recycled rows.
         */
        class ViewHolder {
            @Bind(R.id.tv_name)
            TextView tvName;
            @Bind(R.id.tv_date)
            TextView tvDate;
            @Bind(R.id.tv_type)
            TextView tvType;

            public ViewHolder() {
            }
        }
    }
}
