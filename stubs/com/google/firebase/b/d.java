// Stand-in for Firebase's event publisher, written from com.google.firebase.components.o's calls.
package com.google.firebase.b;

public interface d {
    void a(a_2<?> event);
}
