/*
 * Runs the game activity under Robolectric and feeds JSON commands through NativeTS.ts2native. It
 * checks the splash view, the three ad containers and the scripts sent back to JS. The bridge stub
 * only logs scripts, so replies to JS are read from evalString log entries. The local ts2native
 * helper idles the main looper after each command so posted work has run. Some tests call
 * NativeTS.ts2native directly to leave that work queued and observe the state in between.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.anythink.banner.api.ATBannerView;

import org.cocos2dx.javascript.BaseAdContainer.AdStatus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zero.Utils;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private static final String INIT = "{\"op\":\"initParams\",\"bannerId\":\"b1\",\"rewardId\":\"r1\",\"insertId\":\"i1\"}";
    /**
     * The banner test expects dx 1 and dy -1 to place the banner at Gravity.RIGHT | Gravity.TOP.
     */
    private static final String SHOW_BANNER = "{\"op\":\"showBannerAd\",\"dx\":1,\"dy\":-1,\"offsetX\":0,\"offsetY\":0}";
    private static final String SHOW_REWARD = "{\"op\":\"showRewardAd\"}";
    /**
     * success is the string "false", not a boolean; log comparisons match the script text exactly.
     */
    private static final String REWARD_FAILED = "{\"op\":\"rewardAdClose\",\"success\":\"false\"}";

    private AppActivity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the splash is already
        // attached.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Clears log entries written during setup, so log assertions see only the test's own
        // commands.
        ShadowLog.clear();
    }

    private static void ts2native(String jsonCode) {
        NativeTS.ts2native(jsonCode);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private FrameLayout content() {
        return activity.findViewById(android.R.id.content);
    }

    private List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static String script(String jsonCode) {
        // Builds the exact script text the bridge logs, with the JSON inside single quotes.
        return "Platforms.platformCtrl.native2ts('" + jsonCode + "')";
    }

    @Test
    public void startShowsSplashUntilReady() {
        assertSame(activity, AppActivity.appActivity);
        assertNotNull(Utils.assetManager);
        // The splash image is the only child of the content view until the "ready" op removes it.
        assertEquals(1, content().getChildCount());
        assertTrue(content().getChildAt(0) instanceof ImageView);

        ts2native("{\"op\":\"ready\"}");
        assertEquals(0, content().getChildCount());
    }

    @Test
    public void initParamsLoadsTheThreeContainers() {
        ts2native(INIT);
        assertEquals("b1", activity.bannerAdContainer.codeId);
        assertEquals("r1", activity.rewardAdContainer.codeId);
        assertEquals("i1", activity.insertAdContainer.codeId);
        assertEquals(AdStatus.LOADED, activity.bannerAdContainer.status);
        assertEquals(AdStatus.LOADED, activity.rewardAdContainer.status);
        assertEquals(AdStatus.LOADED, activity.insertAdContainer.status);
    }

    @Test
    public void badJsonAndUnknownOpAreOnlyLogged() {
        // Malformed JSON and an unknown op are each logged under tag "xxx". No containers are
        // created, the splash stays, and no script is sent to JS.
        ts2native("{op:");
        ts2native("{\"op\":\"dance\"}");
        assertTrue(logs("xxx").contains("解析 JSON 失败！"));
        assertTrue(logs("xxx").contains("未知 op：dance"));
        assertNull(activity.bannerAdContainer);
        assertEquals(1, content().getChildCount());
        assertTrue(logs("evalString").isEmpty());
    }

    @Test
    @Config(instrumentedPackages = "org.cocos2dx.javascript") // 让 System.currentTimeMillis 随 idleFor 前进
    public void bannerAskedWhileLoadingAppearsOnLoadWithCloseButton() {
        ts2native("{\"op\":\"ready\"}");
        // Called without idling, so the show request below arrives while the banner is still
        // loading; the banner then appears when the load completes.
        NativeTS.ts2native(INIT);
        ts2native(SHOW_BANNER);

        BannerAdContainer banner = activity.bannerAdContainer;
        FrameLayout container = (FrameLayout) content().getChildAt(0);
        assertEquals(Gravity.RIGHT | Gravity.TOP, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        assertTrue(container.getChildAt(0) instanceof ATBannerView);
        assertEquals(Gravity.RIGHT | Gravity.TOP, ((FrameLayout.LayoutParams) container.getChildAt(0).getLayoutParams()).gravity);
        // The close button is the second child of the banner's container, drawn over the banner
        // view.
        assertSame(banner.closeBtn, container.getChildAt(1));

        // 30 秒后再次显示, 横幅仍在屏幕上
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        ts2native(SHOW_BANNER);
        // A second show after 31 s adds no second container, and the close button stays in place.
        assertEquals(1, content().getChildCount());
        assertSame(banner.closeBtn, container.getChildAt(1));

        // Clicking close removes the whole container from the content view.
        banner.closeBtn.performClick();
        assertEquals(0, content().getChildCount());
    }

    @Test
    public void bannerHiddenByHideAndRefusedAgainWithin30s() {
        ts2native("{\"op\":\"ready\"}");
        ts2native(INIT);
        ts2native(SHOW_BANNER);
        assertEquals(1, content().getChildCount());

        ts2native("{\"op\":\"hideBannerAd\"}");
        assertEquals(0, content().getChildCount());

        ts2native(SHOW_BANNER);
        // A show within 30 s of hiding adds nothing, and the close button stays detached.
        assertEquals(0, content().getChildCount());
        assertNull(activity.bannerAdContainer.closeBtn.getParent());
    }

    @Test
    public void rewardVideoEndsInRewardAdClose() {
        // 加载中请求: 立即回失败, 加载完也不自行播放
        NativeTS.ts2native(INIT);
        ts2native(SHOW_REWARD);
        // List equality also proves order and absence: the failure reply precedes rewardAdLoaded,
        // and no playback script follows the load.
        assertEquals(Arrays.asList(script(REWARD_FAILED), script("{\"op\":\"rewardAdLoaded\"}")), logs("evalString"));

        ts2native(SHOW_REWARD);
        // Once loaded, a show request ends in rewardAdClose with success "true".
        assertTrue(logs("evalString").contains(script("{\"op\":\"rewardAdClose\",\"success\":\"true\"}")));
    }

    @Test
    public void rewardVideoThatFailsToPlayEndsInRewardAdClose() {
        ts2native(INIT);
        // Finishing the activity before the show makes playback fail, which is reported as
        // rewardAdClose with success "false".
        activity.finish();
        ts2native(SHOW_REWARD);
        assertTrue(logs("evalString").contains(script(REWARD_FAILED)));
    }

    @Test
    public void rewardVideoWithoutIdEndsInRewardAdError() {
        ts2native("{\"op\":\"initParams\",\"bannerId\":\"b1\",\"rewardId\":\"\",\"insertId\":\"i1\"}");
        // An empty rewardId puts the container in ERROR and sends rewardAdError without any show
        // request.
        assertEquals(AdStatus.ERROR, activity.rewardAdContainer.status);
        assertTrue(logs("evalString").contains(script("{\"op\":\"rewardAdError\"}")));
    }

    @Test
    public void interstitialShownWhenLoadedAndLoadedAgainAfterClose() {
        ts2native(INIT);
        InsertAdContainer insert = activity.insertAdContainer;

        // Without idling, the state between the show and the queued reload is visible: LOADING and
        // not ready, then LOADED and ready once the looper is idled.
        NativeTS.ts2native("{\"op\":\"showInsertAd\"}");
        assertEquals(AdStatus.LOADING, insert.status);
        assertFalse(insert.mInterstitialAd.isAdReady());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AdStatus.LOADED, insert.status);
        assertTrue(insert.mInterstitialAd.isAdReady());
    }
}
