// 替身: AnyThink/TopOn 广告 SDK 的插屏。没有广告网络: 加载在调用返回后由主线程回调,
// 广告位为空则失败; show 播放一条立即结束的广告: 先回调展示, 再回调关闭。
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATInterstitial {
    private final String placementId;
    private ATInterstitialListener listener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (placementId == null || placementId.isEmpty()) {
                    listener.onInterstitialAdLoadFail(new AdError("placementId 为空"));
                } else {
                    ready = true;
                    listener.onInterstitialAdLoaded();
                }
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    /**
     * Fires show and then close at once, displaying nothing; the real SDK shows a full-screen ad
     * and reports close only when it is dismissed.
     */
    public void show(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        listener.onInterstitialAdShow(new ATAdInfo());
        listener.onInterstitialAdClose(new ATAdInfo());
    }
}
