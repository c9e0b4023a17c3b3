/*
 * A factory that always returns the one object it was given at creation. create rejects null with
 * a NullPointerException carrying the message "instance cannot be null".
 */
package app.di.internal;

import dagger.Lazy;

public final class InstanceProvider implements Factory, Lazy {
    private static final InstanceProvider NULL_INSTANCE_FACTORY = new InstanceProvider(null);
    private final Object instance;

    private InstanceProvider(Object instance) {
        this.instance = instance;
    }

    public static Factory create(Object delegate) {
        return new InstanceProvider(Preconditions.checkNotNullWithMessage(delegate, "instance cannot be null"));
    }

    @Override
    public Object get() {
        return this.instance;
    }
}
