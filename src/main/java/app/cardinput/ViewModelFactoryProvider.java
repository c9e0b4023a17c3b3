/*
 * Adapts a ViewModelFactory to CardInputReturnVariantViewModel.Dependencies. Each create call
 * passes its SavedStateHandle through and returns a newly built view model. createProvider wraps
 * one adapter in a provider that always returns it.
 */
package app.cardinput;

import androidx.lifecycle.SavedStateHandle;

import app.di.internal.InstanceProvider;
import app.di.internal.ProviderFactory;

public final class ViewModelFactoryProvider implements CardInputReturnVariantViewModel.Dependencies {
    private final ViewModelFactory factory;

    ViewModelFactoryProvider(ViewModelFactory factory) {
        this.factory = factory;
    }

    public static ProviderFactory createProvider(ViewModelFactory factory) {
        return InstanceProvider.create(new ViewModelFactoryProvider(factory));
    }

    @Override
    public CardInputReturnVariantViewModel create(SavedStateHandle handle) {
        return this.factory.get(handle);
    }
}
