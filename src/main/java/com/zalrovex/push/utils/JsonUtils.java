/*
 * Flattens a JSON object's top-level entries into a map of strings; nested values become their
 * JSON text.
 */
package com.zalrovex.push.utils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    // 传入json 返回map集合
    public static HashMap<String, String> toMap(JSONObject json){
        // Null input gives null, not an empty map.
        if (json==null) return null;
        Iterator<String> keys=json.keys();
        HashMap<String, String> map=new HashMap<>();

        while (keys.hasNext()) {
            String next = keys.next();
            try {
                // String.valueOf turns numbers into text, e.g. 3 becomes "3".
                map.put(next, String.valueOf(json.get(next)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return map;
    }


}
