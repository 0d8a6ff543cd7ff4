/*
 * Turns a JSON response string into water-station models by reading the "list" field as text and
 * handing that text to Gson.
 */
package com.elnenix.cjtitlegis.biz;

import com.elnenix.cjtitlegis.models.SWModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser for the water-station response. It maps the "list" array of the response object.
 */
public class SWBiz extends BaseBiz {
    //水位站列表
    public static List<SWModel> getListData(String jsonData) {
        Gson gson = new GsonBuilder().create();
        TypeToken<List<SWModel>> tt = new TypeToken<List<SWModel>>() {
        };
        List<SWModel> list = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            // The array comes out as JSON text and is parsed a second time by Gson against the
            // list type token.
            String local = jsonObject.getString("list");
            list = gson.fromJson(local, tt.getType());
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON or a missing "list" key gives an empty list instead of null.
            list = new ArrayList<>();
        }
        return list;
    }
}
