package com.app.cache;

import java.util.List;

/**
 * 广告数据提供接口，负责返回广告类型和候选广告项列表
 */
public interface AdProvider {

    /**
     * 获取广告类型标识符
     */
    String getAdType();

    /**
     * 获取候选广告项列表
     */
    List<PriorityItem> getAdItems();
}
