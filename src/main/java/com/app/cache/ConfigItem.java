package com.app.cache;

/**
 * An item a ConfigRequest submits.
 */
public class ConfigItem {
}
