/*
 * Tests EventChannelTool's topic publish and subscribe: a later subscriber with an existing ID
 * replaces the earlier one in that topic, a publish notifies every current subscriber and then
 * calls the event's callback once with all of them, removal affects later publishes, and
 * concurrent adds to a new topic lose none. The notified and callbacks lists belong to one test
 * instance, while topics in the tool are static, so every test uses its own topic names.
 */
package com.ai.ipu.server.connect.ps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class EventChannelToolTest {

    private final List<String> notified = new ArrayList<String>();
    private final List<String> callbacks = new ArrayList<String>();

    /**
     * ID and display name differ so the test can tell which of two subscribers sharing an ID
     * received the notice.
     */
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
        // The callback records the topic and the sorted IDs of the subscribers it receives, so the
        // record does not depend on their order.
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
        // Baseline, because topics added by other tests stay registered.
        int topics = EventChannelTool.getTopicSize();
        EventChannelTool.addSubscribe("ps-news", subscriber("a", "a"));
        EventChannelTool.addSubscribe("ps-news", subscriber("b", "b"));
        // Only "b2" appears in the notices below, so this add replaces the earlier subscriber with
        // ID "b".
        EventChannelTool.addSubscribe("ps-news", subscriber("b", "b2"));
        EventChannelTool.addSubscribe("ps-other", subscriber("c", "c"));
        // Four adds over two new topics raise the topic count by two.
        assertEquals(topics + 2, EventChannelTool.getTopicSize());

        publish("ps-news", "hello");
        // Notification order is not part of the contract, so the list is sorted before comparing.
        notified.sort(null);
        assertEquals(Arrays.asList("a:ps-news:hello", "b2:ps-news:hello"), notified);
        assertEquals(Arrays.asList("ps-news:[a, b]"), callbacks);

        EventChannelTool.removeSubscribe("ps-news", "a");
        // Removing from a topic that was never created must not throw.
        EventChannelTool.removeSubscribe("ps-unknown", "a");
        notified.clear();
        publish("ps-news", "again");
        assertArrayEquals(new Object[] {"b2:ps-news:again"}, notified.toArray());
    }

    @Test
    public void publishOnTopicWithoutSubscribersCallsBackWithNone() {
        // A topic with no subscribers still gets one callback with an empty array, recorded as
        // "ps-never:[]".
        publish("ps-never", "hello");
        assertEquals(Arrays.asList("ps-never:[]"), callbacks);
        assertEquals(0, notified.size());
    }

    @Test
    public void subscribersAddedWhileOthersPublishAreAllKept() throws Exception {
        final int topics = 2000;
        final AtomicInteger arrived = new AtomicInteger();
        Thread adder = new Thread() {
            public void run() {
                for (int i = 0; i < topics; i++) {
                    arrived.incrementAndGet();
                    // Each thread bumps arrived and spins until it reaches 2*(i+1), e.g. 2 for
                    // topic 0, so both add to the same new topic at nearly the same moment.
                    while (arrived.get() < 2 * (i + 1)) {
                    }
                    EventChannelTool.addSubscribe("ps-race-" + i, subscriber("s0", "s0"));
                }
            }
        };
        // A daemon thread cannot keep the JVM alive if its spin never ends.
        adder.setDaemon(true);
        adder.start();
        List<String> expected = new ArrayList<String>();
        for (int i = 0; i < topics; i++) {
            arrived.incrementAndGet();
            while (arrived.get() < 2 * (i + 1)) {
            }
            EventChannelTool.addSubscribe("ps-race-" + i, subscriber("s1", "s1"));
            // This publish may run before the other thread's add, so its callbacks are cleared
            // after join and not checked.
            publish("ps-race-" + i, "x");
            // Once both adds are done, each topic must hold s0 and s1.
            expected.add("ps-race-" + i + ":[s0, s1]");
        }
        adder.join();
        callbacks.clear();
        for (int i = 0; i < topics; i++) {
            // After join every add has finished, so each publish must report both subscribers,
            // e.g. "ps-race-0:[s0, s1]".
            publish("ps-race-" + i, "x");
        }
        assertEquals(expected, callbacks);
    }
}
