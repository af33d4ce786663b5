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
        private int count, width, height, padding, margin;
        private boolean closable;
        private float offsetX, offsetY, scale, alpha, rotation;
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

            width = json.optInt(Strings.decode(""), 0);
            height = json.optInt(Strings.decode(""), 0);
            padding = json.optInt(Strings.decode(""), 0);
            margin = json.optInt(Strings.decode(""), 0);

            offsetX = (float) json.optDouble(Strings.decode(""), 0);
            offsetY = (float) json.optDouble(Strings.decode(""), 0);
            scale = (float) json.optDouble(Strings.decode(""), 0);
            alpha = (float) json.optDouble(Strings.decode(""), 0);
            rotation = (float) json.optDouble(Strings.decode(""), 0);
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

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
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

        public float getOffsetX() {
            return offsetX;
        }

        public float getOffsetY() {
            return offsetY;
        }

        public float getScale() {
            return scale;
        }

        public float getAlpha() {
            return alpha;
        }

        public float getRotation() {
            return rotation;
        }

        public boolean isAutoPlay() {
            return autoPlay;
        }
    }
}
