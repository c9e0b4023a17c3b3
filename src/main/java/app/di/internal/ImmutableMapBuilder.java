/*
 * Collects entries in insertion order and builds a read-only map. An empty builder yields the
 * shared empty map.
 */
package app.di.internal;

import java.util.Collections;
import java.util.Map;

public final class ImmutableMapBuilder {
    private final Map map;

    private ImmutableMapBuilder(int i) {
        this.map = CollectionFactories.newLinkedHashMap(i);
    }

    public static ImmutableMapBuilder newBuilder(int i) {
        return new ImmutableMapBuilder(i);
    }

    public Map build() {
        // The non-empty result is a view of the builder's map, so puts made after build show
        // through in it.
        return this.map.isEmpty() ? Collections.EMPTY_MAP : Collections.unmodifiableMap(this.map);
    }

    public ImmutableMapBuilder put(Object obj, Object obj2) {
        this.map.put(obj, obj2);
        return this;
    }
}
