package com.app.cache;

import android.support.annotation.NonNull;

import org.json.JSONObject;

public class AdConfigParser extends AdSlot {
    @Override
    protected AdSlotType parseSettings(@NonNull JSONObject json) {
        return this.createSettings(json);
    }

    protected AdConfigParser.ConfigData createSettings(@NonNull JSONObject json) {
        return AdConfigParser.ConfigData.fromJson(json);
    }

    public static class ConfigData extends AdSlotType {
        private boolean enabled;
        private String name;
        private int count, showGap, intervalSeconds, padding, margin;
        private boolean closable;
        private float interstitialRatio, splashRatio, rewardRatio, alpha, showDelay;
        private boolean autoPlay;

        private static ConfigData fromJson(@NonNull JSONObject json) {
            ConfigData config = new ConfigData();
            config.readJson(json);
            return config;
        }

        @Override
        protected void readJson(@NonNull JSONObject json) {
            super.readJson(json);

            enabled = json.optInt(Strings.decode(""), 0) == 1;
            name = json.optString(Strings.decode(""), "").replaceAll(" ", "");
            count = json.optInt(Strings.decode(""), 1);

            showGap = json.optInt(Strings.decode(""), 0);
            intervalSeconds = json.optInt(Strings.decode(""), 0);
            padding = json.optInt(Strings.decode(""), 0);
            margin = json.optInt(Strings.decode(""), 0);

            interstitialRatio = (float) json.optDouble(Strings.decode(""), 0);
            splashRatio = (float) json.optDouble(Strings.decode(""), 0);
            rewardRatio = (float) json.optDouble(Strings.decode(""), 0);
            alpha = (float) json.optDouble(Strings.decode(""), 0);
            showDelay = (float) json.optDouble(Strings.decode(""), 0);
            closable = json.optInt(Strings.decode(""), 1) == 0;
            autoPlay = json.optInt(Strings.decode(""), 1) == 1;

        }

        public boolean isEnabled() {
            return enabled;
        }

        public String getName() {
            return name.trim();
        }

        public int getCount() {
            return count;
        }

        public int getShowGap() {
            return showGap;
        }

        public int getIntervalSeconds() {
            return intervalSeconds;
        }

        public int getPadding() {
            return padding;
        }

        public int getMargin() {
            return margin;
        }

        public boolean isClosable() {
            return closable;
        }

        public float getInterstitialRatio() {
            return interstitialRatio;
        }

        public float getSplashRatio() {
            return splashRatio;
        }

        public float getRewardRatio() {
            return rewardRatio;
        }

        public float getAlpha() {
            return alpha;
        }

        public float getShowDelay() {
            return showDelay;
        }

        public boolean isAutoPlay() {
            return autoPlay;
        }
    }
}
