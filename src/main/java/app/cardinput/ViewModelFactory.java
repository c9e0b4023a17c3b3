/*
 * Assembles a CardInputReturnVariantViewModel from sixteen injected providers plus a
 * SavedStateHandle passed in on each call. The constructor and create only store the providers.
 * get reads each provider in turn, casts the result and forwards everything, with the handle, to
 * newInstance, which calls the view model constructor. Every get call builds a new view model and
 * asks each provider again, so any sharing of dependencies depends on the providers themselves.
 * The provider field names do not describe what the providers yield; the mapping is fixed only by
 * position in get.
 */
package app.cardinput;

import app.cart.Cart;
import app.checkout.CardChallengeParams;
import app.checkout.PaymentDetails;
import app.checkout.PaymentSettings;
import app.checkout.PollingResult;
import app.checkout.Total;
import app.component.ComponentRegistry;
import javax.inject.Provider;
import snackbar.Localizer;
import app.metrica.MetricaReporter;
import app.navigation5.Router;
import app.paymentmethods.CardsListUseCase;
import app.prefs.NfcHintPrefs;
import app.repository.CardInputRepository;
import app.state2.StoreConfig;
import app.store.AuthFeature;
import app.user.GetUserDetailsUseCase;

public final class ViewModelFactory {
    /**
     * The fields are set once in the constructor and never reassigned. They are declared in the
     * reverse of the constructor's order, which has no effect.
     */
    private final Provider resourceProvider;
    private final Provider storageProvider;
    private final Provider mapperProvider;
    private final Provider paymentProvider;
    private final Provider networkProvider;
    private final Provider currencyProvider;
    private final Provider cacheProvider;
    private final Provider featureProvider;
    private final Provider sessionProvider;
    private final Provider configProvider;
    private final Provider settingsProvider;
    private final Provider userProvider;
    private final Provider routerProvider;
    private final Provider analyticsProvider;
    private final Provider schedulersProvider;
    private final Provider scopeProvider;

    /**
     * Parameter order matters. get takes the StoreConfig from the first provider, the Router from
     * the second, and so on down to the Localizer from the sixteenth, so swapping two arguments
     * makes a cast in get fail at runtime.
     */
    public ViewModelFactory(Provider scopeProvider, Provider schedulersProvider, Provider analyticsProvider, Provider routerProvider, Provider userProvider, Provider settingsProvider, Provider configProvider, Provider sessionProvider, Provider featureProvider, Provider cacheProvider, Provider currencyProvider, Provider networkProvider, Provider paymentProvider, Provider mapperProvider, Provider storageProvider, Provider resourceProvider) {
        this.scopeProvider = scopeProvider;
        this.schedulersProvider = schedulersProvider;
        this.analyticsProvider = analyticsProvider;
        this.routerProvider = routerProvider;
        this.userProvider = userProvider;
        this.settingsProvider = settingsProvider;
        this.configProvider = configProvider;
        this.sessionProvider = sessionProvider;
        this.featureProvider = featureProvider;
        this.cacheProvider = cacheProvider;
        this.currencyProvider = currencyProvider;
        this.networkProvider = networkProvider;
        this.paymentProvider = paymentProvider;
        this.mapperProvider = mapperProvider;
        this.storageProvider = storageProvider;
        this.resourceProvider = resourceProvider;
    }

    /**
     * Same as the constructor, with the argument order unchanged.
     */
    public static ViewModelFactory create(Provider scopeProvider, Provider schedulersProvider, Provider analyticsProvider, Provider routerProvider, Provider userProvider, Provider settingsProvider, Provider configProvider, Provider sessionProvider, Provider featureProvider, Provider cacheProvider, Provider currencyProvider, Provider networkProvider, Provider paymentProvider, Provider mapperProvider, Provider storageProvider, Provider resourceProvider) {
        return new ViewModelFactory(
                scopeProvider,
                schedulersProvider,
                analyticsProvider,
                routerProvider,
                userProvider,
                settingsProvider,
                configProvider,
                sessionProvider,
                featureProvider,
                cacheProvider,
                currencyProvider,
                networkProvider,
                paymentProvider,
                mapperProvider,
                storageProvider,
                resourceProvider
        );
    }

