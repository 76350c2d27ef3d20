package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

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
 * Delivers events to the handlers registered for each event type. Events published before
 * enablePublishingAndFlushPending() runs are held in pendingEvents and replayed by it.
 */
class o implements Subscriber, Publisher {
    /**
     * Keyed by event type. Registering the same handler again replaces its executor rather than
     * adding a second entry.
     */
    private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> handlerMap = new HashMap();
    // Events published before enablePublishingAndFlushPending() runs are queued here; null once
    // they have been delivered.
    private Queue<Event<?>> pendingEvents = new ArrayDeque();
    private final Executor defaultExecutor;

    o(Executor executor) {
        this.defaultExecutor = executor;
    }

    @Override
    public void publish(Event<?> event) {
        Preconditions.checkNotNull(event);
        synchronized (this) {
            // The check runs under the lock, so no event can be queued after
            // enablePublishingAndFlushPending() has taken the queue.
            if (this.pendingEvents != null) {
                this.pendingEvents.add(event);
                return;
            }
        }

        // Handlers are dispatched outside the lock. Iterating a ConcurrentHashMap entry set
        // tolerates registrations made during dispatch.
        Iterator i = this.getHandlers(event).iterator();

        while (i.hasNext()) {
            final Entry<EventHandler<Object>, Executor> entry = (Entry) i.next();
            entry.getValue().execute(() -> ((EventHandler) entry.getKey()).handle(event));
        }

    }

    private synchronized Set<Entry<EventHandler<Object>, Executor>> getHandlers(Event<?> event) {
        ConcurrentHashMap<EventHandler<Object>, Executor> subscribers = this.handlerMap.get(event.getType());
        // An event type with no handlers is silently dropped.
        return (Set) (subscribers == null ? Collections.emptySet() : subscribers.entrySet());
    }

    @Override
    public synchronized <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler) {
        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(handler);
        Preconditions.checkNotNull(executor);
        if (!this.handlerMap.containsKey(type)) {
            this.handlerMap.put(type, new ConcurrentHashMap());
        }

        this.handlerMap.get(type).put((EventHandler<Object>) handler, executor);
    }

    @Override
    public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
        // Falls back to the executor given to the constructor.
        subscribe(type, this.defaultExecutor, handler);
    }

    /** Part of Subscriber: the handler no longer receives events of this type. */
    @Override
    public synchronized <T> void unsubscribe(Class<T> type, EventHandler<? super T> handler) {
        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(handler);
        ConcurrentHashMap<EventHandler<Object>, Executor> handlers = this.handlerMap.get(type);
        if (handlers != null) {
            handlers.remove(handler);
        }
    }

    final void enablePublishingAndFlushPending() {
        Queue<Event<?>> events = null;
        synchronized (this) {
            if (this.pendingEvents != null) {
                // The queue is detached under the lock so each queued event is replayed exactly
                // once. Events published afterwards go straight to handlers.
                events = this.pendingEvents;
                this.pendingEvents = null;
            }
        }

        if (events != null) {
            Iterator iterator = events.iterator();

            while (iterator.hasNext()) {
                final Event<?> event = (Event) iterator.next();
                // pendingEvents is null by now, so this delivers directly instead of queueing
                // again.
                this.publish(event);
            }

        }
    }
}
