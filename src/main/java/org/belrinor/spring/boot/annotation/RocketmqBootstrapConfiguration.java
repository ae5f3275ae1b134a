/*
 * Registers the listener annotation post-processor as a Spring bean under a fixed name, with the
 * infrastructure role marking it as framework-internal.
 */
package org.belrinor.spring.boot.annotation;

import org.belrinor.spring.boot.config.RocketmqListenerConfigUtils;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Role;

@Configuration
public class RocketmqBootstrapConfiguration {
  /**
   * The fixed name lets other configuration find this bean by name.
   */
  @Bean(name = RocketmqListenerConfigUtils.ROCKETMQ_LISTENER_ANNOTATION_PROCESSOR_BEAN_NAME)
  @Role(BeanDefinition.ROLE_INFRASTRUCTURE)
  public RocketmqListenerAnnotationBeanPostProcessor rocketmqListenerAnnotationBeanPostProcessor() {
    return new RocketmqListenerAnnotationBeanPostProcessor();
  }
}
