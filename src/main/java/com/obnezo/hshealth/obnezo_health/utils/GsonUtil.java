/*
 * Static helpers around one shared Gson that turn objects into JSON and JSON into beans, lists and
 * maps. org.json readers also pull status_code, message and data from a response object. getCode
 * and getCodes store a message in a static field that getMessgae returns, so the message read
 * belongs to whichever of those two ran last, on any thread.
 */
package com.obnezo.hshealth.obnezo_health.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GsonUtil {
    private static Gson gson = null;
    private static String messgae;

    static {
        // Runs once at class load, so gson is set before any method can run and the null checks in
        // the methods always pass.
        if (gson == null) {
            gson = new Gson();
        }
    }

    private GsonUtil() {
    }

    /**
     * 转成json
     */
    public static String GsonString(Object object) {
        String gsonString = null;
        if (gson != null) {
            gsonString = gson.toJson(object);
        }
        return gsonString;
    }

    /**
     * 转成bean
     */
    public static <T> T GsonToBean(String gsonString, Class<T> cls) {
        T t = null;
        if (gson != null) {
            t = gson.fromJson(gsonString, cls);
        }
        return t;
    }

    /**
     * 转成list
     * The element type comes from cls, since T itself is erased at run time.
     */
    public static <T> List<T> GsonToList(String gsonString, Class<T> cls) {
        List<T> list = null;
        if (gson != null) {
            list = gson.fromJson(gsonString, TypeToken.getParameterized(List.class, cls).getType());
        }
        return list;
    }

    /**
     * Parses the text as a JSON array and converts each element to cls in turn; for example,
     * [{"a":1},{"a":2}] gives two objects. Null input gives an empty list, not null, and text that
     * is not an array makes getAsJsonArray throw IllegalStateException.
     */
    public static <T> List<T> getDataList(String jsonData, Class<T> cls) {
        List<T> datas = new ArrayList<T>();
        if (jsonData == null) {
            return datas;
        }
        final JsonParser parser = new JsonParser();
        JsonArray jsonArray = parser.parse(jsonData).getAsJsonArray();
        for (JsonElement obj : jsonArray) {
            datas.add(gson.fromJson(obj, cls));
        }
        return datas;
    }

    /**
     * 转成list中有map的
     */
    public static <T> List<Map<String, T>> GsonToListMaps(String gsonString, Class<T> cls) {
        List<Map<String, T>> list = null;
        if (gson != null) {
            // Builds the type List<Map<String, cls>> at run time; for example, [{"k":1.5}] with
            // Float gives one map from k to 1.5.
            list = gson.fromJson(gsonString, TypeToken.getParameterized(List.class,
                    TypeToken.getParameterized(Map.class, String.class, cls).getType()).getType());
        }
        return list;
    }

    /**
     * 转成map的
     */
    public static <T> Map<String, T> GsonToMaps(String gsonString, Class<T> cls) {
        Map<String, T> map = null;
        if (gson != null) {
            map = gson.fromJson(gsonString, TypeToken.getParameterized(Map.class, String.class, cls).getType());
        }
        return map;
    }

    /**
     * 从最外层的json中获取status_code
     * return status_code
     */
    public static int getCode(String json) {
        int status_code = 0;
        try {
            JSONObject obj = new JSONObject(json);
            status_code = obj.getInt("status_code");
            messgae = "请求数据异常";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status_code;
    }

    /**
     * 从最外层的json中获取status_code
     * return status_code
     */
    public static int getCodes(String json) {
        int status_code = 0;
        try {
            JSONObject obj = new JSONObject(json);
            status_code = obj.getInt("status_code");
            messgae = obj.getString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status_code;
    }

    /**
     * Returns null when the JSON does not parse or has no data array.
     */
    public static JSONArray getJsonArray(String json) {
        JSONArray jsonArray = null;
        try {
            JSONObject obj = new JSONObject(json);
            jsonArray = obj.getJSONArray("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    public static String getMessgae() {
        return messgae;
    }
}
