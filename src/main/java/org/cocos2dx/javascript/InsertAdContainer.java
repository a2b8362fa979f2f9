/*
 * Wraps one ATInterstitial placement: loading starts on construction, and the SDK callbacks drive
 * the inherited status. show() plays the ad only when status is LOADED and the SDK reports it
 * ready. Otherwise it starts a new load unless one is already running, and the request itself is
 * not remembered, so the caller must ask again. After the ad closes the status is reset and a
 * fresh load begins, keeping an ad prepared for the next show().
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;

public class InsertAdContainer extends BaseAdContainer {
    String TAG = "xxx";

    ATInterstitial mInterstitialAd;

    public InsertAdContainer(String codeId) {
        super("插屏",codeId);

        mInterstitialAd = new ATInterstitial(AppActivity.appActivity, codeId);

        // The listener is attached before the first load, so the load callbacks reach it.
        mInterstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                status = AdStatus.LOADED;
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                Log.e(TAG, "onInterstitialAdLoadFail:" + adError.getFullErrorInfo());
                // Marks the status ERROR, so the next show() starts a new load.
                destroyAd();
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo entity) {
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo entity) {
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo entity) {
                // The shown ad is used up, so status is reset and the next one is preloaded.
                destroyAd();
                load();
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo entity) {

            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo entity) {

            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                Log.e(TAG, "onInterstitialAdVideoError:" + adError.getFullErrorInfo());
            }
        });

        load();
    }

    private void load()
    {
        status = AdStatus.LOADING;
        mInterstitialAd.load();
    }

    public void show() {
        Log.i(TAG, "status="+status);
        if(status == AdStatus.LOADED){
            // Status can be LOADED while the SDK has no ad ready; in that case the request is
            // dropped and a reload begins.
            if (mInterstitialAd.isAdReady()) {
                mInterstitialAd.show(AppActivity.appActivity);
            } else {
                load();
            }
        } else if(status != AdStatus.LOADING){
            load();
        }
    }

    private void destroyAd() {
        status = AdStatus.ERROR;
    }

}
