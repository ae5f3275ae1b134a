/*
 * Contract for a message container whose start call begins consumption.
 */
package org.belrinor.spring.boot.containner;

/**
 * MQ容器
 */
public interface RocketContainner {
    void start();
}
