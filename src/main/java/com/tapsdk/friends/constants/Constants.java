/*
 * Declares the four relationship kinds: friend, follow, black and fan.
 */
package com.tapsdk.friends.constants;

public class Constants {
    public enum FriendType {
        FRIEND,
        FOLLOW,
        BLACK,
        FAN
    }
}
