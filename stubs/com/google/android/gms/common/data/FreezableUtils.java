/*
 * Stand-in for Google Play services (see README, "Stand-ins"). Play services' event buffers are
 * only valid during a callback and must be frozen to be kept; the in-process events are plain
 * values, so freezing copies them out of the buffer.
 */
package com.google.android.gms.common.data;

import java.util.ArrayList;

public final class FreezableUtils {

    public static <T> ArrayList<T> freezeIterable(Iterable<T> iterable) {
        ArrayList<T> frozen = new ArrayList<>();
        for (T item : iterable) {
            frozen.add(item);
        }
        return frozen;
    }
}
