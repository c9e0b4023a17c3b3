/*
 * A factory that reads a map from its delegate provider on every get and turns it into a
 * ComponentRegistry through ProvidersModule. A null result is rejected with NullPointerException.
 */
package app.di.providers;

import app.features.FeaturesFactoriesHolder;
import app.di.internal.Factory;
import app.di.internal.Preconditions;
import javax.inject.Provider;

import java.util.Map;

public final class MapBoundProvider implements Factory {
    private final Provider delegate;

    public MapBoundProvider(Provider provider) {
        this.delegate = provider;
    }

    public static MapBoundProvider create(Provider provider) {
        return new MapBoundProvider(provider);
    }

    public static FeaturesFactoriesHolder provideFromMap(Map map) {
        return (FeaturesFactoriesHolder) Preconditions.checkProvidesResult(ProvidersModule.INSTANCE.provideComponentRegistry(map));
    }

    @Override
    public FeaturesFactoriesHolder get() {
        // The cast to Map fails at runtime if the delegate yields something else.
        return provideFromMap((Map) this.delegate.get());
    }
}
