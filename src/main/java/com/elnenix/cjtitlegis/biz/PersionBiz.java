/*
 * Turns server JSON responses into help, update, inbox and user-detail models with Gson. Each
 * method parses the text as a JSON object and reads its "list" member: the three list methods read
 * it as JSON text for a typed list, while getUserDetail requires it to be an object. Any
 * JSONException yields an empty fallback, either an empty list or a default-constructed
 * UserDetailModel; Gson errors are not caught here.
 */
package com.elnenix.cjtitlegis.biz;

import com.elnenix.cjtitlegis.models.HelpModel;
import com.elnenix.cjtitlegis.models.InBoxModel;
import com.elnenix.cjtitlegis.models.UpDataModel;
import com.elnenix.cjtitlegis.models.UserDetailModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersionBiz extends BaseBiz {
    //帮助信息列表
    public static List<HelpModel> getListData(String jsonData) {
        Gson gson = new GsonBuilder().create();
        // TypeToken keeps the HelpModel element type at runtime so Gson can build the list's
        // elements.
        TypeToken<List<HelpModel>> tt = new TypeToken<List<HelpModel>>() {
        };
        List<HelpModel> list = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            String local = jsonObject.getString("list");
            list = gson.fromJson(local, tt.getType());
        } catch (JSONException e) {
            e.printStackTrace();
            list = new ArrayList<>();
        }
        return list;
    }

    //系统更新列表信息
    public static List<UpDataModel> getUpdataListData(String jsonData) {
        Gson gson = new GsonBuilder().create();
        TypeToken<List<UpDataModel>> tt = new TypeToken<List<UpDataModel>>() {
        };
        List<UpDataModel> list = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            String local = jsonObject.getString("list"
            );
            list = gson.fromJson(local, tt.getType());
        } catch (JSONException e) {
            e.printStackTrace();
            list = new ArrayList<>();
        }
        return list;
    }

    public static List<InBoxModel> getInBoxListData(String jsonData) {
        Gson gson = new GsonBuilder().create();
        TypeToken<List<InBoxModel>> tt = new TypeToken<List<InBoxModel>>() {
        };
        List<InBoxModel> list = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            String local = jsonObject.getString("list"
            );
            list = gson.fromJson(local, tt.getType());
        } catch (JSONException e) {
            e.printStackTrace();
            list = new ArrayList<>();
        }
        return list;
    }

    public static UserDetailModel getUserDetail(String jsonData) {
        Gson gson = new GsonBuilder().create();
        UserDetailModel data = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            // getJSONObject throws when "list" is missing or is an array, so a list-shaped
            // response returns an empty UserDetailModel instead.
            JSONObject list=jsonObject.getJSONObject("list");
            // The object is turned back into text because Gson is given a string here, not an
            // org.json object.
            data= gson.fromJson(list.toString(),UserDetailModel.class);
        } catch (JSONException e) {
            e.printStackTrace();
            data=new UserDetailModel();
        }
        return data;
    }
}
