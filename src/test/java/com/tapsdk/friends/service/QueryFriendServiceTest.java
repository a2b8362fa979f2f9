/*
 * Drives the singleton friend-query service against a local HTTP server. It checks the path and
 * query string each query builds, how a page of results is read, and how refusals, HTTP errors and
 * a missing config reach the callback. Results and errors come back on another thread, so the
 * callback pushes each one into a queue and every test waits on that queue. Before each test the
 * service is pointed at a fresh server, whose recorded requests the assertions then inspect.
 */
package com.tapsdk.friends.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tapsdk.friends.Callback;
import com.tapsdk.friends.constants.ServerApi;
import com.tapsdk.friends.entities.FriendRequestConfig;
import com.tapsdk.friends.entities.FriendResult;
import com.tapsdk.friends.exceptions.TDSFriendError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import zero.LocalServer;

public class QueryFriendServiceTest {
    /**
     * %s fills isLastPage with true or false; the page always holds one entry and nextSkip "s2".
     */
    private static final String PAGE = "{\"success\":true,\"data\":[{\"id\":\"7\",\"nickname\":\"小明\",\"avatar\":\"a.png\"}],"
            + "\"isLastPage\":%s,\"nextSkip\":\"s2\"}";

    /**
     * The same instance is shared by every test, so setUp must re-point it at each new server
     * through ServerApi.setServer.
     */
    private final QueryFriendService service = QueryFriendService.getInstance();
    /**
     * Holds both FriendResult and TDSFriendError values; each test casts to whichever outcome it
     * expects.
     */
    private final BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
    private final Callback<FriendResult> callback = new Callback<FriendResult>() {
        @Override
        public void onSuccess(FriendResult result) {
            answers.add(result);
        }

        @Override
        public void onFail(TDSFriendError error) {
            answers.add(error);
        }
    };
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        ServerApi.setServer(server.url());
    }

    @After
    public void tearDown() {
        server.close();
    }

    private Object answer() throws InterruptedException {
        // Returns null after 10 s with no answer. A callback that never fires therefore shows up
        // as a failed cast or a NullPointerException rather than a hung test.
        return answers.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void eachQueryReachesItsPathAndReadsItsPage() throws Exception {
        server.body = String.format(PAGE, false);
        FriendRequestConfig config = new FriendRequestConfig(20, new FriendRequestConfig.SortCondition("nickname"));
        service.queryMutualFriendList(config, "s 1", callback);
        FriendResult result = (FriendResult) answer();
        assertEquals("s2", result.nextSkip);
        assertEquals(1, result.friendInfos.size());
        assertEquals("7", result.friendInfos.get(0).id);
        assertEquals("小明", result.friendInfos.get(0).nickname);
        assertEquals("a.png", result.friendInfos.get(0).avatar);

        service.queryFolloweeList(config, null, callback);
        // Waiting for each answer before the next query keeps server.requests in call order for
        // the list check below.
        answer();
        service.queryFollowerList(config, "", callback);
        answer();
        service.queryBlockList(new FriendRequestConfig(5, null), "s2", callback);
        answer();
        // Worked cases: skip "s 1" is form-encoded as "s+1"; a null or empty skip drops the skip
        // parameter; a null sort condition drops sort_field; format=json always leads.
        assertEquals(Arrays.asList(
                "/friends/v1/mutual?format=json&limit=20&skip=s+1&sort_field=nickname",
                "/friends/v1/followee?format=json&limit=20&sort_field=nickname",
                "/friends/v1/follower?format=json&limit=20&sort_field=nickname",
                "/friends/v1/block?format=json&limit=5&skip=s2"), server.requests);
    }

    @Test
    public void lastPageHasNoNextSkip() throws Exception {
        server.body = String.format(PAGE, true);
        service.queryMutualFriendList(new FriendRequestConfig(20, null), null, callback);
        // Even though the body still carries "s2", isLastPage true yields a null nextSkip.
        assertNull(((FriendResult) answer()).nextSkip);
    }

    @Test
    public void refusalAndHttpErrorReachOnFail() throws Exception {
        server.body = "{\"success\":false,\"code\":4001,\"message\":\"未登录\"}";
        service.queryFolloweeList(new FriendRequestConfig(20, null), null, callback);
        TDSFriendError refusal = (TDSFriendError) answer();
        // With success false, the code and message from the body reach onFail.
        assertEquals(4001, refusal.code);
        assertEquals("未登录", refusal.message);

        // The refusal body is still set, yet with status 503 the error code is the HTTP status.
        server.status = 503;
        service.queryFolloweeList(new FriendRequestConfig(20, null), null, callback);
        assertEquals(503, ((TDSFriendError) answer()).code);
    }

    @Test
    public void missingConfigFailsWithoutRequest() throws Exception {
        service.queryMutualFriendList(null, null, callback);
        // The answer is awaited first, so the empty request list below shows the null config was
        // rejected before any HTTP call.
        assertEquals(TDSFriendError.INVALID_PARAM, ((TDSFriendError) answer()).code);
        assertTrue(server.requests.isEmpty());
    }
}
