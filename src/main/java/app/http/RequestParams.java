/*
 * Collects request parameters and turns them into a signed JSON body. Each value is wrapped in
 * ParamValue with a flag that says whether it joins the signature. toRequestBody calls
 * buildParams, which adds the current token and timestamp and sorts the entries by key. It then
 * puts the values into a JSON object and builds the sign from the flagged scalar values. The
 * static helpers split a URL's query string into a map.
 */
package app.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import app.prefs.AppPrefs;
import app.util2.AppUtils;
import app.util2.Logger;
import app.util2.TimeUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestParams {

    /**
     * Raw map from parameter name to ParamValue; a later put with the same name replaces the
     * earlier value.
     */
    public Map params;

    public RequestParams() {
        this.params = new HashMap<>();
    }

    public void putInt(String paramName, int paramValue) {
        ParamValue pv = new ParamValue(paramValue, true);
        params.put(paramName, pv);
    }

    public void putLong(String paramName, long paramValue) {
        ParamValue pv = new ParamValue(paramValue, true);
        params.put(paramName, pv);
    }

    public void putArray(String paramName, JSONArray paramValue) {
        // Arrays are never signed: toRequestBody skips JSONArray values when building the sign
        // string whatever the flag says.
        ParamValue pv = new ParamValue(paramValue, false);
        params.put(paramName, pv);
    }

    public void putString(String paramName, String paramValue) {
        paramValue = AppUtils.nullToEmpty(paramValue);
        ParamValue pv = new ParamValue(paramValue, true);
        params.put(paramName, pv);
    }

    public void putPageParams(int pageNum, int pageSize) {
        ParamValue pv = new ParamValue(pageNum, true);
        params.put("pageNum", pv);
        pv = new ParamValue(pageSize, true);
        params.put("pageSize", pv);
    }

    public void addUserId() {
        String userId = AppPrefs.getUserId();
        // An empty or null user id adds no userId entry at all.
        if (!TextUtils.isEmpty(userId)) {
            ParamValue pv = new ParamValue(userId, true);
            params.put("userId", pv);
        }
    }

    public RequestBody toRequestBody() {
        // buildParams also writes token and timestamp into params, so calling toRequestBody twice
        // on one instance refreshes both.
        Map<String, ParamValue> m = this.buildParams();

        StringBuilder signString = new StringBuilder();

        JSONObject json = new JSONObject();
        for (Map.Entry<String, ParamValue> entry : m.entrySet()) {
            String key = entry.getKey();
            Object val = entry.getValue().getValue();
            // Only String, Integer, Long and Double values are signed when flagged. JSONArray and
            // JSONObject go into the body only, and null values or values of any other type are
            // left out of both.
            if (val instanceof String) {
                if (TextUtils.isEmpty((String) val)) {
                    val = "";
                }
                json.put(key, val);
                if(entry.getValue().isSigned()){
                    signString.append(val).append("&");
                }
            } else if (val instanceof Integer) {
                json.put(key, val);
                if(entry.getValue().isSigned()){
                    signString.append(val).append("&");
                }
            } else if (val instanceof Long) {
                json.put(key, val);
                if(entry.getValue().isSigned()){
                    signString.append(val).append("&");
                }
            } else if (val instanceof Double) {
                json.put(key, val);
                if(entry.getValue().isSigned()){
                    signString.append(val).append("&");
                }
            } else if (val instanceof JSONArray) {
                json.put(key, val);
            } else if (val instanceof JSONObject) {
                json.put(key, val);
            }
        }

        // The sign string is the flagged values in key order, each followed by &, between the
        // prefix and the suffix; keys are not part of it. For example, apiMethod="x", pageNum=1,
        // timestamp=T and token="k" give SIGN_PREFIX&x&1&T&k&SIGN_SUFFIX.
        signString.append("SIGN_SUFFIX");
        signString.insert(0, "SIGN_PREFIX&");

        // sign is added after the loop, so it is never part of its own input.
        json.put("sign", ErrorMessages.digest(signString.toString()));

        String requestBody = json.toJSONString();

        // the token is masked in the log
        JSONObject logged = (JSONObject) json.clone();
        // The body string was already serialised above, so replacing token in this copy changes
        // only the log line.
        logged.put("token", "***");
        Logger.logDebug("http", "| 【传参】" + logged.toJSONString());

        return RequestBody.create(MediaType.get("application/json; charset=utf-8"), requestBody);
    }

    public final Map<String, ParamValue> buildParams() {
        // An empty map is swapped for a fresh one just like a null one; either way it is empty
        // before token and timestamp are added.
        if (this.params == null || this.params.isEmpty()) {
            this.params = new HashMap<>();
        }

        String token = AppPrefs.getToken();
        ParamValue pv = new ParamValue(token, true);
        params.put("token", pv);
        pv = new ParamValue(TimeUtils.formatNow("yyyyMMddHHmmss"), true);
        params.put("timestamp", pv);

        // Keys sort in natural String order, so the sign follows case-sensitive key order, with
        // uppercase letters before lowercase.
        final Map<String, ParamValue> tree = new TreeMap<>((o1, o2) -> o1.compareTo(o2));
        tree.putAll(params);

        return tree;
    }

    public static Map<String, String> parseQueryParams(String url) {
        Map<String, String> map = new HashMap<>();

        String query = extractQuery(url);
        if (query != null) {

            String[] keyvals = query.split("[&]");
            for (String keyval : keyvals) {
                String[] kv = keyval.split("[=]");
                if (kv.length > 1) {
                    map.put(kv[0], kv[1]);
                } else if (!TextUtils.equals(kv[0], "")) {
                    map.put(kv[0], "");
                }
            }
        }

        return map;
    }

    public static String extractQuery(String url) {
        url = url.trim().toLowerCase();
        String[] parts = url.split("[?]");
        // Only the text between the first and second '?' is returned; a URL with no '?', or with
        // nothing after it, gives null.
        if (url.length() > 1 && parts.length > 1) {
            String query = parts[1];
            if (query != null) {
                return query;
            }
        }
        return null;
    }

    /**
     * 参数类
     */
    public static class ParamValue {
        public Object value;
        public boolean signed;

        public ParamValue(Object value, boolean signed) {
            this.value = value;
            this.signed = signed;
        }

        public Object getValue() {
            return value;
        }

        public boolean isSigned() {
            return signed;
        }
    }
}
