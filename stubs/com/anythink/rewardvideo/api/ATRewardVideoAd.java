// 替身: AnyThink/TopOn 广告 SDK 的激励视频。没有广告网络: 加载在调用返回后由主线程回调,
// 广告位为空则失败; show 播放一条立即结束的视频: 开始播放、发奖励、播放结束、关闭;
// Activity 正在结束时播放失败。
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (placementId == null || placementId.isEmpty()) {
                    listener.onRewardedVideoAdFailed(new AdError("placementId 为空"));
                } else {
                    ready = true;
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    /**
     * Runs every playback callback at once and grants the reward without showing a video; the real
     * SDK plays the video and rewards after viewing.
     */
    public void show(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        ATAdInfo info = new ATAdInfo();
        if (activity.isFinishing()) {
            listener.onRewardedVideoAdPlayFailed(new AdError("Activity 正在结束"), info);
            return;
        }
        listener.onRewardedVideoAdPlayStart(info);
        listener.onReward(info);
        listener.onRewardedVideoAdPlayEnd(info);
        listener.onRewardedVideoAdClosed(info);
    }
}
