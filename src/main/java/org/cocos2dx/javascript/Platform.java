package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface Platform {

    void preInit(Context mathActivity);

    void init(Context mathActivity);

    void initSDK(Activity mathActivity);

    void checkAntiAddiction(Activity mathActivity);

    boolean isLogined();
    
    void loginSucess();

    void loginCancel();

    void loginFail();

    void login();

    void login(Activity mathActivity,LoginCallbacklistener loginCallbacklistener);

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
    void onCreate(Context mathActivity);

    void onRestart(Context mathActivity);

    void onStart(Context mathActivity);

    void onResume(Context mathActivity);

    void onPause(Context mathActivity);

    void onStop(Context mathActivity);

    void onDestroy(Context mathActivity);

    void onNewIntent(Intent intent);

    void onActivityResult(Context mathActivity, int requestCode, int resultCode, Intent data) ;

    interface LoginCallbacklistener{
        void success(String mOauthInfo);

        void fail(String mOauthInfo);
    }
}
