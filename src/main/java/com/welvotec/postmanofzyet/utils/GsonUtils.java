/*
 * Converts between JSON text and Java objects, mostly with a new Gson per call, plus helpers built
 * on org.json's JSONArray and JSONObject. Several parsers catch failures, log them through
 * HbLogUtil and return null, an empty list or a partial list instead of throwing. jsonToBean,
 * jsonToMap and stringToArray catch nothing, so Gson errors reach the caller, including through
 * jsonToBeanList. jsonToBeanList splits an array with JSONArray and passes each element's text to
 * jsonToBean.
 */
package com.welvotec.postmanofzyet.utils;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GsonUtils {
    // json to bean
    public static <T> T getModelfromJson(String jsonString, Class<T> cls) {
        Gson gson = new Gson();
        T t = null;
        try {
            t = gson.fromJson(jsonString, cls);
        } catch (Exception e) {
            Log.e("jsonToBean Exception",e.getMessage());
            HbLogUtil.e(e.toString());
        }
        // Null when parsing failed, and also for empty input, which Gson maps to null.
        return t;
    }
    // obj to jsonstring
    public static String getJsonString(Object obj){
        Gson gson = new Gson();
        String c = null;
        try {
            c = gson.toJson(obj);
        } catch (Exception e) {
            // On failure the exception message is returned in place of JSON text.
            c=e.getMessage();
        }
        return c;
    }
    // json to list
    public static <T> ArrayList<T> getListfromJson(String json,
                                                       Class<T> cls) {
        Gson gson = new Gson();
        ArrayList<T> clslist = new ArrayList<T>();
        try {
            // getParameterized builds ArrayList<cls> at runtime, so elements become cls instances;
            // a raw ArrayList type would give maps.
            clslist = gson.fromJson(json, TypeToken.getParameterized(ArrayList.class, cls).getType());
        } catch (Exception e) {
            HbLogUtil.e(e.toString());
        }
        // A parse error leaves the empty list created above.
        return clslist;
    }


    /**
     * @param json
     * @return
     * @functionde 通过JsonArray获取List对象
     */
    public static <T> List<Map<String, Object>> getListMapFromJson(String json) {
        List<Map<String, Object>> jsonlist = new ArrayList<Map<String, Object>>();
        Gson gson = new Gson();

        try {
            // The anonymous TypeToken keeps the full generic type. Gson then fills the Object
            // values with its defaults, for example Double for numbers.
            jsonlist = gson.fromJson(json,
                    new TypeToken<List<Map<String, Object>>>() {
                    }.getType());
        } catch (Exception e) {
            HbLogUtil.e(e.toString());
        }
        return jsonlist;
    }

    /**
     * json字符串转JavaBean
     *
     * @param strJson   json字符串
     * @param classBean JavaBean
     * @return List集合
     */
    @SuppressWarnings("unchecked")
    public static  <T> T jsonToBeanList(String strJson, Class<?> classBean) {
        List list = new ArrayList();// 用于装载转换出来的JavaBean数据
        try {
            JSONArray array = new JSONArray(strJson);
            for(int i = 0; i < array.length(); i++){
                // For an object element, getString returns its JSON text, which jsonToBean parses
                // again.
                String json = array.getString(i);
                Object model = jsonToBean(json, classBean);
                list.add(model);
            }
        } catch (JSONException e) {
            // Elements added before the exception stay, so a partial list is returned.
            HbLogUtil.e(e.toString());
        }

        // The caller's T must be a List type, or the cast fails where the result is assigned.
        return (T) list;
    }

    /**
     * json字符串转JavaBean
     *
     * @param strJson   json字符串
     * @param classBean JavaBean类
     * @return 一个JavaBean对象
     */
    @SuppressWarnings("unchecked")
    public static  <T> T jsonToBean(String strJson, Class<?> classBean) {
        T bean = null;
        Gson gson = new Gson();
        // Null or empty text yields null without calling Gson.
        if (!TextUtils.isEmpty(strJson)) {
            bean = (T) gson.fromJson(strJson, classBean);
        }

        return bean;
    }


    /**
     * 根据key获取josn中的值
     * @param key
     * @param obj
     * @return
     */
    public static String getValue(String key, JSONObject obj){
        String msg = null;

        try {
            // A missing key gives null. getString turns non-string values into text, so 5 becomes
            // "5".
            if(obj.has(key)){
                msg=obj.getString(key);
            }

        } catch (Exception e) {

        }

        return msg;

    }

    /**
     * map转化为json字符串，只能解析String型数据
     * @return
     */
    public static String simpleMapToJsonStr(Map<String, String> map) {

        if (null!=map&&!map.isEmpty()) {

            String objtxt = "{";
            for (Object obj : map.keySet()) {
                // Keys and values are quoted as JSON strings, so {a=1, b=2} becomes {"a":"1","b":"2"}
                // and a quote, backslash or newline in them is escaped.
                objtxt+=JSONObject.quote(String.valueOf(obj))+":"+JSONObject.quote(String.valueOf(map.get(obj)))+",";
            }
            // Drops the trailing comma: {"a":"1", becomes {"a":"1"}. Because the map is non-empty,
            // at least one comma is present.
            objtxt=objtxt.substring(0, objtxt.length()-1)+"}";

            return objtxt;
        }else {
            // Returns the text null, not "{}", for a null or empty map.
            return "null";
        }
    }

    /**
     * json转Map
     * @param json
     * @return
     */
    public static Map jsonToMap(String json){
        Gson gson = new Gson();
        // The TypeToken fixes keys and values as String even though a raw Map is returned.
        return gson.fromJson(json, new TypeToken<Map<String, String>>() {}.getType());
    }
    /**
     * 把json字符串解析为单个对象，并包装成只含该对象的List
     */

    public static <T> List<T> stringToArray(String s, Class<T> clazz) {
        Gson gson = new Gson();
        // Parses the text as one clazz instance. Arrays.asList makes a fixed-size list of that
        // single element, so add and remove throw.
        return Arrays.asList(gson.fromJson(s, clazz));
    }
}
