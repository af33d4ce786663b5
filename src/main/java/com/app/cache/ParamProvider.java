/*
 * Supplies a request's fields as a name-to-value map for the ad server.
 */
package com.app.cache;

import java.util.Map;

/**
 * Fields of a request to the ad server.
 */
public interface ParamProvider {
    Map<String, Object> toMap();
}
