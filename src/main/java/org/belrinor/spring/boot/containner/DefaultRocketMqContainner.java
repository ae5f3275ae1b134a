/*
 * Wraps one RocketEndPoint in a RocketMQ push consumer. The constructor creates the consumer for
 * the endpoint's group and registers either an orderly or a concurrent listener. start()
 * subscribes to the topic with a tag expression built from every handler method's RocketHandler
 * tags, then starts the consumer. Each received message is dispatched by reflection to every
 * method whose tags contain the message's tag, and nothing is received until start() runs.
 */
package org.belrinor.spring.boot.containner;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.stream.Collectors;
import org.apache.rocketmq.client.consumer.DefaultMQPushConsumer;
import org.apache.rocketmq.client.consumer.listener.ConsumeConcurrentlyStatus;
import org.apache.rocketmq.client.consumer.listener.ConsumeOrderlyStatus;
import org.apache.rocketmq.client.consumer.listener.MessageListenerConcurrently;
import org.apache.rocketmq.client.consumer.listener.MessageListenerOrderly;
import org.apache.rocketmq.client.exception.MQClientException;
import org.apache.rocketmq.common.message.MessageExt;
import org.belrinor.spring.boot.annotation.RocketHandler;
import org.belrinor.spring.boot.constants.ConsumeMode;
import org.springframework.util.ReflectionUtils;

/**
 * 默认的MQ容器
 */
public class DefaultRocketMqContainner implements RocketContainner {
    private final RocketEndPoint endPoint;
    private final DefaultMQPushConsumer consumer;

    public DefaultRocketMqContainner(RocketEndPoint endPoint, ConsumeMode consumeMode) {
        this.endPoint = endPoint;
        this.consumer = new DefaultMQPushConsumer(endPoint.getCosumeGroup());
        // Only Orderly selects the orderly listener; any other mode, including null, gets the
        // concurrent one. Both report success for the whole batch whichever methods matched.
        if (consumeMode == ConsumeMode.Orderly) {
            consumer.registerMessageListener((MessageListenerOrderly) (msgs, context) -> {
                msgs.forEach(this::dispatch);
                return ConsumeOrderlyStatus.SUCCESS;
            });
        } else {
            consumer.registerMessageListener((MessageListenerConcurrently) (msgs, context) -> {
                msgs.forEach(this::dispatch);
                return ConsumeConcurrentlyStatus.CONSUME_SUCCESS;
            });
        }
    }

    @Override
    public void start() {
        try {
            // Joins all tags with "||", so methods tagged {"A","B"} and {"C"} give "A||B||C", with
            // duplicates kept; any client exception is rethrown unchecked.
            consumer.subscribe(endPoint.getTopic(), endPoint.getMethods().stream()
                    .flatMap(method -> Arrays.stream(tags(method))).collect(Collectors.joining("||")));
            consumer.start();
        } catch (MQClientException e) {
            throw new IllegalStateException(e);
        }
    }

    // 消息交给tags含有其tag的方法
    private void dispatch(MessageExt msg) {
        for (Method method : endPoint.getMethods()) {
            // A tag matching several methods reaches each of them in list order, and a tag
            // matching none is dropped. Each method must accept a single MessageExt.
            if (Arrays.asList(tags(method)).contains(msg.getTags())) {
                ReflectionUtils.invokeMethod(method, endPoint.getBean(), msg);
            }
        }
    }

    /**
     * Assumes the method carries RocketHandler; otherwise getAnnotation returns null and this
     * throws a NullPointerException.
     */
    private static String[] tags(Method method) {
        return method.getAnnotation(RocketHandler.class).tags();
    }
}
