/*
 * Declares a repeatable runtime annotation naming a topic, consumer group and consume mode; on a
 * class it covers every handler method without its own listener, on a method only that method.
 */
package org.belrinor.spring.boot.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import org.belrinor.spring.boot.constants.ConsumeMode;

/**
 * 注解在类或方法上,监听一个topic的消费组
 */
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Repeatable(RocketMqListeners.class)
public @interface RocketMqListener {
    String topic();

    String consumerGroup();

    // Consumption is concurrent unless set; the test sets Orderly on TopicB to keep queue order.
    ConsumeMode consumeMode() default ConsumeMode.CONCURRENTLY;
}
