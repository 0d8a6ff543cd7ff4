/*
 * Converts ship-related JSON responses into typed lists with Gson. Every method parses the text as
 * a JSON object, takes the "list" member as JSON text and reads it with a TypeToken for the target
 * element type; input that is not a JSON object or lacks "list" gives an empty list.
 */
package com.elnenix.cjtitlegis.biz;

import com.elnenix.cjtitlegis.models.ShipMessagementModel;
import com.elnenix.cjtitlegis.models.ShipModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShipBiz extends BaseBiz {
    //船舶列表
    public static List<ShipModel> getListData(String jsonData) {
        Gson gson = new GsonBuilder().create();
        // The anonymous subclass records List<ShipModel> so Gson creates ShipModel elements.
        TypeToken<List<ShipModel>> tt = new TypeToken<List<ShipModel>>() {
        };
        List<ShipModel> list = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            String local = jsonObject.getString("list"
            );
            list = gson.fromJson(local, tt.getType());
        } catch (JSONException e) {
            e.printStackTrace();
            // The catch covers only org.json failures; a Gson parse error on the list text
            // propagates to the caller.
            list = new ArrayList<>();
        }
        return list;
    }

    //船舶信息列表
    public static List<ShipMessagementModel> getListDataCB(String jsonData) {
        Gson gson = new GsonBuilder().create();
        TypeToken<List<ShipMessagementModel>> tt = new TypeToken<List<ShipMessagementModel>>() {
        };
        List<ShipMessagementModel> list = null;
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

    /**
     * Runs the same steps with the same ShipMessagementModel type as getListDataCB, so for equal
     * input both return the same parsed data.
     */
    public static List<ShipMessagementModel> geDnyinfoData(String jsonData) {
        Gson gson = new GsonBuilder().create();
        TypeToken<List<ShipMessagementModel>> tt = new TypeToken<List<ShipMessagementModel>>() {
        };
        List<ShipMessagementModel> list = null;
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
}
