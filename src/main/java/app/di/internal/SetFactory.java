/*
 * A set-valued factory that merges values from individual providers with the elements of
 * collection providers. Each get calls every provider again and returns a new unmodifiable set.
 * The builder fixes the list capacities up front, and only individual providers can be added
 * through it.
 */
package app.di.internal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class SetFactory implements Factory {
    private static final Factory EMPTY = InstanceProvider.create(Collections.EMPTY_SET);
    private final List collectionProviders;
    private final List individualProviders;

    public static final class SetFactoryBuilder {
        private final List collectionProviders;
        private final List individualProviders;

        private SetFactoryBuilder(int i, int i2) {
            // Sizing with 0 gives an immutable empty list, so addProvider throws
            // UnsupportedOperationException when the builder was made with i equal to 0.
            this.individualProviders = CollectionFactories.newArrayList(i);
            this.collectionProviders = CollectionFactories.newArrayList(i2);
        }

        public SetFactoryBuilder addProvider(ProviderFactory provider) {
            this.individualProviders.add(provider);
            return this;
        }

        public SetFactory build() {
            return new SetFactory(this.individualProviders, this.collectionProviders);
        }
    }

    public static SetFactoryBuilder builder(int i, int i2) {
        return new SetFactoryBuilder(i, i2);
    }

    @Override
    public Set get() {
        // The total starts at the individual count and grows by each collection's size, so the set
        // is sized once. Example: two individual providers plus collections of 3 and 4 give 9,
        // which becomes capacity 13.
        int size = this.individualProviders.size();
        ArrayList arrayList = new ArrayList(this.collectionProviders.size());
        int size2 = this.collectionProviders.size();
        for (int i = 0; i < size2; i++) {
            // All collections are fetched before any individual provider is called, so their sizes
            // are known for presizing.
            Collection collection = (Collection) ((ProviderFactory) this.collectionProviders.get(i)).get();
            size += collection.size();
            arrayList.add(collection);
        }
        Set newHashSet = CollectionFactories.newHashSet(size);
        int size3 = this.individualProviders.size();
        for (int i2 = 0; i2 < size3; i2++) {
            // A null element from either source throws NullPointerException, and duplicates
            // collapse into one element.
            newHashSet.add(Preconditions.checkNotNullObject(((ProviderFactory) this.individualProviders.get(i2)).get()));
        }
        int size4 = arrayList.size();
        for (int i3 = 0; i3 < size4; i3++) {
            for (Object obj : (Collection) arrayList.get(i3)) {
                newHashSet.add(Preconditions.checkNotNullObject(obj));
            }
        }
        return Collections.unmodifiableSet(newHashSet);
    }

    private SetFactory(List list, List list2) {
        this.individualProviders = list;
        this.collectionProviders = list2;
    }
}
