// Stand-in for Firebase's event subscriber, written from com.google.firebase.components.o's calls:
// subscribes a handler for a type, on an executor or on the subscriber's own.
package com.google.firebase.b;

import java.util.concurrent.Executor;

public interface c {
    <T> void a(Class<T> type, Executor executor, b<? super T> handler);

    <T> void a(Class<T> type, b<? super T> handler);
}
