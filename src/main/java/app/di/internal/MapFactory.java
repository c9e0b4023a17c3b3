/*
 * A map-valued factory built from key-to-provider pairs. get calls every provider afresh and
 * returns an unmodifiable map from each key to the value just produced, keeping insertion order.
 */
package app.di.internal;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class MapFactory extends AbstractMapProvider {
    private static final ProviderFactory EMPTY = InstanceProvider.create(Collections.EMPTY_MAP);

    public static final class MapFactoryBuilder extends AbstractMapBuilder {
        private MapFactoryBuilder(int i) {
            super(i);
        }

        public MapFactory build() {
            return new MapFactory(this.map);
        }

        public MapFactoryBuilder putProvider(Object obj, ProviderFactory provider) {
            super.put(obj, provider);
            return this;
        }
    }

    public static MapFactoryBuilder builder(int i) {
        return new MapFactoryBuilder(i);
    }

    @Override
    public Map get() {
        // Each call makes a fresh map presized for the entry count. Provider values are not
        // cached, and a null value is stored as is.
        LinkedHashMap newLinkedHashMap = CollectionFactories.newLinkedHashMap(getEntries().size());
        for (Map.Entry entry : (Set<Map.Entry>) getEntries().entrySet()) {
            newLinkedHashMap.put(entry.getKey(), ((ProviderFactory) entry.getValue()).get());
        }
        return Collections.unmodifiableMap(newLinkedHashMap);
    }

    private MapFactory(Map map) {
        super(map);
    }
}
