/*
 * Serves the BillingContactViewModel.Dependencies interface with a SettingsDependencies instance;
 * createProvider passes a new adapter to InstanceProvider.create.
 */
package app.billing.contact;

import androidx.lifecycle.SavedStateHandle;

import app.di.internal.InstanceProvider;
import app.di.internal.ProviderFactory;

public final class SettingsDependenciesProvider implements BillingContactViewModel.Dependencies
{
    private final SettingsDependencies factory;

    SettingsDependenciesProvider(SettingsDependencies factory)
    {
        this.factory = factory;
    }

    public static ProviderFactory createProvider(SettingsDependencies factory)
    {
        return InstanceProvider.create(new SettingsDependenciesProvider(factory));
    }

    @Override
    public BillingContactViewModel create(SavedStateHandle savedStateHandle)
    {
        // Only forwards the handle; the wrapped factory resolves all eleven dependencies again on
        // each call.
        return factory.createViewModel(savedStateHandle);
    }

}
