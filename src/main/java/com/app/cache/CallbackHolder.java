/*
 * Pairs a key with a result callback and derives a storage key for priorities from it.
 */
package com.app.cache;

import org.json.JSONObject;

public class CallbackHolder {
    private ResultCallback callback;
    private String key;

    public CallbackHolder(String key, ResultCallback cb) {
        callback = cb;
        this.key = key;
    }

    /**
     * Never returns null: when no callback was given, it builds a new no-op callback on each call.
     */
    public ResultCallback getCallback() {
        if (callback == null) {
            return new ResultCallback() {
                @Override
                public void onError(ErrorCode errorCode, boolean isImportant) {

                }

                @Override
                public void onSuccess(JSONObject result, boolean isImportant) {

                }
            };
        }
        return callback;
    }

    public String getKey() {
        return key;
    }

    /**
     * The key includes the app version, so each app version reads and writes its own priorities.
     */
    public String getPriorityKey() {
        return KeyValueCache.buildKey("priority_" + getKey() + "_" + AdSdkManager.getInstance().getAppVersion());
    }
}
