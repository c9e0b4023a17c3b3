/*
 * Creates a CardBindingViewModel from four injected providers on every get call, so no view model
 * is shared between calls. The providers are matched by position, not by name: repositoryProvider
 * yields the CardBindingInteractor, schedulersProvider the Router, analyticsProvider the
 * VariantScreensProvider and storeProvider the Localizer.
 */
package app.cardinput;

import javax.inject.Provider;
import snackbar.Localizer;
import app.navigation5.Router;
import app.cardbinding.CardBindingInteractor;
import variants.VariantScreensProvider;

public final class ScreenDependenciesFactory {
    private final Provider analyticsProvider;
    private final Provider schedulersProvider;
    private final Provider repositoryProvider;
    private final Provider storeProvider;

    public ScreenDependenciesFactory(Provider repositoryProvider, Provider schedulersProvider, Provider analyticsProvider, Provider storeProvider) {
        this.repositoryProvider = repositoryProvider;
        this.schedulersProvider = schedulersProvider;
        this.analyticsProvider = analyticsProvider;
        this.storeProvider = storeProvider;
    }

    public static ScreenDependenciesFactory create(Provider repositoryProvider, Provider schedulersProvider, Provider analyticsProvider, Provider storeProvider) {
        return new ScreenDependenciesFactory(repositoryProvider, schedulersProvider, analyticsProvider, storeProvider);
    }

    /**
     * The direct construction path for callers that already hold all four dependencies. No null
     * check happens here.
     */
    public static CardBindingViewModel newInstance(CardBindingInteractor repository, Router router, VariantScreensProvider analytics, Localizer localizer) {
        return new CardBindingViewModel(repository, router, analytics, localizer);
    }

    public CardBindingViewModel get() {
        // The providers are read in this fixed order. Each cast throws ClassCastException if its
        // provider supplies another type.
        CardBindingInteractor repository = (CardBindingInteractor) repositoryProvider.get();
        Router router = (Router) schedulersProvider.get();
        VariantScreensProvider analytics = (VariantScreensProvider) analyticsProvider.get();
        Localizer localizer = (Localizer) storeProvider.get();
        return newInstance(repository, router, analytics, localizer);
    }
}
