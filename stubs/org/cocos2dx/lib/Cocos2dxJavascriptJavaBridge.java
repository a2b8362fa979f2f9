// 替身: Cocos2d-x 的 Java 到 JS 桥。这里没有 JS 引擎, 只把交给它的脚本记到日志里(tag evalString)。
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String script) {
        Log.i("evalString", script);
    }
}
