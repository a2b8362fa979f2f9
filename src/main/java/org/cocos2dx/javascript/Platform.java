/*
 * Declares what a platform integration supplies to the game activity. This covers early and full
 * initialisation, SDK and anti-addiction setup, and login, logout and relogin. It also covers the
 * user centre, sharing, feedback, payment and other command-string calls, and exit. Each Activity
 * lifecycle event is forwarded with its context or intent.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface Platform {

    void preInit(Context context);

    void init(Context context);

    void initSDK(Activity activity);

    void checkAntiAddiction(Activity activity);

    boolean isLogined();
    
    void loginSucess();

    void loginCancel();

    void loginFail();

    void login();

    /**
     * This login variant takes the activity and a callback that receives a String on success or on
     * failure.
     */
    void login(Activity activity,LoginCallbacklistener loginCallbacklistener);

    void logout();

    void relogin();


    void enterUserCenter();

    void share();

    void feedBack();

    void showWebViewLogin();

    void pay(String cmd);

    void tongji(String cmd);

    void callTapjoyOffers(String cmd);

    void showBlind();

    void exitPlatform();

    //Activity 的生命周期
    void onCreate(Context context);

    void onRestart(Context context);

    void onStart(Context context);

    void onResume(Context context);

    void onPause(Context context);

    void onStop(Context context);

    void onDestroy(Context context);

    void onNewIntent(Intent intent);

    void onActivityResult(Context context, int requestCode, int resultCode, Intent data) ;

    /**
     * A callback for the activity-based login, with one method for each outcome.
     */
    interface LoginCallbacklistener{
        void success(String mOauthInfo);

        void fail(String mOauthInfo);
    }
}
