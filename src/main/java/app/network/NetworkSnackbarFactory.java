/*
 * Builds a NetworkAwareStore by reading its four dependencies from injected providers on every get
 * call, so each call yields a new store. The providers are matched by position, not by name:
 * repositoryProvider must supply a StoreConfig, schedulersProvider a Router, configProvider a
 * ConnectivityObserver and storeProvider a NetworkConnection.
 */
package app.network;

import javax.inject.Provider;
import app.navigation5.Router;
import app.state2.StoreConfig;
import network.connectivity.ConnectivityObserver;
import network.connectivity.NetworkConnection;

public final class NetworkSnackbarFactory {
    private final Provider storeProvider;
    private final Provider configProvider;
    private final Provider schedulersProvider;
    private final Provider repositoryProvider;

    public NetworkSnackbarFactory(Provider repositoryProvider, Provider schedulersProvider, Provider configProvider, Provider storeProvider) {
        this.repositoryProvider = repositoryProvider;
        this.schedulersProvider = schedulersProvider;
        this.configProvider = configProvider;
        this.storeProvider = storeProvider;
    }

    /**
     * A static entry point that keeps the constructor's argument order. It does no caching.
     */
    public static NetworkSnackbarFactory create(Provider repositoryProvider, Provider schedulersProvider, Provider configProvider, Provider storeProvider) {
        return new NetworkSnackbarFactory(repositoryProvider, schedulersProvider, configProvider, storeProvider);
    }

    /**
     * Builds the store straight from ready dependencies, without going through the providers.
     */
    public static NetworkAwareStore newInstance(StoreConfig storeConfig, Router router, ConnectivityObserver connectivityObserver, NetworkConnection networkConnection) {
        return new NetworkAwareStore(storeConfig, router, connectivityObserver, networkConnection);
    }

    public NetworkAwareStore get() {
        // Each cast throws ClassCastException if its provider yields a different type.
        StoreConfig storeConfig = (StoreConfig) repositoryProvider.get();
        Router router = (Router) schedulersProvider.get();
        ConnectivityObserver connectivityObserver = (ConnectivityObserver) configProvider.get();
        NetworkConnection networkConnection = (NetworkConnection) storeProvider.get();
        return newInstance(storeConfig, router, connectivityObserver, networkConnection);
    }
}
