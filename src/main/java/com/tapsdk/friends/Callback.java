/*
 * Delivers a call's outcome: onSuccess with the result, or onFail with a TDSFriendError.
 */
package com.tapsdk.friends;

import com.tapsdk.friends.exceptions.TDSFriendError;

public interface Callback<T> {
    void onSuccess(T result);

    void onFail(TDSFriendError error);
}
