/*
 * Drives the object under test with a direct executor, so delivery happens on the calling thread.
 * The test expects events published before enablePublishingAndFlushPending to be held back. It
 * expects the String event to be delivered once despite two flushes, and the Integer event, which
 * has no subscriber, to be dropped. Publishing null must throw NullPointerException.
 */
package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class OTest {

    @Test
    public void deliversQueuedEventsOnceDropsUnhandledTypesAndRejectsNull() {
        List<Object> delivered = new ArrayList<>();
        Executor direct = Runnable::run;
        o bus = new o(direct);
        Event<String> text = new Event<>(String.class, "text");
        Event<Integer> number = new Event<>(Integer.class, 1);
        EventHandler<String> handler = delivered::add;
        bus.subscribe(String.class, handler);

        bus.publish(text);
        bus.publish(number);
        assertEquals(0, delivered.size());
        bus.enablePublishingAndFlushPending();
        bus.enablePublishingAndFlushPending();
        assertEquals(List.of(text), delivered);

        // Subscribing the handler again replaces its executor.
        List<Runnable> later = new ArrayList<>();
        // later::add runs nothing itself; it only queues the delivery, so the count stays at 1
        // until the queued Runnable is run.
        bus.subscribe(String.class, later::add, handler);
        bus.publish(text);
        assertEquals(1, delivered.size());
        later.get(0).run();
        assertEquals(2, delivered.size());

        try {
            bus.publish(null);
            fail("null was published");
        } catch (NullPointerException expected) {
        }
    }
}
