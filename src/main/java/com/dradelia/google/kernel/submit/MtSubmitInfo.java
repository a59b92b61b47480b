package com.dradelia.google.kernel.submit;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 角色信息类
 * @Description :  游戏上报的角色数据，键为 McjlConstants.SUBMIT_* （如 SUBMIT_ROLE_ID）
 */
public class MtSubmitInfo {

    /**
     * Kept in the order the game put them, so toString lists them the same way.
     */
    private final Map<String, String> data = new LinkedHashMap<>();

    /**
     * Sets one value, e.g. put(McjlConstants.SUBMIT_ROLE_ID, "10086"); a later put of the same key
     * replaces it.
     */
    public MtSubmitInfo put(String key, String value) {
        data.put(key, value);
        return this;
    }

    /**
     * Returns null for a key that was never put.
     */
    public String get(String key) {
        return data.get(key);
    }

    @Override
    public String toString() {
        // org.json drops keys whose value is null.
        try {
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, String> entry : data.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.toString();
    }
}
