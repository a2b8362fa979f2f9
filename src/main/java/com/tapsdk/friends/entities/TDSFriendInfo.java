/*
 * Friend record that can only be built through parseData, which copies id, nickname and avatar out
 * of a JSON object.
 */
package com.tapsdk.friends.entities;

import org.json.JSONObject;

public class TDSFriendInfo {
    public final String id;
    public final String nickname;
    public final String avatar;

    private TDSFriendInfo(String id, String nickname, String avatar) {
        this.id = id;
        this.nickname = nickname;
        this.avatar = avatar;
    }

    /**
     * A missing key gives an empty string, not null, because optString is used for each field.
     */
    public static TDSFriendInfo parseData(JSONObject object) {
        return new TDSFriendInfo(object.optString("id"), object.optString("nickname"), object.optString("avatar"));
    }
}
