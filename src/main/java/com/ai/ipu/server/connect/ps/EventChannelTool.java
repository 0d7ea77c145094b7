package com.ai.ipu.server.connect.ps;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 订阅发布模式事件管道
 *
 */
public class EventChannelTool {

    /**
     * Maps each topic to its subscribers, keyed by subscriber ID.
     */
    private static final ConcurrentHashMap<String, Map<String, ISubscriber>> subscribesMap = new ConcurrentHashMap<String, Map<String, ISubscriber>>();

    /**
     * 注册订阅者
     * @param topic 主题
     * @param subscriber 订阅者
     */
    public static void addSubscribe(String topic, ISubscriber subscriber) {
        Map<String, ISubscriber> subscribeMap = subscribesMap.get(topic);
        if (subscribeMap == null) {
            subscribesMap.putIfAbsent(topic, new ConcurrentHashMap<String, ISubscriber>());
            subscribeMap = subscribesMap.get(topic);
        }
        // A subscriber whose ID is already present for this topic replaces the earlier one.
        subscribeMap.put(subscriber.getId(), subscriber);
    }

    /**
     * 移除订阅者
     * @param topic 主题
     * @param id 订阅者ID
     */
    public static void removeSubscribe(String topic, String id) {
        Map<String, ISubscriber> subscribeMap = subscribesMap.get(topic);
        if (subscribeMap == null) {
            return;
        }
        // The topic's map stays even when it becomes empty, so getTopicSize still counts topics
        // whose subscribers were all removed.
        subscribeMap.remove(id);
    }

    /**
     * 发布
     * @param topic 主题
     * @param publisherEvent 发布者事件
     */
    public static void publish(String topic, PublisherEvent<?> publisherEvent) {
        // A topic that never had a subscriber is published to no one.
        Map<String, ISubscriber> subscribers = subscribesMap.getOrDefault(topic, Collections.<String, ISubscriber>emptyMap());
        for (ISubscriber subscriber : subscribers.values()) {
            subscriber.notify(topic, publisherEvent.getArg());
        }
        // Runs once, after every subscriber has been notified, and receives all subscribers of the
        // topic.
        publisherEvent.callback(topic, subscribers.values().toArray(new ISubscriber[0]));
    }

    /**
     * 发布订阅主题数量
     * @return 订阅主题数量
     */
    public static int getTopicSize() {
        return subscribesMap.size();
    }

    /**
     * Carries the argument handed to each subscriber and the hook run once publishing has notified
     * them all.
     */
    public static abstract class PublisherEvent<T> {
        private T arg;
        public PublisherEvent(T arg) {
            this.arg = arg;
        }
        public T getArg() {
            return arg;
        }
        /**
         * 发布后的回调
         */
        public abstract void callback(String topic, ISubscriber... subscribers);
    }

    public static abstract class SubscriberEvent<T> {
        /**
         * 通知后的回调
         * @param result notify的返回结果
         * @param subscriber 订阅者
         * @param topic 订阅的主题
         */
        public abstract void callback(T result, ISubscriber subscriber, String topic);
    }
}
