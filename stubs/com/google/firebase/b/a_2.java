// Stand-in for Firebase's event type, written from com.google.firebase.components.o's calls:
// an event whose a() gives the class it is published under.
package com.google.firebase.b;

public interface a_2<T> {
    Class<T> a();
}
