/*
 * Builds signed request parameters. App id, app version, device id, SDK version, platform id and
 * channel go into a JSON object. toMap signs that object with the app's package name and signature
 * and returns it as the single entry of a map.
 */
package com.app.cache;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RequestParams implements ParamProvider {
    private final String packageName;
    private final String signature;
    private final int platformId;

    /**
     * Reads the package name, signature and platform id from the SDK config once, at construction.
     */
    public RequestParams(Context ctx, CallbackHolder holder) {
        packageName = AdSdkManager.getInstance().getConfig().getAppInfo().getPackageName();
        signature = AdSdkManager.getInstance().getConfig().getAppInfo().getSignature();
        platformId = AdSdkManager.getInstance().getConfig().getAppInfo().getPlatformId();
    }

    private JSONObject buildPayload() {
        JSONObject json = new JSONObject();
        // If a put throws, the exception is printed and the fields added so far are returned.
        try {
            json.put(Strings.decode(""), AdSdkManager.getInstance().getAppId());
            json.put(Strings.decode(""), AdSdkManager.getInstance().getAppVersion());
            json.put(Strings.decode(""), AdSdkManager.getInstance().getDeviceId());
            json.put(Strings.decode(""), AdSdkManager.getInstance().getSdkVersion());
            json.put(Strings.decode(""), String.valueOf(platformId));
            json.put(Strings.decode(""), AdSdkManager.getInstance().getChannel());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return json;
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        // If building or signing fails, the exception is printed and an empty map is returned
        // instead of throwing.
        try {
            JSONObject json = buildPayload();
            String data = Signer.sign(json.toString(), packageName, signature);
            map.put(Strings.decode(""), data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
