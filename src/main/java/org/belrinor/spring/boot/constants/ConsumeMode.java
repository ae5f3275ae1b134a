package org.belrinor.spring.boot.constants;

/**
 * 消息的消费模式
 */


public enum   ConsumeMode {
    CONCURRENTLY ,//并发
    /**
     * Constant names differ in case; valueOf must use exactly "Orderly".
     */
    Orderly // 有序
}
