/*
 * Answers a server call with an error code or a JSON result, each together with the call's
 * importance flag.
 */
package com.app.cache;

import org.json.JSONObject;

public interface ResultCallback {
    void onError(ErrorCode errorCode, boolean isImportant);

    void onSuccess(JSONObject result, boolean isImportant);
}
