/*
 * Gathers non-null values in a list and turns them into an immutable set once, when build is
 * called.
 */
package app.di.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class SetBuilder {
    private final List values;

    private SetBuilder(int i) {
        this.values = new ArrayList(i);
    }

    public static SetBuilder newBuilder(int i) {
        return new SetBuilder(i);
    }

    public SetBuilder add(Object obj) {
        this.values.add(Preconditions.checkNotNullWithMessage(obj, "Set contributions cannot be null"));
        return this;
    }

    public Set build() {
        // Empty gives the shared empty set and one value gives a singleton. Otherwise a HashSet
        // collapses duplicates, so adding two equal values gives one element, and the adding order
        // is not kept.
        if (this.values.isEmpty()) {
            return Collections.EMPTY_SET;
        }
        if (this.values.size() == 1) {
            return Collections.singleton(this.values.get(0));
        }

        return Collections.unmodifiableSet(new HashSet(this.values));
    }
}
