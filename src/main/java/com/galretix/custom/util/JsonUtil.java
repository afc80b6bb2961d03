/*
 * Helpers for reading server replies and loose JSON text. The two formJson methods check a
 * transport error code and the reply's status field, showing a toast on any failure. One extracts
 * the payload as a string; the other reports success as a boolean. The remaining methods parse or
 * convert values without throwing, falling back to empty objects, zero or a default label, and
 * copyParam copies non-empty fields of an object into a map by reflection.
 */
package com.galretix.custom.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.galretix.custom.ui.view.MyToast;

import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * @param errCode
     * 错误code，0 表示无错误
     */
    public static String formJson(Context context,int errCode,String str,String typeTeken){
        // Returns "0" for success when typeTeken is empty or null. Otherwise it returns data when
        // type matches typeTeken, with empty data becoming "[]" for array and "" for other types.
        // On a type mismatch it returns "[]" if typeTeken is array, else the msg text. Every
        // failure shows a toast and returns "".
        if (errCode == 0) {
            try {
                JSONObject json = new JSONObject(str);
                String msg = json.optString("msg");//获取后台返回的数据
                // getInt throws when status is missing, which lands in the catch and returns "".
                int status = json.getInt("status");
                String type = json.optString("type");
                if (status == 0) {//成功 0
                    if(TextUtils.isEmpty(typeTeken))//如果这个方法需要的是无返回的方法
                        return "0";
                    if (TextUtils.equals(type,typeTeken)) {
                        // Example: {status:0, type:"array", data:""} with typeTeken "array"
                        // returns "[]". A nested data object or array comes back as its JSON text.
                        msg = json.optString("data");
                        if(TextUtils.isEmpty(msg)){
                            if("array".equals(type))
                                msg = "[]";//给它一个初始值防止错误
                            else
                                msg = "";//给它一个初始值防止错误
                        }
                    } else {
                        if(typeTeken.equals("array")){
                            msg = "[]";//给它一个初始值防止错误
                        }else{
                            if(TextUtils.isEmpty(msg))
                                msg = "";//给它一个初始值防止错误
                        }

                    }
                    return msg;
                } else {
                    // A nonzero status shows the server's msg and falls through to the final
                    // return of "".
                    MyToast.showToast(context, msg);
                }
            } catch (JSONException e) {
                Log.e("错误信息", str);
                MyToast.showToast(context, "系统繁忙");
                return "";
            }
        } else {
            MyToast.showToast(context, str);
            return "";
        }
        return "";
    }

    /**
     * @param errCode
     * 错误code，0 表示无错误
     */
    public static boolean formJson(Context context,int errCode,String str){
        // True only when errCode and status are both 0; every failure path shows a toast first and
        // returns false.
        if (errCode == 0) {
            try {
                JSONObject json = new JSONObject(str);
                String msg = json.optString("msg");//获取后台返回的数据
                int status = json.getInt("status");
                json.optString("type");

                if (status == 0) {//成功 0
                    return true;
                } else {
                    MyToast.showToast(context, msg);
                }
            } catch (JSONException e) {
                Log.e("错误信息", str);
                MyToast.showToast(context, "系统繁忙");
            }
        } else {
            MyToast.showToast(context, str);
            return false;
        }
        return false;
    }

    public static JSONObject getJsonObject(String data) {
        JSONObject jo = null;
        // Never returns null: empty or unparseable text gives a new empty JSONObject.
        if(TextUtils.isEmpty(data)) {
            jo = new JSONObject();
        } else {
            try {
                jo = new JSONObject(data);
            } catch (JSONException e) {
                e.printStackTrace();
                jo = new JSONObject();
            }
        }
        return jo;
    }
    public static JSONArray getJsonArray(String data) {
        JSONArray ja = null;
        // Same fallback as getJsonObject, applied to arrays.
        if(TextUtils.isEmpty(data)) {
            ja = new JSONArray();
        } else {
            try {
                ja = new JSONArray(data);
            } catch (JSONException e) {
                e.printStackTrace();
                ja = new JSONArray();
            }
        }
        return ja;
    }
    public static int getInteger(String str) {
        int i=0;
        if(!TextUtils.isEmpty(str)){
            try {
                // Parses as a double so decimal text works, then the cast truncates toward zero:
                // "12.9" gives 12 and "-3.7" gives -3. Values beyond int range clamp to
                // Integer.MAX_VALUE or MIN_VALUE. Empty or unparseable text gives 0.
                double s = Double.parseDouble(str);
                i= (int)s;
            } catch (Exception e) {
            }
        }
        return i;
    }


    public static String getDistance(int distance) {
        String s;
        // km is the whole thousands and d the hundreds digit. Above 10 km only whole km are shown
        // (12345 gives 12km). From 1 to 10 km one decimal is shown unless it is 0 (1250 gives
        // 1.2km, 2050 gives 2km, 10500 gives 10.5km). Below 1000, metres are shown from 100 up
        // (450 gives 450m); anything less gives <100m, which includes every negative input.
        int km = distance/1000;
        int m = (distance)%1000;
        int d = (distance)%1000/100;
        if(km>10){
            s = ""+km+"km";
        }else if(km>0){
            if(d>0){
                s = ""+km+"."+d+"km";
            }else{
                s = ""+km+"km";
            }
        }else{
            if(d>0){
                s = ""+m+"m";
            }else{
                s = "<100m";
            }
        }
        return s;
    }

    /**
     * * 反射拷贝参数
     * @param bean 当前实体类
     * @param map 底层传的参数集合
     * @return Map<String,Object>
     */
    public static Map<String, Object> copyParam(Object bean, Map<String, Object> map) {
        // Only fields declared on the bean's own class are read, not inherited ones; setAccessible
        // lets private fields be read.
        Field[] field = bean.getClass().getDeclaredFields(); // 获取实体类的所有属性，返回Field数组
        if (field != null) {
            for (int j = 0; j < field.length; j++) { // 遍历所有属性
                String name = field[j].getName(); // 获取属性的名字
                field[j].setAccessible(true);
                try {
                    Object object_value = field[j].get(bean);
                    if (object_value != null) {
                        // Only non-empty Strings and nonzero Integers are copied, including int
                        // fields boxed by get, each keyed by field name. Other types and default
                        // values are skipped, and existing keys are overwritten. The given map is
                        // changed in place and returned.
                        if (object_value instanceof java.lang.String) {
                            if(!TextUtils.isEmpty(object_value.toString()))
                                map.put(name, object_value);
                        } else if (object_value instanceof Integer) {
                            if(Integer.parseInt(object_value.toString())!=0)
                                map.put(name, Integer.parseInt(object_value.toString()));
                        }
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }
}
