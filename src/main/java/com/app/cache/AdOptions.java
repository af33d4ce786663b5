package com.app.cache;

public class AdOptions {

    private int priority = 1;

    private AdOptions() {

    }

    public static class Builder {
        private AdOptions options;

        public Builder() {
            options = new AdOptions();
        }

        public Builder setPriority(int priority) {
            options.priority = priority;
            return this;
        }

        public AdOptions build() {
            return options;
        }
    }
}
