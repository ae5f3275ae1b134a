package org.belrinor.spring.boot.containner;

/**
 * 默认的MQ容器
 */
public class DefaultRocketMqContainner implements RocketContainner {

}
