/*
 * Twelve value kinds: sized integers, floats, boolean, string, bytes, containers.
 */
package com.app.cache;

/**
 * 自定义数据类型枚举
 */
public enum DataType {
    INT8,
    INT16,
    INT32,
    INT64,
    FLOAT32,
    FLOAT64,
    BOOLEAN,
    STRING,
    BYTES,
    ARRAY,
    MAP,
    STRUCT
}
