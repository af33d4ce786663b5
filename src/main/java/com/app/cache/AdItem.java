package com.app.cache;

import android.support.annotation.NonNull;

import org.json.JSONObject;

public class AdItem {
    private int status;
    private String title, subtitle, imageUrl, buttonText, targetUrl, packageName;

    public static AdItem fromJson(@NonNull JSONObject source, int index) {
        AdItem item = new AdItem();
        item.parseFields(source, index);
        return item;
    }

    private void parseFields(@NonNull JSONObject source, int index) {
        try {
            JSONObject item = source.optJSONObject(Strings.decode("") + index)
                    .optJSONArray(Strings.decode(""))
                    .optJSONObject(0);

            status = item.optInt(Strings.decode(""), 0);
            title = item.optString(Strings.decode(""), "");
            subtitle = item.optString(Strings.decode(""), "");
            imageUrl = item.optString(Strings.decode(""), "");
            buttonText = item.optString(Strings.decode(""), "");
            targetUrl = item.optString(Strings.decode(""), "");
            packageName = item.optString(Strings.decode(""), "");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean isSuccess() {
        return status == 1;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getPackageName() {
        return packageName;
    }
}
