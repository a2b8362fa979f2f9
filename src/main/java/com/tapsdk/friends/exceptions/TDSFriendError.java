/*
 * Error value handed to onFail: a numeric code plus a message, created only through the two
 * factories.
 */
package com.tapsdk.friends.exceptions;

public class TDSFriendError {
    // 参数不对, 请求没有发出
    public static final int INVALID_PARAM = -2;

    public final int code;
    public final String message;

    private TDSFriendError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static TDSFriendError invalidParam(String message) {
        return new TDSFriendError(INVALID_PARAM, message);
    }

    /**
     * Takes any code as given, so a server code of -2 cannot be told apart from invalidParam.
     */
    public static TDSFriendError createError(int code, String message) {
        return new TDSFriendError(code, message);
    }
}
