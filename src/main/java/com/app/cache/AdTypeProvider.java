/*
 * Declares the ad type string loaders put on logs and callbacks.
 */
package com.app.cache;

/**
 * 广告类型提供接口，定义获取广告类型的统一方法
 */
public interface AdTypeProvider {
    String getAdType();
}
