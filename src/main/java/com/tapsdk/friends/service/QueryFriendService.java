/*
 * Fetches one page of a friend, followee, follower or block list from the server and hands it back
 * through a callback. Each public query method picks a list type and forwards to one private
 * routine. That routine chooses the endpoint, appends the page size, paging cursor and sort field
 * to its URL, sends the request and turns the JSON reply into a FriendResult. Callers page by
 * passing null first, then each returned cursor, until the cursor comes back null. One shared
 * instance is reached through getInstance.
 */
package com.tapsdk.friends.service;

import com.tapsdk.friends.Callback;
import com.tapsdk.friends.constants.Constants;
import com.tapsdk.friends.constants.ServerApi;
import com.tapsdk.friends.dao.FriendResultCache;
import com.tapsdk.friends.entities.FriendRequestConfig;
import com.tapsdk.friends.entities.FriendResult;
import com.tapsdk.friends.entities.NetResponse;
import com.tapsdk.friends.entities.TDSFriendInfo;
import com.tapsdk.friends.exceptions.TDSFriendError;
import com.tapsdk.friends.net.JsonWithHeadRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryFriendService {

    private static final String FIRST_PAGE = "first_page";

    private final FriendResultCache friendResultCache;

    /**
     * Private, so the only instance is the one built by the enum holder below.
     */
    private QueryFriendService() {
        friendResultCache = FriendResultCache.getInstance();
    }

    /**
     * Shared worker for the four list queries; skip is the cursor from a previous FriendResult, or
     * null or empty for the first page.
     */
    private void queryFriendDataList(Constants.FriendType friendType,
                                     final FriendRequestConfig friendRequestConfig,
                                     String skip, final Callback<FriendResult> callback) {
        // Without a config there is no page size, so the call fails at once through the callback,
        // if there is one, and no request is sent.
        if (friendRequestConfig == null) {
            if (callback != null) {
                callback.onFail(TDSFriendError.invalidParam("invalid platform"));
            }
            return;
        }

        // FRIEND keeps the default friend endpoint, while FOLLOW, BLACK and FAN replace it with
        // their own.
        String defaultUrl = ServerApi.QUERY_FRIEND.url;
        switch (friendType) {
            case FRIEND:
                break;
            case FOLLOW:
                defaultUrl = ServerApi.QUERY_FOLLOW.url;
                break;
            case BLACK:
                defaultUrl = ServerApi.QUERY_BLACK.url;
                break;
            case FAN:
                defaultUrl = ServerApi.QUERY_FANS.url;
                break;
        }

        StringBuilder urlBuilder = new StringBuilder(defaultUrl);
        // Each parameter is appended with a leading ampersand; for example, page size 20 and skip
        // "a b" add "&limit=20&skip=a+b".
        urlBuilder.append("&limit=").append(friendRequestConfig.getPageSize());
        try {
            if (skip != null && skip.length() > 0) {
                // The cursor is encoded so characters such as spaces or ampersands cannot break
                // the query string.
                String encodedSkip = URLEncoder.encode(skip, "utf-8");
                urlBuilder.append("&skip=").append(encodedSkip);
            }
            // Sorting is optional, and with no sort condition no sort_field parameter is sent.
            if (friendRequestConfig.getSortCondition() != null) {
                String encodedSortField = URLEncoder.encode(friendRequestConfig.getSortCondition().getValue(), "utf-8");
                urlBuilder.append("&sort_field=").append(encodedSortField);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url = urlBuilder.toString();
        JsonWithHeadRequest request = new JsonWithHeadRequest(url, new JsonWithHeadRequest.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                NetResponse res = new NetResponse(response, true);
                if (res.isSuccess()) {
                    // nextSkip stays null on the last page
                    String nextSkip = null;
                    // A missing isLastPage flag counts as false, so the reply's nextSkip is read;
                    // on the last page the result carries a null cursor, which tells the caller to
                    // stop.
                    if (!response.optBoolean("isLastPage", false)) {
                        nextSkip = response.optString("nextSkip");
                    }

                    List<TDSFriendInfo> friendInfos = new ArrayList<>();
                    JSONArray jsonArray = res.getDataArray();
                    // A missing or empty data array yields an empty list rather than a failure.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0, count = jsonArray.length(); i < count; i++) {
                            JSONObject object = jsonArray.optJSONObject(i);
                            TDSFriendInfo friendInfo = TDSFriendInfo.parseData(object);
                            friendInfos.add(friendInfo);
                        }
                    }

                    FriendResult result = new FriendResult(friendInfos, nextSkip);
                    if (callback != null) callback.onSuccess(result);
                } else {
                    // A reply marked unsuccessful is reported with the server's own error code and
                    // message.
                    if (callback != null) callback.onFail(TDSFriendError.createError(res.getErrorCode(), res.getMessage()));
                }
            }
        }, new JsonWithHeadRequest.ErrorListener() {
            @Override
            public void onErrorResponse(int errorCode, String errorMessage) {
                // Errors raised by the request layer itself arrive here instead and are passed on
                // with their code and message.
                if (callback != null) callback.onFail(TDSFriendError.createError(errorCode, errorMessage));
            }
        });
        // Nothing is returned from this method; the outcome reaches the caller only through the
        // callback.
        request.execute();
    }

    /**
     * 获取关注的数据分页接口，需要设置分页大小
     */
    public void queryFolloweeList(FriendRequestConfig requestConfig, final String skip,
                                  final Callback<FriendResult> callback) {
        queryFriendDataList(Constants.FriendType.FOLLOW, requestConfig, skip, callback);
    }

    /**
     * 获取好友的分页接口，需要设置分页大小
     */
    public void queryMutualFriendList(FriendRequestConfig requestConfig, String skip,
                                      final Callback<FriendResult> callback) {
        queryFriendDataList(Constants.FriendType.FRIEND, requestConfig, skip, callback);
    }

    /**
     * 获取粉丝的分页接口，需要设置分页大小
     */
    public void queryFollowerList(FriendRequestConfig requestConfig, String skip,
                                  final Callback<FriendResult> callback) {
        queryFriendDataList(Constants.FriendType.FAN, requestConfig, skip, callback);
    }

    /**
     * 获取拉黑的分页接口，需要设置分页大小
     */
    public void queryBlockList(FriendRequestConfig requestConfig, String skip,
                               final Callback<FriendResult> callback) {
        queryFriendDataList(Constants.FriendType.BLACK, requestConfig, skip, callback);
    }

    /**
     * The instance is created when the enum holder is first initialized, which the JVM does once
     * under class-initialization locking, so concurrent first calls get the same object.
     */
    public static QueryFriendService getInstance() {
        return Single.INSTANCE.service;
    }

    private enum Single {
        INSTANCE;

        QueryFriendService service;

        Single() {
            service = new QueryFriendService();
        }
    }
}
