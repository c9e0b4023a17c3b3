/*
 * Adapts a NetworkSnackbarFactory to NetworkAwareStore.StoreState, so each getStore call builds a
 * fresh store. createProvider wraps one adapter in a provider that always returns that same
 * adapter.
 */
package app.network;

import app.di.internal.InstanceProvider;
import app.di.internal.ProviderFactory;

public final class NetworkSnackbarProvider implements NetworkAwareStore.StoreState {
    private final NetworkSnackbarFactory factory;

    NetworkSnackbarProvider(NetworkSnackbarFactory factory) {
        this.factory = factory;
    }

    public static ProviderFactory createProvider(NetworkSnackbarFactory factory) {
        return InstanceProvider.create(new NetworkSnackbarProvider(factory));
    }

    @Override
    public NetworkAwareStore getStore() {
        return this.factory.get();
    }
}
