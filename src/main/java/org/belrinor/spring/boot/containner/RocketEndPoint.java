/*
 * Holds one consumer binding (topic, consumer group, target bean and its handler methods), which
 * DefaultRocketMqContainner reads to subscribe and to dispatch. Instances come from the nested
 * builder because the constructor is package-private, and the setters allow fields to change
 * afterwards. The methods list is stored by reference, not copied.
 */
package org.belrinor.spring.boot.containner;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 对拦截到的类和方法进行分组得到最终解析资源
 *
 *  该类有几个，相当于监听了几个消费组
 */
public class RocketEndPoint {
    private String topic; //监听的topic
    private String cosumeGroup;//消费组名称
    private Object bean;//解析后监听方法所属的bean
    private List<Method> methods;//监听的方法

    /**
     * No argument is checked, so nulls are stored as given.
     */
    RocketEndPoint(String topic, String cosumeGroup, Object bean, List<Method> methods) {
        this.topic = topic;
        this.cosumeGroup = cosumeGroup;
        this.bean = bean;
        this.methods = methods;
    }

    public static RocketEndPointBuilder builder() {
        return new RocketEndPointBuilder();
    }

    public String getTopic() {
        return this.topic;
    }

    public String getCosumeGroup() {
        return this.cosumeGroup;
    }

    public Object getBean() {
        return this.bean;
    }

    public List<Method> getMethods() {
        return this.methods;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setCosumeGroup(String cosumeGroup) {
        this.cosumeGroup = cosumeGroup;
    }

    public void setBean(Object bean) {
        this.bean = bean;
    }

    /**
     * After a container has started, a new list changes dispatch, which reads this list per
     * message, but not the tag expression already subscribed.
     */
    public void setMethods(List<Method> methods) {
        this.methods = methods;
    }


    /**
     * Each setter returns this for chaining, and fields left unset stay null in the built
     * endpoint.
     */
    public static class RocketEndPointBuilder {
        private String topic;
        private String cosumeGroup;
        private Object bean;
        private List<Method> methods;

        RocketEndPointBuilder() {
        }

        public RocketEndPointBuilder topic(String topic) {
            this.topic = topic;
            return this;
        }

        public RocketEndPointBuilder cosumeGroup(String cosumeGroup) {
            this.cosumeGroup = cosumeGroup;
            return this;
        }

        public RocketEndPointBuilder bean(Object bean) {
            this.bean = bean;
            return this;
        }

        public RocketEndPointBuilder methods(List<Method> methods) {
            this.methods = methods;
            return this;
        }

        /**
         * Repeated calls give separate endpoints that share the same methods list reference.
         */
        public RocketEndPoint build() {
            return new RocketEndPoint(this.topic, this.cosumeGroup, this.bean, this.methods);
        }

        @Override
        public String toString() {
            return "RocketEndPoint.RocketEndPointBuilder(topic=" + this.topic + ", cosumeGroup=" + this.cosumeGroup + ", bean=" + this.bean + ", methods=" + this.methods + ")";
        }
    }
}
