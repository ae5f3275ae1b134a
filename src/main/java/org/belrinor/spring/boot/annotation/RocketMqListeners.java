/*
 * Groups several RocketMqListener annotations into one array so that a single type or method can
 * carry more than one.
 */
package org.belrinor.spring.boot.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.METHOD, ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface RocketMqListeners {

    RocketMqListener[] value();

}
