/*
 * The base for factories that produce maps. The builder collects key-to-provider pairs in
 * insertion order and rejects a null key or provider. The provider keeps a read-only view of that
 * map.
 */
package app.di.internal;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

abstract class AbstractMapProvider implements Factory {
    private final Map entries;

    public abstract static class AbstractMapBuilder {
        final LinkedHashMap map;

        AbstractMapBuilder(int i) {
            this.map = CollectionFactories.newLinkedHashMap(i);
        }

        AbstractMapBuilder put(Object obj, ProviderFactory provider) {
            // A duplicate key replaces the earlier provider, and the key keeps its original
            // position.
            this.map.put(Preconditions.checkNotNullWithMessage(obj, "key"), Preconditions.checkNotNullWithMessage(provider, "provider"));
            return this;
        }
    }

    AbstractMapProvider(Map map) {
        // This is a view, not a copy, so later puts on the same builder's map would show through
        // here.
        this.entries = Collections.unmodifiableMap(map);
    }

    final Map getEntries() {
        return this.entries;
    }
}
