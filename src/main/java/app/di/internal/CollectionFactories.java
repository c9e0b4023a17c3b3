/*
 * Creates collections presized for an expected number of elements, so they avoid resizing while
 * being filled.
 */
package app.di.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class CollectionFactories {
    private static int initialCapacity(int i) {
        // Sizes for a 0.75 load factor. Example: i=12 gives (int)(16+1)=17. Below 3 the result is
        // i+1, and from 2^30 up it is capped at Integer.MAX_VALUE.
        if (i >= 3) {
            return i < 1073741824 ? (int) ((i / 0.75f) + 1.0f) : Integer.MAX_VALUE;
        }
        return i + 1;
    }

    static HashSet newHashSet(int i) {
        return new HashSet(initialCapacity(i));
    }

    public static LinkedHashMap newLinkedHashMap(int i) {
        return new LinkedHashMap(initialCapacity(i));
    }

    public static List newArrayList(int i) {
        // A size of zero returns the shared immutable empty list, so add on it throws
        // UnsupportedOperationException.
        return i == 0 ? Collections.EMPTY_LIST : new ArrayList(i);
    }
}
