// 替身: Cocos2d-x 引擎的 Cocos2dxActivity。这里没有引擎和 GL 线程, 交给 GL 线程的任务在主线程上执行。
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
