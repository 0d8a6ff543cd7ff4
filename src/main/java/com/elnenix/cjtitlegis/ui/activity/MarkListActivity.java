/*
 * Lists the map markers saved in a JSON file under the app's files directory and lets the user
 * add, edit, delete or jump to one. initMapMarkers reads the file into list, which the adapter
 * renders. Deleting rewrites the file from list through saveMarkers and broadcasts a refresh.
 * Adding and editing open MarkEditActivity with request code 1, and an OK result reloads the file.
 * Tapping a row's position area returns its coordinates to the caller and closes the screen.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elnenix.cjmc.dbmodel.MapMarker;
import cn.elnenix.cjmc.util.Constants;

import com.elnenix.cjtitlegis.CJGISApp;
import com.elnenix.cjtitlegis.R;
import com.elnenix.cjtitlegis.models.UpdataLocationModel;
import com.elnenix.cjtitlegis.storage.PreferenceCache;
import com.elnenix.cjtitlegis.ui.base.BaseActivity;
import com.elnenix.cjtitlegis.ui.dialog.DeleteDialog;
import com.elnenix.cjtitlegis.utils.DateUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class MarkListActivity extends BaseActivity {
	@Bind(R.id.listview)
	ListView listView;
	/**
	 * Shared by the loader, the adapter and the delete callback; row positions index straight into
	 * it.
	 */
	private  List<MapMarker> list = new ArrayList<>();
	ShipMessagementAdapter adapter;
	DeleteDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_marklist);
		CJGISApp.setUpLocationlIST(new UpdataLocationModel("15",PreferenceCache.getLocation(),DateUtil.getSystemData()));
		ButterKnife.bind(this);
		setTitleBar("标注管理");
		initData();
	}
	@OnClick(R.id.btn_add)
	public void btnOnclick(){
		Intent intent = new Intent();
		intent.setClass(this,MarkEditActivity.class);
		intent.putExtra("inform","1");
		// Request code 1 with RESULT_OK makes onActivityResult reload the list from the file.
		startActivityForResult(intent,1);

	}
	private void initData() {
		adapter = new ShipMessagementAdapter();
		listView.setAdapter(adapter);
		initMapMarkers();
	}

	/**
	 * 初始化本地界标信息
	 */
	private void initMapMarkers() {
		// Posting to a Handler on the main thread defers the read until onCreate has returned, but
		// the read still runs on the main thread.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				try {
					String filePath = CJGISApp.getAppContext().getFilesDir() + "/garrario_offline_map/mapmarkers.json";
					// The list is cleared even when no file exists, so a missing file leaves it
					// empty.
					list.clear();
					File markFile = new File(filePath);
					if (markFile.exists()) {//判断本地文件是否存在
						try {
							BufferedReader reader = new BufferedReader(new FileReader(new File(filePath)));
							try {
								// Only the first line is read. saveMarkers writes the whole array
								// as compact JSON without line breaks, so that one line holds
								// every marker.
								String mapMarkerJson = reader.readLine();//将读取到的内容进行反序列化
								Gson gson = new GsonBuilder().create();
								com.google.resting.json.JSONArray marks = new com.google.resting.json.JSONArray(mapMarkerJson);
								for (int i = 0; i < marks.length(); i++) {
									// Each array element is turned back into text and mapped to
									// MapMarker by Gson; null results are skipped.
									MapMarker mapMarker = gson.fromJson(marks.get(i).toString(), MapMarker.class);
									if (mapMarker != null) {
										list.add(mapMarker);
									}
								}
								adapter.notifyDataSetChanged();
							} catch (IOException e) {
								e.printStackTrace();
							} finally {
								reader.close();
							}
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	private void showDeleteDialog(final int position) {
		dialog = new DeleteDialog(this, R.style.My_Dialog, "即将删除标注" + list.get(position).getName(), new DeleteDialog.deleteCallBack() {

			@Override
			public void deleteSelete() {
				// position is the row index captured when the row was bound. The file is rewritten
				// from the shortened list before the view refreshes.
				list.remove(position);
				saveMarkers();
				adapter.notifyDataSetChanged();
			}
		});
		dialog.show();
	}

	/**
	 * 保存当前列表中界标信息 将界标信息写入本地文件
	 */
	private void saveMarkers() {
		String filePath = CJGISApp.getAppContext().getFilesDir() + "/garrario_offline_map/mapmarkers.json";
		File markFile = new File(filePath);
		if (markFile.exists()) {
			// The file is deleted and recreated because RandomAccessFile in "rw" mode does not
			// truncate, and a shorter new array would otherwise leave trailing bytes of the old
			// one.
			markFile.delete();
		}
		try {
			byte[] buf = new byte[1024];
			Gson gson = new GsonBuilder().create();
			markFile.createNewFile();
			ByteArrayInputStream bis = new ByteArrayInputStream(gson.toJson(list).toString().getBytes());
			int len = 0;
			RandomAccessFile fos = new RandomAccessFile(markFile, "rw");
			// Copies the JSON bytes in 1024-byte chunks; a 2500-byte array is written as 1024,
			// 1024 and 452 bytes.
			while ((len = bis.read(buf)) != -1) {
				fos.write(buf, 0, len);
			}
			bis.close();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The broadcast carries REFRESH_MARKER so receivers of this action can reload markers
		// after the file changes.
		Intent intent = new Intent("cn.elnenix.cjmc.intent.action.AisInfo");
		intent.putExtra("MESS_TYPE", Constants.MessageType.REFRESH_MARKER);
		CJGISApp.getAppContext().sendBroadcast(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK && requestCode == 1){
			initMapMarkers();
			// The reload is posted, so this notify runs before the new data is read.
			adapter.notifyDataSetChanged();
		}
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
			// Each row is inflated once and its holder is kept in the tag; recycled rows reuse
			// that holder.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(MarkListActivity.this).inflate(R.layout.activity_mark_item, null);
				ButterKnife.bind(viewHolder, convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tvName.setText(list.get(position).getName());
			viewHolder.tv_content.setText(list.get(position).getDescrib());
			// Listeners are replaced on every bind, so a recycled row acts on its current position
			// rather than the one it was first made for.
			viewHolder.llDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDeleteDialog(position);
				}
			});
			viewHolder.ll_position.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// The coordinates go back to the caller as strings in the lat and lon extras.
					intent.putExtra("lat","" + list.get(position).getLat());
					intent.putExtra("lon","" + list.get(position).getLon());
					setResult(RESULT_OK,intent);
					finish();
				}
			});
			viewHolder.ll_detail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MarkListActivity.this,MarkEditActivity.class);
					intent.putExtra("MAP_MARKER", list.get(position));
					startActivityForResult(intent,1);
				}
			});
			return convertView;
		}

		class ViewHolder {
			@Bind(R.id.tv_name)
			TextView tvName;
			@Bind(R.id.tv_content)
			TextView tv_content;
			@Bind(R.id.ll_delete)
			LinearLayout llDelete;
			@Bind(R.id.ll_position)
			LinearLayout ll_position;
			@Bind(R.id.ll_detail)
			LinearLayout ll_detail;
		}
	}
}
