/*
 * Keeps the friend-service endpoint paths, each already carrying a query string; setServer puts a
 * server base in front of every one, and until it runs each url is only the relative path.
 */
package com.tapsdk.friends.constants;

/**
 * 好友服务的接口, 服务器地址取自游戏的配置 (setServer)
 */
public enum ServerApi {
    QUERY_FRIEND("/friends/v1/mutual?format=json"),
    QUERY_FOLLOW("/friends/v1/followee?format=json"),
    QUERY_BLACK("/friends/v1/block?format=json"),
    QUERY_FANS("/friends/v1/follower?format=json");

    private final String path;

    // 查询串已经开始, 调用方接着加 "&limit=..."
    public String url;

    ServerApi(String path) {
        this.path = path;
        this.url = path;
    }

    /**
     * Builds each url from the stored path, so a second call replaces the old base instead of
     * stacking on it.
     */
    public static void setServer(String server) {
        for (ServerApi api : values()) {
            api.url = server + api.path;
        }
    }
}
