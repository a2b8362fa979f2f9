// 替身: AnyThink/TopOn 广告 SDK 的横幅。没有广告网络: 加载在调用返回后由主线程回调,
// 广告位为空则失败; 挂到窗口上时回调 onBannerShow。
package com.anythink.banner.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATBannerView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String placementId;
    private ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    /**
     * Any non-empty placement id loads here without a network request; the real SDK fetches an ad
     * and may report a load failure.
     */
    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (placementId == null || placementId.isEmpty()) {
                    listener.onBannerFailed(new AdError("placementId 为空"));
                } else {
                    listener.onBannerLoaded();
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onBannerShow(new ATAdInfo());
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
