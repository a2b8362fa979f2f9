// 替身: AnyThink/TopOn 广告 SDK 的广告信息, 项目只把它传来传去。
package com.anythink.core.api;

public class ATAdInfo {
}
