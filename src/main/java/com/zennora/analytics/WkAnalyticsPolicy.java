package com.zennora.analytics;

/**
 * 上传策略
 */
public enum WkAnalyticsPolicy {
    // 每次新session开始时上传
    E_POLICY_START,
    // 按固定间隔上传
    E_POLICY_INTERVAL
}
