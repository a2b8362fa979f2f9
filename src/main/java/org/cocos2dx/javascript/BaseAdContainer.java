/*
 * Base class for ad holders: it keeps the ad slot id and a load status, and logs the slot id when
 * created.
 */
package org.cocos2dx.javascript;

import android.util.Log;

//广告容器的基类
public class BaseAdContainer {
    public enum AdStatus {
        LOADING,
        LOADED,
        ERROR
    }

    //广告位id
    protected String codeId;
    protected AdStatus status;

    /**
     * This constructor leaves status null; the name is used only in the log line.
     */
    public BaseAdContainer(String name, String codeId) {
        Log.i("xxx", name + "广告位：" + codeId);
        this.codeId = codeId;
    }
}
