package org.cocos2dx.javascript;

//TapTap 渠道的平台
public class TapTapSDKPlatform {
}
