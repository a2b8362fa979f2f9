/*
 * Wraps one rewarded-video placement and reports its progress to the script side as
 * NativeTS.native2ts events: rewardAdLoaded, rewardAdError, and rewardAdClose with a success flag.
 * show() clears success and marks a pending request. onReward sets success, and the close callback
 * reports it and then preloads the next ad. If a load is running, show() answers at once with
 * success false. In the error or not-ready state it reloads instead, and the pending flag makes
 * onRewardedVideoAdLoaded play the ad.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

public class RewardAdContainer extends BaseAdContainer{

    String TAG = "xxx";

    ATRewardVideoAd mRewardVideoAd;

    /**
     * A pending play request, cleared by destroyAd so that a failed load or a finished ad does not
     * trigger playback on the next load.
     */
    private boolean isShowing = false;

    /**
     * The reward result of the current play: show() resets it, only onReward sets it, and it is
     * read when the ad closes.
     */
    private boolean success;

    public RewardAdContainer(String codeId) {
        super("视频",codeId);

        mRewardVideoAd = new ATRewardVideoAd(AppActivity.appActivity, codeId);
        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                status = AdStatus.LOADED;
                NativeTS.native2ts("rewardAdLoaded");
                if(isShowing){
                    show();
                }
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                Log.e(TAG, "onRewardedVideoAdFailed:" + adError.getFullErrorInfo());
                status = AdStatus.ERROR;
                NativeTS.native2ts("rewardAdError");
                destroyAd();
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
                Log.e(TAG, "onRewardedVideoAdPlayFailed:" + adError.getFullErrorInfo());
                success = false;
                // A play failure reports a close with success false and leaves status ERROR
                // without reloading; the next show() starts the load.
                NativeTS.native2ts("rewardAdClose",new String[]{ "success","false" });
                destroyAd();
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                // Example: if the reward was granted and the ad then closed, success=true is sent;
                // if the ad closed before onReward, false is sent.
                NativeTS.native2ts("rewardAdClose",new String[]{ "success",success?"true":"false" });
                destroyAd();
                load();
            }

            //提供奖励
            @Override
            public void onReward(ATAdInfo entity) {
                success = true;
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
            }
        });

        load();
    }

    private void load()
    {
        status = AdStatus.LOADING;
        mRewardVideoAd.load();
    }

    public void show() {
        success = false;
        isShowing = true;
        Log.i(TAG, "status="+status);
        if(status == AdStatus.LOADED){
            if (mRewardVideoAd.isAdReady()) {
                mRewardVideoAd.show(AppActivity.appActivity);
            } else {
                load();
            }
        } else if(status == AdStatus.LOADING){
            // During loading the request is refused rather than queued, and the script is told at
            // once that no reward was given.
            isShowing = false;
            NativeTS.native2ts("rewardAdClose",new String[]{ "success","false" });
        } else {
            load();
        }
    }

    private void destroyAd() {
        status = AdStatus.ERROR;
        isShowing = false;
    }
}
