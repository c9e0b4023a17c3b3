/*
 * Builds a NewCardViewModel by combining seventeen providers with a SavedStateHandle that only the
 * caller can supply. createViewModel resolves every provider on each call, casts each value to the
 * type expected at its position and passes the handle through as the third argument, while
 * newViewModel does the same construction from already-resolved values. Unlike the payment3
 * factories, it implements no Factory interface and offers no get(); the handle must arrive as a
 * method argument.
 */
package pay.viewmodel;

import app.navigation5.Router;
import app.pay.PaymentUseCase;
import app.state2.StoreConfig;
import app.metrica.MetricaReporter;
import app.trust.models.TrustEnvironment;
import app.userdetails.UserDetailsViewModel;
import auth2.AuthSession;
import javax.inject.Provider;
import transaction.BackendStatusUseCase;
import transaction.BackendRefundUseCase;
import snackbar.Localizer;
import checkout.CardChallengeParams;
import checkout.Cart;
import checkout.DebouncedClickListener;
import checkout.PollingResult;
import checkout.Total;
import client.PaymentClient;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

public final class PayViewModelFactory {
    /**
     * Field names do not describe their values: in createViewModel this one yields the Router,
     * repositoryProvider the StoreConfig, clientProvider the PaymentClient, storeProvider the
     * Cart, and contextProvider the Android Context placed last.
     */
    private final Provider configProvider;
    private final Provider repositoryProvider;
    private final Provider clientProvider;
    private final Provider storeProvider;
    private final Provider mapperProvider;
    private final Provider sourceProvider;
    private final Provider dispatcherProvider;
    private final Provider analyticsProvider;
    private final Provider navigatorProvider;
    private final Provider cacheProvider;
    private final Provider preferencesProvider;
    private final Provider resourcesProvider;
    private final Provider loggerProvider;
    private final Provider featureProvider;
    private final Provider settingsProvider;
    private final Provider sessionProvider;
    private final Provider contextProvider;

    /**
     * Only stores the providers; nothing is resolved until createViewModel, so constructing this
     * factory performs no lookups and no casts.
     */
    public PayViewModelFactory(Provider configProvider, Provider repositoryProvider, Provider clientProvider, Provider storeProvider, Provider mapperProvider, Provider sourceProvider, Provider dispatcherProvider, Provider analyticsProvider, Provider navigatorProvider, Provider cacheProvider, Provider preferencesProvider, Provider resourcesProvider, Provider loggerProvider, Provider featureProvider, Provider settingsProvider, Provider sessionProvider, Provider contextProvider) {
        this.configProvider = configProvider;
        this.repositoryProvider = repositoryProvider;
        this.clientProvider = clientProvider;
        this.storeProvider = storeProvider;
        this.mapperProvider = mapperProvider;
        this.sourceProvider = sourceProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.analyticsProvider = analyticsProvider;
        this.navigatorProvider = navigatorProvider;
        this.cacheProvider = cacheProvider;
        this.preferencesProvider = preferencesProvider;
        this.resourcesProvider = resourcesProvider;
        this.loggerProvider = loggerProvider;
        this.featureProvider = featureProvider;
        this.settingsProvider = settingsProvider;
        this.sessionProvider = sessionProvider;
        this.contextProvider = contextProvider;
    }

    public static PayViewModelFactory create(Provider configProvider, Provider repositoryProvider, Provider clientProvider, Provider storeProvider, Provider mapperProvider, Provider sourceProvider, Provider dispatcherProvider, Provider analyticsProvider, Provider navigatorProvider, Provider cacheProvider, Provider preferencesProvider, Provider resourcesProvider, Provider loggerProvider, Provider featureProvider, Provider settingsProvider, Provider sessionProvider, Provider contextProvider) {
        return new PayViewModelFactory(configProvider, repositoryProvider, clientProvider, storeProvider, mapperProvider, sourceProvider, dispatcherProvider, analyticsProvider, navigatorProvider, cacheProvider, preferencesProvider, resourcesProvider, loggerProvider, featureProvider, settingsProvider, sessionProvider, contextProvider);
    }

    /**
     * Parameter names differ from their types (mapper is a Total, context a UserDetailsViewModel,
     * application the Context); only their order matters, and it must match NewCardViewModel's
     * eighteen-parameter constructor.
     */
    public static NewCardViewModel newViewModel(Router router, StoreConfig cloverConfig, SavedStateHandle savedStateHandle, PaymentClient clientProvider, Cart cartProvider, Total mapper, DebouncedClickListener dataSource, PollingResult dispatchers, CardChallengeParams analytics, PaymentUseCase navigator, BackendStatusUseCase preferences, BackendRefundUseCase resources, AuthSession logger, TrustEnvironment feature, MetricaReporter userSettingProvider, Localizer userDetailsProvider, UserDetailsViewModel context, Context application) {
        return new NewCardViewModel(router, cloverConfig, savedStateHandle, clientProvider, cartProvider, mapper, dataSource, dispatchers, analytics, navigator, preferences, resources, logger, feature, userSettingProvider, userDetailsProvider, context, application);
    }

    /**
     * Every call resolves all seventeen providers and returns a new view model, so this method
     * never hands out the same instance twice. The SavedStateHandle goes between StoreConfig and
     * PaymentClient, and a provider that returns the wrong type throws ClassCastException here.
     */
    public NewCardViewModel createViewModel(SavedStateHandle savedStateHandle) {
        return newViewModel((Router)this.configProvider.get(), (StoreConfig)this.repositoryProvider.get(), savedStateHandle, (PaymentClient)this.clientProvider.get(), (Cart)this.storeProvider.get(), (Total)this.mapperProvider.get(), (DebouncedClickListener)this.sourceProvider.get(), (PollingResult)this.dispatcherProvider.get(), (CardChallengeParams)this.analyticsProvider.get(), (PaymentUseCase)this.navigatorProvider.get(), (BackendStatusUseCase)this.cacheProvider.get(), (BackendRefundUseCase)this.preferencesProvider.get(), (AuthSession)this.resourcesProvider.get(), (TrustEnvironment)this.loggerProvider.get(), (MetricaReporter)this.featureProvider.get(), (Localizer)this.settingsProvider.get(), (UserDetailsViewModel)this.sessionProvider.get(), (Context)this.contextProvider.get());
    }
}
