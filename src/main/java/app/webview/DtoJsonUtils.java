/*
 * Converts between org.json objects and the map-like HttpDTOBase. dtoToJSONObject copies entries
 * out flatly, while parse and mapToBaseDto build a DTO tree, recursing into nested objects and
 * calling each other for objects inside arrays. Arrays are flattened: if any element is not an
 * object, the non-object elements are joined into one string that replaces the list.
 * strParseString pulls a method value out of an order string.
 */
package app.webview;

import com.dralelor.smartpay.sdk.entity.HttpDTOBase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DtoJsonUtils {


    /**
     * Values are copied as they are, not converted. An entry that JSONObject rejects is printed
     * and skipped, and a null value leaves its key out.
     */
    public static JSONObject dtoToJSONObject(HttpDTOBase object) {
        JSONObject json = new JSONObject();

        Set<Map.Entry<String, Object>> set = object.entrySet();
        Iterator<Map.Entry<String, Object>> iterator = set.iterator();
        for (Map.Entry<String, Object> entry : set) {
            try {
                json.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return json;
    }

    /**
     * JSONObject.NULL becomes null, nested objects recurse, and arrays become either a DTO list or
     * a joined string. For example, [{"a":1},{"b":2}] gives a two-item list, [1,"x",{"a":1}] gives
     * "1x" and drops the object, an empty array gives an empty list, and a null element joins as
     * "null".
     */
    public static HttpDTOBase mapToBaseDto(JSONObject jsonObject) throws Exception {
        HttpDTOBase result = new HttpDTOBase();
        Iterator<String> it = jsonObject.keys();
        while (it.hasNext()) {
            String key = it.next();
            Object value = jsonObject.get(key);
            if (value == JSONObject.NULL) {
                result.setValue(key, null);
            } else if (value instanceof JSONObject) {
                result.setValue(key, mapToBaseDto((JSONObject) value));
            } else if (value instanceof JSONArray) {
                List<HttpDTOBase> list = new ArrayList<HttpDTOBase>();
                String s = "";
                for (int i = 0; i < ((JSONArray) value).length(); i++) {
                    Object obj = ((JSONArray) value).opt(i);
                    if (obj instanceof JSONObject) {
                        list.add(parse(((JSONObject) obj).toString()));
                    } else {
                        if (s.equals("")) {
                            s = obj.toString();
                        } else {
                            s += "" + obj.toString();
                        }

                    }
                }
                if (s.equals("")) {
                    result.setValue(key, list);
                } else {
                    result.setValue(key, s);
                }
            } else {
                result.setValue(key, value);
            }
        }

        return result;
    }

    /**
     * 通用转换map值
     */
    public static HttpDTOBase parse(String str) throws Exception {
        // Unlike mapToBaseDto, top-level JSON nulls stay as the JSONObject.NULL sentinel. Bad JSON
        // text or any failure below is rethrown wrapped, with the original exception as the cause.
        HttpDTOBase baseResult = new HttpDTOBase();
        try {
            JSONObject json = new JSONObject(str);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = json.get(key);
                if (value instanceof JSONArray) {
                    List<HttpDTOBase> values = new ArrayList<HttpDTOBase>();
                    // 字符串、数字元素同 mapToBaseDto 一样拼成一个字符串
                    String s = "";
                    for (int i = 0; i < ((JSONArray) value).length(); i++) {
                        Object obj = ((JSONArray) value).opt(i);
                        if (obj instanceof JSONObject) {
                            values.add(parse(obj.toString()));
                        } else {
                            s += obj.toString();
                        }
                    }
                    baseResult.setValue(key, s.equals("") ? values : s);
                } else {
                    if (value instanceof JSONObject) {
                        baseResult.setValue(key, mapToBaseDto((JSONObject) value));
                    } else {
                        baseResult.setValue(key, value);
                    }
                }
            }
        } catch (JSONException e) {
            throw new Exception("", e);
        } catch (Exception e) {
            throw new Exception("", e);
        }
        return baseResult;
    }

    /**
     * Null or empty input is logged and returns the empty default. Otherwise the parts are scanned
     * for one whose first piece is "method", and that part's second piece is returned. Exceptions
     * during the scan are logged and also give the empty default.
     */
    public static String strParseString(String orderInfo) {
        String method = "";
        try {
            if (orderInfo == null || orderInfo.equals("")) {
                Logger.e("订单数据为空");
                return method;
            }
            String[] allstr = orderInfo.split("");
            for (String s : allstr) {
                String[] strarray = s.split("");
                if ("method".equals(strarray[0])) {
                    method = strarray[1];
                    break;
                }
            }

        } catch (Exception e) {
            Logger.e("");
        }
        return method;
    }
}
