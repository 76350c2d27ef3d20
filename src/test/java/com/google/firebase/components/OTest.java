package com.google.firebase.components;

import com.google.firebase.b.a_2;
import com.google.firebase.b.b;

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
        a_2<String> text = () -> String.class;
        a_2<Integer> number = () -> Integer.class;
        b<String> handler = delivered::add;
        bus.a(String.class, handler);

        bus.a(text);
        bus.a(number);
        assertEquals(0, delivered.size());
        bus.a();
        bus.a();
        assertEquals(List.of(text), delivered);

        // Subscribing the handler again replaces its executor.
        List<Runnable> later = new ArrayList<>();
        bus.a(String.class, later::add, handler);
        bus.a(text);
        assertEquals(1, delivered.size());
        later.get(0).run();
        assertEquals(2, delivered.size());

        try {
            bus.a((a_2<?>) null);
            fail("null was published");
        } catch (NullPointerException expected) {
        }
    }
}
