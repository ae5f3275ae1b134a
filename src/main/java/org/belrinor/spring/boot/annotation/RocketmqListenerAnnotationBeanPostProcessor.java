/*
 * After each bean is initialized, groups its public RocketHandler methods by the listener
 * annotations that apply to them and starts one container per distinct listener for that bean. A
 * method's own listeners replace the class listeners rather than adding to them. Listeners that
 * are equal (same topic, consumer group and mode) share one group, so in the test one and
 * twoOrThree end up in the same TopicA and TopicB containers while own gets a TopicC container
 * alone.
 */
package org.belrinor.spring.boot.annotation;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.belrinor.spring.boot.containner.DefaultRocketMqContainner;
import org.belrinor.spring.boot.containner.RocketEndPoint;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.util.ClassUtils;

public class RocketmqListenerAnnotationBeanPostProcessor implements BeanPostProcessor {
  @Override
  public Object postProcessAfterInitialization(Object bean, String beanName) {
    // Reads annotations from the user class, so a proxy subclass of the bean still yields the
    // declared listeners and handlers.
    Class<?> userClass = ClassUtils.getUserClass(bean);
    Set<RocketMqListener> classListeners = AnnotatedElementUtils.findMergedRepeatableAnnotations(userClass, RocketMqListener.class);
    // 相同的监听归为一组
    Map<RocketMqListener, List<Method>> groups = new LinkedHashMap<>();
    // getMethods covers only public methods, inherited ones included.
    for (Method method : userClass.getMethods()) {
      if (method.isAnnotationPresent(RocketHandler.class)) {
        Set<RocketMqListener> listeners = AnnotatedElementUtils.findMergedRepeatableAnnotations(method, RocketMqListener.class);
        // A method listed under two listeners joins both groups; a handler with no listeners at
        // all joins none.
        for (RocketMqListener listener : listeners.isEmpty() ? classListeners : listeners) {
          groups.computeIfAbsent(listener, key -> new ArrayList<>()).add(method);
        }
      }
    }
    groups.forEach((listener, methods) -> new DefaultRocketMqContainner(RocketEndPoint.builder()
        .topic(listener.topic()).cosumeGroup(listener.consumerGroup()).bean(bean).methods(methods).build(),
        listener.consumeMode()).start());
    return bean;
  }
}
