/*
 * Creates ScreenPresenter objects from five injected providers plus a SavedStateHandle that the
 * caller supplies. The constructor and create only store the providers and resolve nothing.
 * createViewModel calls get() on every provider each time it runs, so each presenter receives
 * whatever the providers return at that moment. newViewModel is the direct path for dependencies
 * the caller has already resolved.
 */
package app.screen2;

import androidx.lifecycle.SavedStateHandle;

import javax.inject.Provider;
import app.metrica.MetricaReporter;
import app.navigation5.Router;
import app.payment.viewmodel.PaymentResultHandler;
import app.state2.StoreConfig;
import app.store.AuthFeature;

public final class ScreenDependencies
{
    private final Provider firstProvider;
    private final Provider secondProvider;
    private final Provider thirdProvider;
    private final Provider fourthProvider;
    private final Provider fifthProvider;

    public ScreenDependencies(
        Provider firstProvider,
        Provider secondProvider,
        Provider thirdProvider,
        Provider fourthProvider,
        Provider fifthProvider)
    {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
    }

    public static ScreenDependencies create(
        Provider firstProvider,
        Provider secondProvider,
        Provider thirdProvider,
        Provider fourthProvider,
        Provider fifthProvider)
    {
        return new ScreenDependencies(
            firstProvider,
            secondProvider,
            thirdProvider,
            fourthProvider,
            fifthProvider);
    }

    public static ScreenPresenter newViewModel(
        StoreConfig storeConfig,
        Router router,
        AuthFeature authFeature,
        SavedStateHandle savedStateHandle,
        MetricaReporter metricaReporter,
        PaymentResultHandler paymentResultHandler)
    {
        return new ScreenPresenter(
            storeConfig,
            router,
            authFeature,
            savedStateHandle,
            metricaReporter,
            paymentResultHandler);
    }

    /**
     * Providers map as follows: first StoreConfig, second Router, third AuthFeature, fourth
     * MetricaReporter, fifth PaymentResultHandler. The handle goes in fourth position, so provider
     * order differs from parameter order. A provider that returns another type fails here with
     * ClassCastException.
     */
    public ScreenPresenter createViewModel(SavedStateHandle savedStateHandle)
    {
        return newViewModel(
            (StoreConfig) firstProvider.get(),
                (Router) secondProvider.get(),
                (AuthFeature) thirdProvider.get(),
                savedStateHandle,
                (MetricaReporter) fourthProvider.get(),
                (PaymentResultHandler) fifthProvider.get());
    }

}
