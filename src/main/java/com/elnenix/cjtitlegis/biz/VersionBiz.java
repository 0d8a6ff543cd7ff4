/*
 * Parses a version response into VersionapkModel, mapping the whole top-level object rather than a
 * "list" member.
 */
package com.elnenix.cjtitlegis.biz;

import com.elnenix.cjtitlegis.models.VersionapkModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionBiz extends BaseBiz {

    public static VersionapkModel getdata(String jsondata) {
        Gson gson = new GsonBuilder().create();
        VersionapkModel data = null;
        try {
            // Built only to check that the text is a JSON object; invalid text takes the catch and
            // returns an empty model.
            JSONObject jsonObject = new JSONObject(jsondata);
            data = gson.fromJson(jsonObject.toString(), VersionapkModel.class);
        } catch (JSONException e) {
            e.printStackTrace();
            data = new VersionapkModel();
        }
        return data;
    }
}