    /**
     * Takes the seventeen dependencies in the view model constructor's order, with the
     * SavedStateHandle third. No null check happens here.
     */
    public static CardInputReturnVariantViewModel newInstance(
            StoreConfig storeConfig,
            Router router,
            androidx.lifecycle.SavedStateHandle savedStateHandle,
            CardInputRepository repository,
            Cart cart,
            PaymentDetails details,
            PaymentSettings settings,
            PollingResult pollingResult,
            CardChallengeParams challengeParams,
            CardsListUseCase cardsListUseCase,
            GetUserDetailsUseCase getUserDetailsUseCase,
            ComponentRegistry holder,
            NfcHintPrefs nfcHintPrefs,
            MetricaReporter metricaReporter,
            AuthFeature authFeature,
            Total total,
            Localizer localizer
    ) {
        return new CardInputReturnVariantViewModel(
                storeConfig,
                router,
                savedStateHandle,
                repository,
                cart,
                details,
                settings,
                pollingResult,
                challengeParams,
                cardsListUseCase,
                getUserDetailsUseCase,
                holder,
                nfcHintPrefs,
                metricaReporter,
                authFeature,
                total,
                localizer
        );
    }

    /**
     * The handle is the only input given per call. Every other dependency is fetched from its
     * provider again on each call.
     */
    public CardInputReturnVariantViewModel get(androidx.lifecycle.SavedStateHandle savedStateHandle) {
        // The order of provider and type is: scope gives StoreConfig, schedulers gives Router,
        // analytics gives CardInputRepository, router gives Cart, user gives PaymentDetails,
        // settings gives PaymentSettings, config gives PollingResult, session gives
        // CardChallengeParams, feature gives CardsListUseCase, cache gives GetUserDetailsUseCase,
        // currency gives ComponentRegistry, network gives NfcHintPrefs, payment gives
        // MetricaReporter, mapper gives AuthFeature, storage gives Total and resource gives
        // Localizer.
        StoreConfig storeConfig = (StoreConfig) scopeProvider.get();
        Router router = (Router) schedulersProvider.get();
        CardInputRepository cardInputRepository = (CardInputRepository) analyticsProvider.get();
        Cart cart = (Cart) routerProvider.get();
        // The local is named userDetails but holds the PaymentDetails. It is passed as the details
        // argument.
        PaymentDetails userDetails = (PaymentDetails) userProvider.get();
        PaymentSettings settings = (PaymentSettings) settingsProvider.get();
        PollingResult pollingResult = (PollingResult) configProvider.get();
        CardChallengeParams challengeParams = (CardChallengeParams) sessionProvider.get();
        CardsListUseCase cardsListUseCase = (CardsListUseCase) featureProvider.get();
        GetUserDetailsUseCase getUserDetailsUseCase = (GetUserDetailsUseCase) cacheProvider.get();
        ComponentRegistry holder = (ComponentRegistry) currencyProvider.get();
        NfcHintPrefs nfcHintPrefs = (NfcHintPrefs) networkProvider.get();
        MetricaReporter metricaReporter = (MetricaReporter) paymentProvider.get();
        AuthFeature authFeature = (AuthFeature) mapperProvider.get();
        Total total = (Total) storageProvider.get();
        Localizer localizer = (Localizer) resourceProvider.get();

        // The handle goes in third place, between the Router and the repository, to match the
        // signature of newInstance.
        return newInstance(
                storeConfig,
                router,
                savedStateHandle,
                cardInputRepository,
                cart,
                userDetails,
                settings,
                pollingResult,
                challengeParams,
                cardsListUseCase,
                getUserDetailsUseCase,
                holder,
                nfcHintPrefs,
                metricaReporter,
                authFeature,
                total,
                localizer
        );
    }

}
