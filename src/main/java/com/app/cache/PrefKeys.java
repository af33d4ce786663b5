/*
 * Names of the stored values for the app id, app secret, placement id and status.
 */
package com.app.cache;

public class PrefKeys {
    public static final String APP_ID = "app_id";
    public static final String APP_SECRET = "app_secret";
    public static final String PLACEMENT_ID = "placement_id";
    public static final String STATUS = "status";
}
