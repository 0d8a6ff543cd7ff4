/*
 * Shows the organization's ship fleets from the server and lets the user add, rename, delete or
 * open one. Every request builds a parameter map plus a sign entry: the same parameters joined as
 * name=value pairs in key order, followed by SIGN_KEY, then MD5-hashed. Xutils callbacks update
 * the shared list that the adapter reads directly, and each onFinished hides the waiting view.
 * Child screens report back through onActivityResult by request code: 1 for the add/edit screen, 2
 * for a fleet's detail screen, 3 for the login screen.
 */
package com.elnenix.cjtitlegis.ui.activity;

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

import com.elnenix.cjtitlegis.CJGISApp;
import com.elnenix.cjtitlegis.MtouConstants;
import com.elnenix.cjtitlegis.R;
import com.elnenix.cjtitlegis.biz.ShipBiz;
import com.elnenix.cjtitlegis.models.ShipModel;
import com.elnenix.cjtitlegis.models.UpdataLocationModel;
import com.elnenix.cjtitlegis.storage.PreferenceCache;
import com.elnenix.cjtitlegis.ui.base.BaseActivity;
import com.elnenix.cjtitlegis.ui.dialog.AddDialog;
import com.elnenix.cjtitlegis.ui.dialog.DeleteDialog;
import com.elnenix.cjtitlegis.utils.AlertUtil;
import com.elnenix.cjtitlegis.utils.DateUtil;
import com.elnenix.cjtitlegis.utils.Md5;
import com.elnenix.cjtitlegis.utils.httputils.Xutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 船队管理
 */
