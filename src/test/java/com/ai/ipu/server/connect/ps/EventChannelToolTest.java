package com.ai.ipu.server.connect.ps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class EventChannelToolTest {

    private final List<String> notified = new ArrayList<String>();
    private final List<String> callbacks = new ArrayList<String>();

    private ISubscriber subscriber(final String id, final String name) {
        return new ISubscriber() {
            public String getId() {
                return id;
            }
            public Object notify(String topic, Object arg) {
                notified.add(name + ":" + topic + ":" + arg);
                return null;
            }
        };
    }

    private void publish(String topic, String arg) {
        EventChannelTool.publish(topic, new EventChannelTool.PublisherEvent<String>(arg) {
            public void callback(String topic, ISubscriber... subscribers) {
                String[] ids = new String[subscribers.length];
                for (int i = 0; i < ids.length; i++) {
                    ids[i] = subscribers[i].getId();
                }
                Arrays.sort(ids);
                callbacks.add(topic + ":" + Arrays.toString(ids));
            }
        });
    }

    @Test
    public void publishNotifiesEverySubscriberThenCallsBackOnce() {
        int topics = EventChannelTool.getTopicSize();
        EventChannelTool.addSubscribe("ps-news", subscriber("a", "a"));
        EventChannelTool.addSubscribe("ps-news", subscriber("b", "b"));
        EventChannelTool.addSubscribe("ps-news", subscriber("b", "b2"));
        EventChannelTool.addSubscribe("ps-other", subscriber("c", "c"));
        assertEquals(topics + 2, EventChannelTool.getTopicSize());

        publish("ps-news", "hello");
        notified.sort(null);
        assertEquals(Arrays.asList("a:ps-news:hello", "b2:ps-news:hello"), notified);
        assertEquals(Arrays.asList("ps-news:[a, b]"), callbacks);

        EventChannelTool.removeSubscribe("ps-news", "a");
        EventChannelTool.removeSubscribe("ps-unknown", "a");
        notified.clear();
        publish("ps-news", "again");
        assertArrayEquals(new Object[] {"b2:ps-news:again"}, notified.toArray());
    }
}
