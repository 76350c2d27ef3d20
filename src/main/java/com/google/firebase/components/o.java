package com.google.firebase.components;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Delivers events to the handlers registered for each event type. Events published before a() runs
 * are held in b and replayed by a().
 */
class o implements com.google.firebase.b.c, com.google.firebase.b.d {
    /**
     * Keyed by event type. Registering the same handler again replaces its executor rather than
     * adding a second entry.
     */
    private final Map<Class<?>, ConcurrentHashMap<com.google.firebase.b.b<Object>, Executor>> a = new HashMap();
    // Events published before a() runs are queued here; null once they have been delivered.
    private Queue<com.google.firebase.b.a_2<?>> b = new ArrayDeque();
    private final Executor c;

    o(Executor executor) {
        this.c = executor;
    }

    public void a(com.google.firebase.b.a_2<?> event) {
        com.google.android.gms.common.internal.q.a(event);
        synchronized (this) {
            // The check runs under the lock, so no event can be queued after a() has taken the
            // queue.
            if (this.b != null) {
                this.b.add(event);
                return;
            }
        }

        // Handlers are dispatched outside the lock. Iterating a ConcurrentHashMap entry set
        // tolerates registrations made during dispatch.
        Iterator i = this.b(event).iterator();

        while (i.hasNext()) {
            final Entry<com.google.firebase.b.b<Object>, Executor> entry = (Entry) i.next();
            entry.getValue().execute(() -> ((com.google.firebase.b.b) entry.getKey()).a(event));
        }

    }

    private synchronized Set<Entry<com.google.firebase.b.b<Object>, Executor>> b(com.google.firebase.b.a_2<?> event) {
        ConcurrentHashMap<com.google.firebase.b.b<Object>, Executor> subscribers = this.a.get(event.a());
        // An event type with no handlers is silently dropped.
        return (Set) (subscribers == null ? Collections.emptySet() : subscribers.entrySet());
    }

    public synchronized <T> void a(Class<T> type, Executor executor, com.google.firebase.b.b<? super T> handler) {
        com.google.android.gms.common.internal.q.a(type);
        com.google.android.gms.common.internal.q.a(handler);
        com.google.android.gms.common.internal.q.a(executor);
        if (!this.a.containsKey(type)) {
            this.a.put(type, new ConcurrentHashMap());
        }

        this.a.get(type).put((com.google.firebase.b.b<Object>) handler, executor);
    }

    @Override
    public <T> void a(Class<T> type, com.google.firebase.b.b<? super T> handler) {
        // Falls back to the executor given to the constructor.
        a(type, this.c, handler);
    }

    final void a() {
        Queue<com.google.firebase.b.a_2<?>> events = null;
        synchronized (this) {
            if (this.b != null) {
                // The queue is detached under the lock so each queued event is replayed exactly
                // once. Events published afterwards go straight to handlers.
                events = this.b;
                this.b = null;
            }
        }

        if (events != null) {
            Iterator iterator = events.iterator();

            while (iterator.hasNext()) {
                final com.google.firebase.b.a_2<?> event = (com.google.firebase.b.a_2) iterator.next();
                // b is null by now, so this delivers directly instead of queueing again.
                this.a(event);
            }

        }
    }
}
