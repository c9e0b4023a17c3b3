/*
 * Adapts a NetworkSnackbarFactory to NetworkAwareStore.StoreState, so each create call builds a
 * fresh store. createProvider wraps one adapter in a provider that always returns that same
 * adapter.
 */
package app.network;

import app.di.internal.InstanceProvider;
import app.di.internal.Factory;

public final class NetworkSnackbarProvider implements NetworkAwareStore.StoreState {
    private final NetworkSnackbarFactory factory;

    NetworkSnackbarProvider(NetworkSnackbarFactory factory) {
        this.factory = factory;
    }

    public static Factory createProvider(NetworkSnackbarFactory factory) {
        return InstanceProvider.create(new NetworkSnackbarProvider(factory));
    }

    @Override
    public NetworkAwareStore create() {
        return this.factory.get();
    }
}
