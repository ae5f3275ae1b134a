/*
 * Holds the fixed bean name used to register the listener annotation post-processor.
 */
package org.belrinor.spring.boot.config;

public abstract class RocketmqListenerConfigUtils {
  public static final String ROCKETMQ_LISTENER_ANNOTATION_PROCESSOR_BEAN_NAME = "org.springframework.rocketmq.config.internalRocketmqListenerAnnotationProcessor";

}
