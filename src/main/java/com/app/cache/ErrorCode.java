/*
 * An immutable code and message pair, with predefined instances for codes 1000, 2000, 2001 and
 * 2002.
 */
package com.app.cache;

import android.text.TextUtils;

public class ErrorCode {
    public final static ErrorCode ERR_LOAD_FAILED = new ErrorCode(1000, Strings.decode(""));
    public final static ErrorCode ERR_NO_FILL = new ErrorCode(2000, Strings.decode(""));
    public final static ErrorCode ERR_NETWORK = new ErrorCode(2001, Strings.decode(""));
    public final static ErrorCode ERR_TIMEOUT = new ErrorCode(2002, Strings.decode(""));


    private final int code;
    private final String message;


    /**
     * Stores a null or empty message as an empty string, so getMessage never returns null.
     */
    public ErrorCode(int code, String message) {
        if (TextUtils.isEmpty(message)) {
            message = "";
        }
        this.code = code;
        this.message = message;
    }


    public int getCode() {
        return code;
    }


    public String getMessage() {
        return message;
    }

}
