/*
 * Builds SplitViewModel instances for a given SavedStateHandle. Each time createViewModel runs, it
 * gets a Router and a StoreConfig from the two injected providers. The static helpers let callers
 * build the factory, or the view model itself, directly.
 */
package app.split4;

import androidx.lifecycle.SavedStateHandle;

import javax.inject.Provider;
import app.navigation5.Router;
import app.state2.StoreConfig;

public final class ScreenViewModelFactory
{
    private final Provider firstProvider;
    private final Provider secondProvider;

    public ScreenViewModelFactory(Provider firstProvider, Provider secondProvider)
    {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    public static ScreenViewModelFactory newFactory(Provider firstProvider, Provider secondProvider)
    {
        return new ScreenViewModelFactory(firstProvider, secondProvider);
    }

    public static SplitViewModel newViewModel(Router router, StoreConfig storeConfig, SavedStateHandle savedStateHandle)
    {
        return new SplitViewModel(router, storeConfig, savedStateHandle);
    }

    public SplitViewModel createViewModel(SavedStateHandle savedStateHandle)
    {
        // The first provider must return a Router and the second a StoreConfig; if they are
        // swapped, the cast throws ClassCastException before the view model is built.
        return newViewModel((Router) firstProvider.get(), (StoreConfig) secondProvider.get(), savedStateHandle);
    }
}
