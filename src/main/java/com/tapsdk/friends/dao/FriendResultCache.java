/*
 * Eagerly created singleton; getInstance returns the same instance every time, and it holds no
 * other state.
 */
package com.tapsdk.friends.dao;

public class FriendResultCache {
    private static final FriendResultCache INSTANCE = new FriendResultCache();

    public static FriendResultCache getInstance() {
        return INSTANCE;
    }
}
