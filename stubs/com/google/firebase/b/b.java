// Stand-in for Firebase's event handler, written from com.google.firebase.components.o's calls.
package com.google.firebase.b;

public interface b<T> {
    void a(a_2<T> event);
}
