/*
 * Wraps the server's JSON reply together with a flag saying whether the request itself went
 * through, and reads its fields with fallbacks rather than throwing.
 */
package com.tapsdk.friends.entities;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务器的应答: {"success":true,"data":[...]} 或 {"success":false,"code":N,"message":".."}
 */
public class NetResponse {
    private final JSONObject response;
    private final boolean requestSuccess;

    public NetResponse(JSONObject response, boolean requestSuccess) {
        this.response = response;
        this.requestSuccess = requestSuccess;
    }

    /**
     * Both must hold: the request went through and the body says success is true; a missing
     * success key counts as failure.
     */
    public boolean isSuccess() {
        return requestSuccess && response.optBoolean("success", false);
    }

    /**
     * Gives null when data is missing or is not an array.
     */
    public JSONArray getDataArray() {
        return response.optJSONArray("data");
    }

    /**
     * Gives 0 when code is missing or not numeric, while getMessage gives an empty string when
     * message is missing.
     */
    public int getErrorCode() {
        return response.optInt("code");
    }

    public String getMessage() {
        return response.optString("message");
    }
}
