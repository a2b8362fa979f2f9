/*
 * Main Cocos2d-x activity: when created, it stores itself in a static field, passes the asset
 * manager to Utils, and, when GameEnvironment.SPLASH is set, lays a full-screen splash image over
 * the content until ready removes it.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qimiaosenlin.survive.R;

import org.cocos2dx.lib.Cocos2dxActivity;

import zero.Utils;

//游戏的启动界面
public class AppActivity extends Cocos2dxActivity {
    public static AppActivity appActivity;

    public BannerAdContainer bannerAdContainer;
    public RewardAdContainer rewardAdContainer;
    public InsertAdContainer insertAdContainer;

    //闪屏
    private ImageView splashView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static reference lets other code reach this activity without being handed it.
        appActivity = this;
        Utils.assetManager = getAssets();

        if (GameEnvironment.SPLASH) {
            splashView = new ImageView(this);
            splashView.setImageResource(R.drawable.splash);
            splashView.setScaleType(ImageView.ScaleType.FIT_XY);
            // addContentView puts the splash on top of the existing content, and FIT_XY stretches
            // the image to fill the whole screen.
            addContentView(splashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    //js 准备好了,移除闪屏
    public void ready() {
        // The null check makes repeated calls harmless, and when SPLASH is off there is nothing to
        // remove; clearing the field afterwards makes the removal happen only once.
        if (splashView != null) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
            splashView = null;
        }
    }
}
