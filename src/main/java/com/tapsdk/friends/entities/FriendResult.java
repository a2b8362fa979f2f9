/*
 * One page of friend results: the friends found, plus the skip token used to request the next
 * page.
 */
package com.tapsdk.friends.entities;

import java.util.List;

public class FriendResult {
    public final List<TDSFriendInfo> friendInfos;
    // 下一页的 skip, 最后一页为 null
    public final String nextSkip;

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * through here.
     */
    public FriendResult(List<TDSFriendInfo> friendInfos, String nextSkip) {
        this.friendInfos = friendInfos;
        this.nextSkip = nextSkip;
    }
}
