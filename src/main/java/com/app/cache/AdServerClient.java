/*
 * Sends tracked events and placement reports to the ad server. Both go through post, which builds
 * a JSON body from the device request params, the app credentials and the request's own fields,
 * runs the blocking HTTP call on the background pool, and returns to the main thread for the
 * callback. Success hands the parsed reply to AdSdkManager.onConfig whatever the path; failure
 * hands the error code and message to onError.
 */
package com.app.cache;

import android.content.Context;

import app.core.ThreadDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

/**
 * Posts the signed payload and the request's fields to the ad server (its address is the
 * string resource ad_server_url) and hands its JSON answer to AdSdkManager.onConfig, or a
 * failure to AdSdkManager.onError.
 */
public class AdServerClient {
    public static final String PATH_TRACK = "/ad/track";
    public static final String PATH_REPORT = "/ad/report";
    private static volatile AdServerClient instance;

    public static AdServerClient getInstance() {
        if (instance == null) {
            synchronized (AdServerClient.class) {
                if (instance == null) {
                    instance = new AdServerClient();
                }
            }
        }
        return instance;
    }

    /**
     * Reports an ad event or, as an AdLoadRequest, a load.
     */
    public void send(Context context, String appId, String appSecret, AdEventRequest request) {
        post(context, PATH_TRACK, appId, appSecret, request.toMap());
    }

    public void send(Context context, String appId, String appSecret, String placementId) {
        // A placement report sends one field, the placement id, and is the only kind marked
        // important in the callback.
        post(context, PATH_REPORT, appId, appSecret, Collections.<String, Object>singletonMap(PrefKeys.PLACEMENT_ID, placementId));
    }

    private void post(Context context, String path, String appId, String appSecret, Map<String, Object> fields) {
        // The holder pairs the callback with the path; it is also passed to RequestParams, whose
        // map becomes the start of the body.
        final CallbackHolder holder = new CallbackHolder(path, new ResultCallback() {
            @Override
            public void onError(ErrorCode errorCode, boolean isImportant) {
                AdSdkManager.getInstance().onError(errorCode.getCode() + "  " + errorCode.getMessage());
            }

            @Override
            public void onSuccess(JSONObject result, boolean isImportant) {
                AdSdkManager.getInstance().onConfig(result);
            }
        });
        // Device params go in first, so the credentials and request fields put afterwards
        // overwrite any param with the same key.
        final JSONObject body = new JSONObject(new RequestParams(context, holder).toMap());
        try {
            body.put(PrefKeys.APP_ID, appId);
            body.put(PrefKeys.APP_SECRET, appSecret);
            for (Map.Entry<String, Object> field : fields.entrySet()) {
                body.put(field.getKey(), field.getValue());
            }
        } catch (JSONException e) {
            // A failing put is only logged; the request is still sent with the fields added up to
            // that point.
            e.printStackTrace();
        }
        final String url = context.getString(R.string.ad_server_url) + path;
        // Only placement reports are flagged important; tracked events are not.
        final boolean important = PATH_REPORT.equals(path);
        // A delay of 0 runs the network call on the pool as soon as a thread is free, keeping it
        // off the caller's thread.
        ThreadDispatcher.runPooledDelayed(new Runnable() {
            @Override
            public void run() {
                ErrorCode error;
                try {
                    // Both the HTTP call and the parse run on the pool thread; only the callback
                    // is moved to the main thread.
                    final JSONObject answer = new JSONObject(postJson(url, body.toString()));
                    ThreadDispatcher.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            holder.getCallback().onSuccess(answer, important);
                        }
                    });
                    // Returning here keeps a successful call from also reaching the error callback
                    // below.
                    return;
                } catch (IOException e) {
                    // Connection, timeout and HTTP status failures give ERR_NETWORK; a reply that
                    // is not a JSON object gives ERR_LOAD_FAILED.
                    error = new ErrorCode(ErrorCode.ERR_NETWORK.getCode(), e.toString());
                } catch (JSONException e) {
                    error = new ErrorCode(ErrorCode.ERR_LOAD_FAILED.getCode(), e.toString());
                }
                // Copied into a final local so the anonymous Runnable can capture it.
                final ErrorCode failure = error;
                ThreadDispatcher.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        holder.getCallback().onError(failure, important);
                    }
                });
            }
        }, 0);
    }

    private static String postJson(String url, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Ten seconds each to connect and to read, so a stalled server ends in an IOException
            // instead of holding a pool thread.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(json.getBytes(StandardCharsets.UTF_8));
            out.close();
            // Any status of 400 or more becomes an IOException carrying the status, for 503 the
            // message HTTP 503, so the callback reports it as a network error.
            if (connection.getResponseCode() >= 400) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads in 4096-byte chunks until the end of the stream, copying only the bytes each
            // read returned.
            for (int read; (read = in.read(buffer)) != -1; ) {
                answer.write(buffer, 0, read);
            }
            in.close();
            return answer.toString("UTF-8");
        } finally {
            // disconnect runs in finally, so the connection is released on success and on every
            // IOException.
            connection.disconnect();
        }
    }
}
