/*
 * Marks a handler method with the message tags it accepts, so incoming messages are routed to it
 * by tag.
 */
package org.belrinor.spring.boot.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注解在方法上,用于判断实际消息往哪个方法进去处理
 */

@Target({ElementType.METHOD, ElementType.ANNOTATION_TYPE})
    @Retention(RetentionPolicy.RUNTIME)
public @interface RocketHandler {
    String [] tags();
}
