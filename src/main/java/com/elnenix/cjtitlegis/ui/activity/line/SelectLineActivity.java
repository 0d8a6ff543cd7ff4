/*
 * Lets the user pick at most one route as the current one. The choice is kept in PreferenceCache
 * as a route id string, with -1 meaning none. selectNum starts as the stored id, initData turns it
 * into a list position, and row taps toggle it; the check image follows selectNum. On submit, the
 * preference is written only if the position differs from the starting one, and then the screen
 * closes.
 */
package com.elnenix.cjtitlegis.ui.activity.line;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elnenix.cjmc.dbmodel.Route;

import com.elnenix.cjtitlegis.R;
import com.elnenix.cjtitlegis.storage.PreferenceCache;
import com.elnenix.cjtitlegis.ui.base.BaseActivity;

import java.util.List;

import org.litepal.crud.DataSupport;

public class SelectLineActivity extends BaseActivity {
    @Bind(R.id.listview)
    ListView listView;
    private List<Route> list;
    ShipMessagementAdapter adapter;
    /**
     * selectNum is a position in list, or -1 for none, except before initData, when it briefly
     * holds a route id. initNum is the position on entry.
     */
    private int selectNum = -1,initNum=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_line);
        ButterKnife.bind(this);
        setTitleBar("选择航线");
         // The stored id must be a decimal integer string, or parseInt throws.
         selectNum = Integer.parseInt(PreferenceCache.getRouteId());
        initData();
        // Taken after initData, so it is a position and not an id.
        initNum=selectNum;
    }

    @OnClick(R.id.btn_subimt)
    public void btnOnclick() {
        // Example: a stored id of 7 with routes of ids 3, 7 and 9 gives initNum 1. Tapping row 1
        // clears the choice, so submit stores -1; tapping row 2 instead stores 9. If nothing
        // changed, nothing is written.
        if (initNum!=selectNum){
            if (selectNum!=-1){
                PreferenceCache.putRouteId(String.valueOf(list.get(selectNum).getId()));
            }else {
                PreferenceCache.putRouteId(String.valueOf(-1));
            }
        }
        this.finish();
    }


    private void initData() {

        list = DataSupport.findAll(Route.class);
        // turn the stored route id into its position in the list; a route no longer there selects nothing
        int num = -1, routeId = selectNum;
        selectNum = -1;
        for (Route aroute : list) {
            num++;
            if (routeId == aroute.getId()) {
                selectNum = num;
                break;
            }
        }
        adapter = new ShipMessagementAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // Tapping the selected row clears the choice, and any other row replaces it, so at
               // most one row is checked.
               if (selectNum==position){
                   selectNum=-1;
               }else{
                   selectNum=position;
               }
                adapter.notifyDataSetChanged();
            }
        });
    }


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
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(SelectLineActivity.this).inflate(R.layout.activity_select_line_item, null);
                ButterKnife.bind(viewHolder, convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tvName.setText(list.get(position).getName());
            if (selectNum==position){
                viewHolder.imgSelct.setVisibility(View.VISIBLE);
            }else {
                // Recycled rows must be reset here. INVISIBLE keeps the image's space, so the row
                // keeps its layout whether or not it is selected.
                viewHolder.imgSelct.setVisibility(View.INVISIBLE);

            }
            return convertView;
        }
        class ViewHolder {
            @Bind(R.id.tv_name)
            TextView tvName;
            @Bind(R.id.img_select)
            ImageView imgSelct;
        }
    }
}
