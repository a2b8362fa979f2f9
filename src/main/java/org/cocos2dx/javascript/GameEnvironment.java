/*
 * Holds app-wide constants and static settings for the channel, the studio server address and the
 * current platform object, which any code can read or reassign.
 */
package org.cocos2dx.javascript;

public class GameEnvironment {
    //渠道标识
    public static final String ChannelTile = "taptap_and_";
    //文件
    public static final String QUICKGAMEFILE = "/qmsl3/quickgame.dat";
    //检测权限
    public static final boolean CHECKPERMISSIONS = false;
    //闪屏
    public static final boolean SPLASH = true;


    //当前的渠道
    public static  String channel = "taptap";
    //工作室服务器地址
    public static String studioServer = "https://tiny.studio.example";
    //当前的平台
    public static TapTapSDKPlatform mPlatform;
}
