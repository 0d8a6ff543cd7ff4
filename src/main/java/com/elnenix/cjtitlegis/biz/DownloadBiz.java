/*
 * Parses server JSON whose top-level object carries its records under a "list" key into typed
 * model lists using Gson. Both methods follow the same steps and fall back to an empty list when
 * the text is not a JSON object or has no "list" key.
 */
package com.elnenix.cjtitlegis.biz;

import com.elnenix.cjtitlegis.models.DownLoadModel;
import com.elnenix.cjtitlegis.models.NewMapJsonModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadBiz extends BaseBiz {
    public static List<DownLoadModel> getDownload(String jsonData) {
        Gson gson = new GsonBuilder().create();
        // The anonymous TypeToken subclass keeps the List<DownLoadModel> element type, so Gson
        // builds DownLoadModel objects rather than generic maps.
        TypeToken<List<DownLoadModel>> tt = new TypeToken<List<DownLoadModel>>() {
        };
        List<DownLoadModel> list = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            // getString returns the "list" value as JSON text, which Gson then parses a second
            // time.
            String local = jsonObject.getString("list");
            list = gson.fromJson(local, tt.getType());
        } catch (JSONException e) {
            e.printStackTrace();
            list = new ArrayList<>();
        }
        return list;
    }

    public static List<NewMapJsonModel> getDownloadList(String jsonData) {
        Gson gson = new GsonBuilder().create();
        TypeToken<List<NewMapJsonModel>> tt = new TypeToken<List<NewMapJsonModel>>() {
        };
        List<NewMapJsonModel> list = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            String local = jsonObject.getString("list");
            list = gson.fromJson(local, tt.getType());
        } catch (JSONException e) {
            e.printStackTrace();
            list = new ArrayList<NewMapJsonModel>();
        }
        return list;
    }
}
