// Stands in for the Resting REST client (com.google.resting), which Maven does not serve;
// written from the callers in src/main/java.
package com.google.resting.json;

import com.google.gson.Gson;

import java.util.Collection;

/**
 * A JSON object, handing the work on to Android's org.json. Objects and arrays got from it are views of the
 * same data, so changing them changes this object.
 */
public class JSONObject {

    private final org.json.JSONObject json;

    public JSONObject(String source) throws JSONException {
        try {
            json = new org.json.JSONObject(source);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    JSONObject(org.json.JSONObject json) {
        this.json = json;
    }

    public JSONObject getJSONObject(String name) throws JSONException {
        try {
            return new JSONObject(json.getJSONObject(name));
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    public JSONArray getJSONArray(String name) throws JSONException {
        try {
            return new JSONArray(json.getJSONArray(name));
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    /** The value as text; numbers and booleans are turned into text, objects and arrays into their JSON. */
    public String getString(String name) throws JSONException {
        try {
            return json.getString(name);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    public int getInt(String name) throws JSONException {
        try {
            return json.getInt(name);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    /** Removes the value and returns it, or null when there was none. */
    public Object remove(String name) {
        return JSONArray.wrap(json.remove(name));
    }

    /** Puts the collection as a JSON array; beans in it become JSON objects of their fields (as Gson writes them). */
    public JSONObject put(String name, Collection<?> value) throws JSONException {
        try {
            json.put(name, new org.json.JSONArray(new Gson().toJson(value)));
            return this;
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
