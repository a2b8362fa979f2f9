/*
 * Carries JSON messages with an "op" field between the game's script layer and Android code.
 * Incoming messages are decoded on the UI thread and passed to activity methods or ad containers.
 * Outgoing messages are built as JSON text and run on the GL thread as a script call. Ad show and
 * hide requests do nothing until an initParams message has created the containers.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import zero.codec.JSON;

//提供native与js之间的交流功能
public class NativeTS {
    //js调用java代码
    public static void ts2native(final String jsonCode){
        // Hands the work to the UI thread, so ts2native returns before the message is decoded or
        // acted on.
        AppActivity.appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("xxx","ts2native 接收："+jsonCode);

                JSON json = new JSON();
                if( !json.decode(jsonCode) ){ Log.e("xxx","解析 JSON 失败！");return; }

                String op = json.getString("op");
                if(op.equals("ready")){
                    AppActivity.appActivity.ready();
                } else if(op.equals("initParams")){
                    // Each initParams message replaces all three containers with new ones built
                    // from the ids it carries.
                    AppActivity.appActivity.bannerAdContainer = new BannerAdContainer(json.getString("bannerId"));
                    AppActivity.appActivity.rewardAdContainer = new RewardAdContainer(json.getString("rewardId"));
                    AppActivity.appActivity.insertAdContainer = new InsertAdContainer(json.getString("insertId"));
                }else if(op.equals("showBannerAd")){
                    // The containers stay null until initParams has run, so an earlier show or
                    // hide request is silently dropped.
                    if( AppActivity.appActivity.bannerAdContainer != null ){
                        AppActivity.appActivity.bannerAdContainer.show(json.getInt("dx"),json.getInt("dy"),json.getInt("offsetX"),json.getInt("offsetY"));
                    }
                } else if(op.equals("hideBannerAd")){
                    if( AppActivity.appActivity.bannerAdContainer != null ){
                        AppActivity.appActivity.bannerAdContainer.hide();
                    }
                } else if(op.equals("showRewardAd")){
                    if( AppActivity.appActivity.rewardAdContainer != null ){
                        AppActivity.appActivity.rewardAdContainer.show();
                    }
                } else if(op.equals("showInsertAd")){
                    if( AppActivity.appActivity.insertAdContainer != null ){
                        AppActivity.appActivity.insertAdContainer.show();
                    }
                } else {
                    Log.e("xxx","未知 op："+op);
                }
            }
        });
    }

    //java调用js代码
    public static void native2ts(final String op) {
        // For op "x" this sends {"op":"x"}.
        _native2ts("{\"op\":\""+op+"\"}");
    }
    //java调用js代码
    public static void native2ts(final String op, String[] keyValues) {
        String pairs = "";
        // keyValues alternates keys and values and is read in steps of two. For {"a","1","b",null}
        // the pairs text becomes ,"a":"1","b":null.
        for( int i=0; i<keyValues.length; i+=2 ){
            pairs += ",\""+keyValues[i]+"\":"+( keyValues[i+1] == null ? "null" : "\""+keyValues[i+1]+"\"" );
        }
        _native2ts("{\"op\":\""+op+"\""+pairs+"}");
    }
    //java调用js代码
    private static void _native2ts(final String jsonCode) {
        // Queues the evaluation on the GL thread instead of running it on the caller's thread.
        AppActivity.appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.i("xxx","native2ts 发送："+jsonCode);
                // The JSON is wrapped in single quotes, so the receiving script function gets it
                // as one string argument.
                Cocos2dxJavascriptJavaBridge.evalString("Platforms.platformCtrl.native2ts('"+jsonCode+"')");
            }
        });
    }
}
