/*
 * Manages one banner ad placement. It loads an ATBannerView into a FrameLayout and, on request,
 * adds that container to the activity content at a corner, an edge or the centre, chosen by dx and
 * dy. Loading and displaying are decoupled through isShowing: a show request made while loading or
 * after an error only sets the flag, and onBannerLoaded replays it with the saved position. Once
 * the banner is shown, onBannerShow places a close button over it. Pressing that button, a load
 * failure, the SDK close event or hide() tears down the container and sets the inherited status to
 * ERROR, so the next show() starts a fresh load.
 */
package org.cocos2dx.javascript;

import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.qimiaosenlin.survive.R;

public class BannerAdContainer extends BaseAdContainer implements ATBannerListener
{
    String TAG = "xxx";

    private ATBannerView adView;

    private FrameLayout mContainer;

    private boolean isShowing;

    //两次显示之间的最短间隔(毫秒)
    private long bannerTimerLimit = 30*1000;

    /**
     * Holds the time in ms of the last real display, and 0 means never shown, which disables the
     * throttle in show(). Example: after a display at t=0, a show at t=10 s returns early and one
     * at t=31 s proceeds.
     */
    private long lastTime = 0;

    /**
     * These hold the position from the latest accepted show(). dx and dy take -1, 0 or 1 and are
     * turned into gravity by the layout helpers, and onBannerLoaded replays all four.
     */
    private int offsetY = 0;
    private int offsetX = 0;
    private int dy = 0;
    private int dx = 0;
    /**
     * The button is built at field initialisation, so AppActivity.appActivity must already be set
     * when a banner container is constructed. The same button is reused for every display.
     */
    ImageButton closeBtn = new ImageButton(AppActivity.appActivity);

    /**
     * The constructor styles the close button with a fully transparent background and begins the
     * first load right away.
     */
    public BannerAdContainer(String codeId) {
        super("横幅",codeId);

        closeBtn.setImageResource(R.drawable.closebannerbtn);
        closeBtn.setContentDescription("关闭");
        closeBtn.setScaleType(ImageView.ScaleType.CENTER);
        closeBtn.setBackgroundColor(Color.TRANSPARENT);
        closeBtn.getBackground().setAlpha(0);

        load();
    }

    private void load()
    {
        // Status is set first so that a show() arriving during the load only records its request
        // instead of starting another load.
        status = AdStatus.LOADING;

        // Any previous banner view is released and the old container detached from the activity,
        // so each load works with a new ATBannerView and a new empty FrameLayout.
        if(adView != null){
            adView.destroy();
            adView = null;
        }

        if (mContainer != null) {
            ViewGroup parent = (ViewGroup)mContainer.getParent();
            if (parent != null) {
                parent.removeView(mContainer);
            }
            mContainer = null;
        }


        if (mContainer == null) {
            mContainer = new FrameLayout(AppActivity.appActivity);
        }


        // The placement id is the constructor argument passed to the base class, and load results
        // arrive through this object's ATBannerListener methods.
        adView = new ATBannerView(AppActivity.appActivity);
        adView.setPlacementId(codeId);

        //监听回调
        adView.setBannerAdListener(this);

        //加载
        adView.loadAd();
    }

    /**
     * Throttled requests return before isShowing or the position is touched, so they are not
     * replayed later.
     */
    public void show(final int dx,final int dy,final int offsetX,final int offsetY) {
        //真正显示时才记录时间,加载中的显示请求在加载成功后仍会显示
        if(lastTime != 0 && System.currentTimeMillis() - lastTime <= bannerTimerLimit){
            return;
        }

        //标记显示了,等加载成功会自动显示
        isShowing = true;

        //设置原点和偏移量
        this.dx=dx;
        this.dy=dy;
        this.offsetX=offsetX;
        this.offsetY=offsetY;

        // When LOADED, the banner is displayed now. Any other state except LOADING reloads, and
        // onBannerLoaded calls back into show() because isShowing is set. When LOADING, the flag
        // set above is enough.
        if(status == AdStatus.LOADED){
            if (adView != null) {
                lastTime = System.currentTimeMillis();
                //仍在显示则先移除, 再按新位置加回
                ViewGroup parent = (ViewGroup)mContainer.getParent();
                // removeAllViews also drops the banner and the close button from the container, so
                // both can be added again below despite Android's rule that a view has only one
                // parent.
                if (parent != null) {
                    mContainer.removeAllViews();
                    parent.removeView(mContainer);
                }
                // The container is 850 px wide with content height and placed by getLayoutParams;
                // the banner inside gets wrap-content params with the same gravity.
                AppActivity.appActivity.addContentView(mContainer, getLayoutParams());
                adView.setLayoutParams(getLayoutParamsAd());
                mContainer.addView(adView);
            }
        }else if(status != AdStatus.LOADING){
            load();
        }
    }