public class ShipActivity extends BaseActivity {
    // 签名密钥
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    /**
     * The single backing store for the adapter; it is cleared and refilled in place, never
     * reassigned, so the adapter always reads the current rows.
     */
    private List<ShipModel> list;
    @Bind(R.id.listview)
    ListView listView;
    ShipMessagementAdapter adapter;
    /**
     * Holds the most recent delete confirmation, replaced each time showDeleteDialog runs.
     */
    private DeleteDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ship);
        ButterKnife.bind(this);
        // Before the screen is built, records an UpdataLocationModel tagged "6" with the stored
        // location and current time through CJGISApp.
        UpdataLocationModel model = new UpdataLocationModel("6",PreferenceCache.getLocation(), DateUtil.getSystemData());
        CJGISApp.setUpLocationlIST(model);
        setTitleBar("船队管理");
        // The list must exist before the adapter is attached, because getCount reads list.size()
        // as soon as the ListView lays out.
        list = new ArrayList<>();
        adapter = new ShipMessagementAdapter();
        listView.setAdapter(adapter);
        // Tapping a row opens that fleet's detail screen with request code 2, so a RESULT_OK
        // result is passed on to this screen's caller in onActivityResult.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(ShipActivity.this, ShipMessagementActivity.class);
                intent.putExtra("shipTeamId", list.get(position).getId());
                startActivityForResult(intent, 2);
            }
        });
        // First load passes false, so no success toast is shown.
        getListData(false);
    }


    /**
     * Opens the shared add/edit screen in add mode; request code 1 makes a RESULT_OK result reload
     * the list with a toast.
     */
    @OnClick(R.id.btn_addship)
    public void btnclick() {
        Intent intent = new Intent();
        intent.setClass(this, AddContentActivity.class);
        intent.putExtra("type", "ship");
        intent.putExtra("isAdd", true);
        startActivityForResult(intent, 1);
    }

    /**
     * 船队管理列表
     */
    private void getListData(final boolean type) {
        // Fetches all fleets; the type flag only decides whether a success toast appears. Example
        // signed string with token "abc" and time 123:
        // "organizationId=100001&sessionId=abc&timeStamp=123" followed by SIGN_KEY.
        getWaitingView().show();
        Map<String, Object> maps = new HashMap<>();
        String url = MtouConstants.MATOU_URL + "/shipService/getShipTeamList?";
        String timStamp = String.valueOf(System.currentTimeMillis());
        maps.put("organizationId", "100001");
        maps.put("sessionId", PreferenceCache.getToken());
        maps.put("timeStamp", timStamp);
        String values = "organizationId=" + "100001" + "&sessionId=" + PreferenceCache.getToken() + "&timeStamp=" + timStamp;
        try {
            // If hashing throws, the stack trace is printed and the request is sent without a sign
            // entry.
            maps.put("sign", Md5.getMD5((values + SIGN_KEY).getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Xutils.getInstance().get(url, maps, new Xutils.XCallBack() {
            @Override
            public void onResponse(String data) {
                // A body equal to "1010" clears the stored token, phone and auto-login flag and
                // opens LoginActivity for result 3; a RESULT_OK from it reloads the list.
                if ("1010".equals(data)) {
                    PreferenceCache.putToken("");
                    PreferenceCache.putPhone("");
                    PreferenceCache.putAutoLogin(false);
                    Intent intent = new Intent(ShipActivity.this, LoginActivity.class);
                    intent.putExtra("type", true);
                    startActivityForResult(intent, 3);
                } else {
                    if (type) {
                        AlertUtil.t(ShipActivity.this, "更新数据成功");
                    }
                    // Clearing before refilling keeps the old rows from stacking with the new
                    // ones; the adapter sees the change when onFinished calls
                    // notifyDataSetChanged.
                    list.clear();
                    List<ShipModel> lists = ShipBiz.getListData(data);
                    for (ShipModel model : lists) {
                        list.add(model);
                    }
                }
            }

            @Override
            public void onFinished() {
                // Refreshing here rather than in onResponse also redraws after the login branch,
                // where the list is untouched.
                adapter.notifyDataSetChanged();
                getWaitingView().hide();
            }
        });
    }

    /**
     * 修改船队名字
     */
    private void upData(String name, int position) {
        // Renames the fleet at the given row. The id is read from list at call time and the new
        // name goes into the signed string as typed, with no encoding. On success it reloads the
        // whole list with a toast instead of editing the row locally.
        getWaitingView().show();
        Map<String, Object> maps = new HashMap<>();
        String url = MtouConstants.MATOU_URL + "/shipService/updateShipTeam?";
        String timStamp = String.valueOf(System.currentTimeMillis());
        maps.put("organizationId", "100001");
        maps.put("sessionId", PreferenceCache.getToken());
        maps.put("shipTeamId", list.get(position).getId());
        maps.put("shipTeamName", name);
        maps.put("timeStamp", timStamp);
        String values = "organizationId=" + "100001" + "&sessionId=" + PreferenceCache.getToken()
                + "&shipTeamId=" + list.get(position).getId() + "&shipTeamName=" + name + "&timeStamp=" + timStamp;

        try {
            maps.put("sign", Md5.getMD5((values + SIGN_KEY).getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Xutils.getInstance().get(url,maps, new Xutils.XCallBack() {
            @Override
            public void onResponse(String data) {
                if ("1010".equals(data)) {
                    PreferenceCache.putToken("");
                    PreferenceCache.putPhone("");
                    PreferenceCache.putAutoLogin(false);
                    Intent intent = new Intent(ShipActivity.this, LoginActivity.class);
                    intent.putExtra("type", true);
                    startActivityForResult(intent, 3);
                } else {
                    // The reload shows its own waiting view; this request's onFinished then calls
                    // hide as well.
                    getListData(true);
                }
            }

            @Override
            public void onFinished() {
                getWaitingView().hide();
            }
        });
    }

    /**
     * 添加船队名称
     */
    private void addtData(final String name) {
        // Creates a fleet with the given name. On success it shows a toast, records an
        // UpdataLocationModel tagged "7", then reloads the list without a second toast.
        getWaitingView().show();
        Map<String, Object> maps = new HashMap<>();
        String url = MtouConstants.MATOU_URL + "/shipService/addShipTeam?";
        String timStamp = String.valueOf(System.currentTimeMillis());
        maps.put("organizationId", "100001");
        maps.put("sessionId", PreferenceCache.getToken());
        maps.put("shipTeamName", name);
        maps.put("timeStamp", timStamp);
        String values = "organizationId=" + "100001" + "&sessionId=" + PreferenceCache.getToken() + "&shipTeamName=" + name + "&timeStamp=" + timStamp;

        try {
            maps.put("sign", Md5.getMD5((values + SIGN_KEY).getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Xutils.getInstance().get(url, maps, new Xutils.XCallBack() {
            @Override
            public void onResponse(String data) {
                if ("1010".equals(data)) {
                    PreferenceCache.putToken("");
                    PreferenceCache.putPhone("");
                    PreferenceCache.putAutoLogin(false);
                    Intent intent = new Intent(ShipActivity.this, LoginActivity.class);
                    intent.putExtra("type", true);
                    startActivityForResult(intent, 3);
                } else {
                    AlertUtil.t(ShipActivity.this, "添加船队成功");
                    UpdataLocationModel model = new UpdataLocationModel("7",PreferenceCache.getLocation(), DateUtil.getSystemData());
                    CJGISApp.setUpLocationlIST(model);
                    getListData(false);
                }
            }

            @Override
            public void onFinished() {
                getWaitingView().hide();
            }
        });
    }

    /**
     * 删除船队
     */
    private void deleteData(final int position) {
        // Deletes the fleet at the given row. Unlike the other requests, the sign comes from
        // Md5.EncoderByMd5 on the string rather than getMD5 on its UTF-8 bytes.
        getWaitingView().show();
        Map<String, Object> maps = new HashMap<>();
        String url = MtouConstants.MATOU_URL + "/shipService/deleteShipTeam?";
        String timStamp = String.valueOf(System.currentTimeMillis());
        maps.put("organizationId", "100001");
        maps.put("sessionId", PreferenceCache.getToken());
        maps.put("shipTeamId", list.get(position).getId());
        maps.put("timeStamp", timStamp);

        String values = "organizationId=" + "100001" + "&sessionId=" + PreferenceCache.getToken() + "&shipTeamId=" + list.get(position).getId() + "&timeStamp=" + timStamp;
        try {
            maps.put("sign", Md5.EncoderByMd5(values + SIGN_KEY));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Xutils.getInstance().get(url,maps, new Xutils.XCallBack() {
            @Override
            public void onResponse(String data) {
                if ("1010".equals(data)) {
                    PreferenceCache.putToken("");
                    PreferenceCache.putPhone("");
                    PreferenceCache.putAutoLogin(false);
                    Intent intent = new Intent(ShipActivity.this, LoginActivity.class);
                    intent.putExtra("type", true);
                    startActivityForResult(intent, 3);
                } else {
                    AlertUtil.t(ShipActivity.this, "删除数据成功");
                    // The row is dropped locally instead of reloading; position is the index
                    // captured when the dialog opened, so deleting row 2 of 5 leaves 4 rows with
                    // the later ones shifted up.
                    list.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinished() {
                getWaitingView().hide();
            }
        });
    }

    /**
     * One name-entry dialog serves both actions: type true routes the entered text to addtData,
     * false to upData for row positon.
     */
    public void dialog(final boolean type, final int positon) {
        AddDialog add = new AddDialog(this, R.style.My_Dialog, "请输入船队名", new AddDialog.AddCallBack() {
            @Override
            public void search(String text) {
                if (type) {
                    addtData(text);
                } else {
                    upData(text, positon);
                }
            }
        });
        add.show();
    }

    /**
     * Asks for confirmation with the fleet's name in the message; deleteData runs only from the
     * confirm callback.
     */
    private void showDeleteDialog(final int position) {
        dialog = new DeleteDialog(this, R.style.My_Dialog, "即将删除船队" + list.get(position).getShipTeamName() + "及船队中的船舶?", new DeleteDialog.deleteCallBack() {
            @Override
            public void deleteSelete() {
                deleteData(position);
            }
        });
        dialog.show();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1 and 3 both reload with a toast after a successful add/edit or re-login.
        if (resultCode == RESULT_OK && requestCode == 1) {
            getListData(true);
        } else if (resultCode == RESULT_OK && requestCode == 2) {
            // A fleet picked on the detail screen is passed up one more level: lat, lon and
            // SEL_SHIP_JSON are copied into this screen's result, and the screen closes.
            Intent intent = new Intent();
            String lat = data.getStringExtra("lat");
            String lon = data.getStringExtra("lon");
            String selJson=data.getStringExtra("SEL_SHIP_JSON");
            intent.putExtra("SEL_SHIP_JSON",selJson);
            intent.putExtra("lon", lon);
            intent.putExtra("lat", lat);
            setResult(RESULT_OK, intent);
            finish();
        } else if (resultCode == RESULT_OK && requestCode == 3) {
            getListData(true);
        }
    }

    /**
     * Reads the outer list directly, so rows reflect it after each notifyDataSetChanged; the item
     * id is simply the row position.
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
            // Inflates a row only when there is no view to recycle; the bound ViewHolder is stored
            // as the view's tag so a recycled row skips the id lookups.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(ShipActivity.this).inflate(R.layout.activity_ship_item, null);
                ButterKnife.bind(viewHolder, convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.tvName.setText(list.get(position).getShipTeamName());
            // Listeners are set again on every call, so a recycled row's buttons act on its
            // current position rather than the one it first showed.
            viewHolder.llDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialog(position);
                }
            });

            // Tapping the name opens the add/edit screen in edit mode with the current name as
            // hint and the fleet id; request code 1 reloads the list on RESULT_OK.
            viewHolder.llName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(ShipActivity.this, AddContentActivity.class);
                    intent.putExtra("type", "ship");
                    intent.putExtra("isAdd", false);
                    intent.putExtra("hint", list.get(position).getShipTeamName());
                    intent.putExtra("shipTeamId", list.get(position).getId());
                    startActivityForResult(intent, 1);

                }
            });
            return convertView;
        }

        /**
         * Its three fields are filled by ButterKnife.bind in getView and must be non-null before
         * the row text and listeners are set.
         */
        class ViewHolder {
            @Bind(R.id.tv_name)
            TextView tvName;
            @Bind(R.id.ll_delete)
            LinearLayout llDelete;
            @Bind(R.id.ll_name)
            LinearLayout llName;

        }
    }

}
