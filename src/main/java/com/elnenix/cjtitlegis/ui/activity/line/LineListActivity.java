/*
 * Shows the stored Route records in a list and lets the user open, rename, delete or add routes.
 * The routes are read with LitePal into list, which the inner adapter renders. After each change
 * the database is written, then list is either reloaded or has the entry removed, before
 * notifyDataSetChanged. Adding and renaming happen in AddContentActivity, started for result with
 * request codes 1 and 2, and onActivityResult applies its answer. Tapping a row or its setting
 * area opens LineActivity for that route.
 */
package com.elnenix.cjtitlegis.ui.activity.line;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elnenix.cjmc.dbmodel.Route;
import cn.elnenix.cjmc.dbmodel.RouteLocation;

import com.elnenix.cjtitlegis.R;
import com.elnenix.cjtitlegis.ui.activity.AddContentActivity;
import com.elnenix.cjtitlegis.ui.activity.LineActivity;
import com.elnenix.cjtitlegis.ui.base.BaseActivity;
import com.elnenix.cjtitlegis.ui.dialog.AddDialog;
import com.elnenix.cjtitlegis.ui.dialog.DeleteDialog;

import java.util.List;

import org.litepal.crud.DataSupport;

public class LineListActivity extends BaseActivity {

    @Bind(R.id.listview)
    ListView listView;
    /**
     * Rows come in database order, and adapter positions index straight into this list. So it is
     * replaced or trimmed before every notifyDataSetChanged.
     */
    private List<Route> list;
    ShipMessagementAdapter adapter;
    DeleteDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linelist);
        ButterKnife.bind(this);
        initData();
    }

    @OnClick(R.id.iv_back)
    public void imgOnclick() {
        this.finish();
    }

    /**
     * Request code 1 marks an add. When it returns RESULT_OK, onActivityResult reloads the whole
     * list.
     */
    @OnClick(R.id.btn_add)
    public void btnOnclick() {
        Intent intent = new Intent();
        intent.setClass(LineListActivity.this,AddContentActivity.class);
        intent.putExtra("type","lineList");
        intent.putExtra("isAdd",true);
        startActivityForResult(intent,1);

    }

    /**
     * Loads all routes before setting the adapter, so getCount never runs on a null list. A row
     * tap passes the route's name as title and its id, as a string, as routeId.
     */
    private void initData() {
        list = DataSupport.findAll(Route.class);
        adapter = new ShipMessagementAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(LineListActivity.this,LineActivity.class);
                intent.putExtra("title",list.get(position).getName());
                intent.putExtra("routeId",String.valueOf(list.get(position).getId()));
                startActivity(intent);
            }
        });
    }
    /**
     * The text entered in the dialog becomes the name of the route at positon, and the list is
     * then reloaded so the row shows the new name.
     */
    public void dialog(final int positon){
        AddDialog add=new AddDialog(this, R.style.My_Dialog, "请输入航线名", new AddDialog.AddCallBack() {
            @Override
            public void search(String str) {
                ContentValues values=new ContentValues();
                values.put("name",str);
               DataSupport.update(Route.class,values,list.get(positon).getId());
                list=DataSupport.findAll(Route.class);
                adapter.notifyDataSetChanged();
            }
        });
        add.show();

    }
    /**
     * On confirm, deletes the route and every RouteLocation whose parentId equals the route's id.
     * It then removes the entry at the same position from list, so the adapter matches the
     * database without a new query.
     */
    private void showDeleteDialog(final int position) {
        dialog = new DeleteDialog(this, R.style.My_Dialog,"即将删除航线"+list.get(position).getName(), new DeleteDialog.deleteCallBack() {
            @Override
            public void deleteSelete() {
                DataSupport.delete(Route.class,list.get(position).getId());
                DataSupport.deleteAll(RouteLocation.class,"parentId=?", String.valueOf(list.get(position).getId()));
                list.remove(position);
                adapter.notifyDataSetChanged();

            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
       // Request code 2 is a rename: the result carries the new name and the route id, and a
       // missing id reads as 0. Code 1 is an add, which only needs a reload.
       if (resultCode==RESULT_OK&&requestCode==2){
           String name=data.getStringExtra("name");
           Long id=data.getLongExtra("id",0);
           ContentValues values=new ContentValues();
           values.put("name",name);
           DataSupport.update(Route.class,values,id);
           list=DataSupport.findAll(Route.class);
           adapter.notifyDataSetChanged();

       }else if (resultCode==RESULT_OK&&requestCode==1){
           list=DataSupport.findAll(Route.class);
           adapter.notifyDataSetChanged();

       }
    }


    /**
     * Renders list directly; getItemId returns the position, not the route id.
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
            // Rows are recycled. A view is inflated and bound only when convertView is null;
            // otherwise its holder comes back from the tag, and every field below is reset because
            // the row may have shown another route.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(LineListActivity.this).inflate(R.layout.activity_line_item, null);
                ButterKnife.bind(viewHolder, convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tvName.setText(list.get(position).getName());
            viewHolder.ll_setting.setVisibility(View.VISIBLE);
            viewHolder.tv_setting.setText("查看");
            // The listeners are set again on each call so that they capture this call's position;
            // a recycled row would otherwise act on its old route.
            viewHolder.llDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialog(position);
                }
            });
            // Opens the editor in edit mode with the current name as the hint and the route's id.
            // The answer returns under request code 2.
            viewHolder.llName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(LineListActivity.this,AddContentActivity.class);
                    intent.putExtra("type","lineList");
                    intent.putExtra("isAdd",false);
                    intent.putExtra("hint",list.get(position).getName());
                    intent.putExtra("id",list.get(position).getId());
                    startActivityForResult(intent,2);
                }
            });
            viewHolder.ll_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LineListActivity.this,LineActivity.class);
                    intent.putExtra("title",list.get(position).getName());
                    intent.putExtra("routeId",String.valueOf(list.get(position).getId()));
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            @Bind(R.id.tv_name)
            TextView tvName;
            @Bind(R.id.ll_delete)
            LinearLayout llDelete;
            @Bind(R.id.ll_name)
            LinearLayout llName;
            @Bind(R.id.ll_setting)
            LinearLayout ll_setting;
            @Bind(R.id.tv_setting)
            TextView tv_setting;
        }
    }
}
