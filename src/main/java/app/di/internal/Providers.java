/*
 * Adapts any Provider to ProviderFactory with an anonymous class that forwards every get call. A
 * null provider fails at once.
 */
package app.di.internal;

import javax.inject.Provider;

public abstract class Providers {
    public static ProviderFactory asFactory(Provider provider) {
        Preconditions.checkNotNullObject(provider);
        return new ProviderFactory() {
            @Override
            public Object get() {
                return provider.get();
            }
        };
    }
}