    /**
     * Unlike destroyAd, hide() also clears isShowing, so a later load will not bring the banner
     * back; status ERROR makes the next show() reload.
     */
    public void hide() {
        isShowing = false;
        //移除父组件
        if (mContainer != null) {
            ViewGroup parent = (ViewGroup)mContainer.getParent();
            if (parent != null) {
                mContainer.removeAllViews();
                parent.removeView(mContainer);
            }
            mContainer = null;
            adView.destroy();
            adView = null;
        }
        status = AdStatus.ERROR;
    }

    /**
     * Shared teardown for a load failure, the close button and the SDK close event; it leaves
     * isShowing as it is.
     */
    private void destroyAd() {
        //移除父组件
        if (mContainer != null) {
            ViewGroup parent = (ViewGroup)mContainer.getParent();
            if (parent != null) {
                mContainer.removeAllViews();
                parent.removeView(mContainer);
            }
            mContainer = null;
            adView.destroy();
            adView = null;
        }
        status = AdStatus.ERROR;
    }
    //加载后的回调
    @Override
    public void onBannerLoaded()
    {
        Log.e(TAG, "onBannerLoaded:");
        // Replays a pending request with the saved position; without one the banner stays loaded
        // but detached.
        status = AdStatus.LOADED;
        if(isShowing){
            this.show(this.dx,this.dy,this.offsetX,this.offsetY);
        }
    }

    @Override
    public void onBannerFailed(AdError adError)
    {
        Log.e(TAG, "onBannerFailed:" + adError.getFullErrorInfo());
        status = AdStatus.ERROR;
        // The failed view and container are dropped, and the next show() sees ERROR and starts a
        // new load.
        destroyAd();
    }

    @Override
    public void onBannerClicked(ATAdInfo entity)
    {
        Log.e(TAG, "onBannerClicked:");
    }

    @Override
    public void onBannerShow(ATAdInfo entity)
    {
        Log.e(TAG, "onBannerShow:");
        // This runs on each display. Removing the button first keeps addView from failing when the
        // button is already in this container, and bringToFront keeps it drawn above the banner.
        // If an exception is thrown here, it is printed and the banner stays up without the
        // button.
        try{
            mContainer.removeView(closeBtn);
            mContainer.addView(closeBtn,getLayoutParamsForClose());
            closeBtn.bringToFront();
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    destroyAd();
                }
            });
        }catch(Exception e ){
            e.printStackTrace();
        }
    }

    @Override
    public void onBannerClose(ATAdInfo entity)
    {
        Log.e(TAG, "onBannerClose:");
        isShowing = false;
        destroyAd();
    }

    @Override
    public void onBannerAutoRefreshed(ATAdInfo entity)
    {
        Log.e(TAG, "onBannerAutoRefreshed:");
    }

    @Override
    public void onBannerAutoRefreshFail(AdError adError)
    {
        Log.e(TAG, "onBannerAutoRefreshFail:" + adError.getFullErrorInfo());
    }

    /**
     * Maps dx to LEFT, CENTER_HORIZONTAL or RIGHT and dy to TOP, CENTER_VERTICAL or BOTTOM, ORing
     * the two; a value outside -1..1 adds no bits for that axis. Example: dx=0 and dy=1 give
     * CENTER_HORIZONTAL|BOTTOM, a banner centred at the bottom.
     */
    private FrameLayout.LayoutParams getLayoutParamsAd()
    {

        int gravity =0;
        //横向
        switch (this.dx){
            case -1:
                gravity |= Gravity.LEFT;
                break;
            case 0:
                gravity |= Gravity.CENTER_HORIZONTAL;
                break;
            case 1:
                gravity |= Gravity.RIGHT;
                break;
        }

        //竖向
        switch (this.dy){
            case -1:
                gravity |= Gravity.TOP;
                break;
            case 0:
                gravity |= Gravity.CENTER_VERTICAL;
                break;
            case 1:
                gravity |= Gravity.BOTTOM;
                break;
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);// (width, height);
        params.gravity = gravity;
        return params;
    }
    /**
     * Uses the same gravity mapping as getLayoutParamsAd but a fixed width of 850 px, for the
     * container placed in the activity.
     */
    private FrameLayout.LayoutParams getLayoutParams()
    {
        int gravity =0;
        //横向
        switch (this.dx){
            case -1:
                gravity |= Gravity.LEFT;
                break;
            case 0:
                gravity |= Gravity.CENTER_HORIZONTAL;
                break;
            case 1:
                gravity |= Gravity.RIGHT;
                break;
        }

        //竖向
        switch (this.dy){
            case -1:
                gravity |= Gravity.TOP;
                break;
            case 0:
                gravity |= Gravity.CENTER_VERTICAL;
                break;
            case 1:
                gravity |= Gravity.BOTTOM;
                break;
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(850, FrameLayout.LayoutParams.WRAP_CONTENT);// (width, height);
        params.gravity = gravity;

        return params;
    }

    /**
     * A 48 by 48 px box at the container's top-left corner holds the close button.
     */
    private FrameLayout.LayoutParams getLayoutParamsForClose()
    {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(48,48);// (width, height);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        return params;
    }


}
