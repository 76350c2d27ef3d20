// Stand-in for the Play services precondition helper used by com.google.firebase.components.o.
package com.google.android.gms.common.internal;

public final class q {
    /** Returns the argument, or throws NullPointerException when it is null. */
    public static <T> T a(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
