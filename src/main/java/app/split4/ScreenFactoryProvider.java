/*
 * Adapts a ScreenViewModelFactory to the SplitViewModel.SplitDependencies interface, so code that
 * holds only that interface can create view models; createProvider passes a new adapter to
 * InstanceProvider.create and returns the result.
 */
package app.split4;

import androidx.lifecycle.SavedStateHandle;

import app.di.internal.InstanceProvider;
import app.di.internal.ProviderFactory;

public final class ScreenFactoryProvider implements SplitViewModel.SplitDependencies
{
    private final ScreenViewModelFactory factory;

    ScreenFactoryProvider(ScreenViewModelFactory factory)
    {
        this.factory = factory;
    }

    public static ProviderFactory createProvider(ScreenViewModelFactory factory)
    {
        return InstanceProvider.create(new ScreenFactoryProvider(factory));
    }

    @Override
    public SplitViewModel create(SavedStateHandle savedStateHandle)

    {
        // Passes the handle straight through; all dependency lookup happens in the wrapped
        // factory.
        return factory.createViewModel(savedStateHandle);
    }
}
