/*
 * Adapts a ScreenDependenciesFactory to CardBindingViewModel.ViewModelDependencies, so every
 * create call builds a new view model. createProvider wraps this single adapter in a
 * provider that always returns it.
 */
package app.cardinput;

import app.di.internal.InstanceProvider;
import app.di.internal.ProviderFactory;

public final class ScreenDependenciesProvider implements CardBindingViewModel.ViewModelDependencies {
    private final ScreenDependenciesFactory factory;

    ScreenDependenciesProvider(ScreenDependenciesFactory factory) {
        this.factory = factory;
    }

    public static ProviderFactory createProvider(ScreenDependenciesFactory factory) {
        return InstanceProvider.create(new ScreenDependenciesProvider(factory));
    }

    @Override
    public CardBindingViewModel create() {
        return this.factory.get();
    }
}
