/*
 * Exposes a ScreenDependencies instance through the ScreenPresenter.PresenterFactory interface;
 * createProvider passes a new adapter to InstanceProvider.create.
 */
package app.screen2;

import androidx.lifecycle.SavedStateHandle;

import app.di.internal.InstanceProvider;
import app.di.internal.ProviderFactory;

public final class ScreenDependenciesProvider implements ScreenPresenter.PresenterFactory
{
    private final ScreenDependencies factory;

    ScreenDependenciesProvider(ScreenDependencies factory)
    {
        this.factory = factory;
    }

    public static ProviderFactory createProvider(ScreenDependencies factory)
    {
        return InstanceProvider.create(new ScreenDependenciesProvider(factory));
    }

    @Override
    public ScreenPresenter createViewModel(SavedStateHandle savedStateHandle)
    {
        // Only forwards the handle; the wrapped factory resolves every dependency on each call.
        return factory.createViewModel(savedStateHandle);
    }

}
