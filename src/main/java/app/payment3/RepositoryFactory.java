/*
 * Produces a CheckoutFlow from ten providers, taking one value from each on every get call and
 * forwarding them in a fixed order. Its fields, constructor and create helper mirror
 * ServiceFactory's, so the same ten dependencies could feed either target; only the constructed
 * class differs.
 */
package app.payment3;

import app.cashback2.CashbackLoader;
import app.di.internal.Factory;
import app.metrica.MetricaReporter;
import app.pay.usecase.BackendUseCaseAdapter;
import app.usecase6.ResolveUserSettingUseCase;
import auth2.AuthSession;
import javax.inject.Provider;
import com.yandex.pay.inapps.base.core.models.config.BaseConfig;
import storage.SecureStorage;
import orders.OrderByUrlDetailsRepository;
import transaction.BackendCaptureUseCase;
import transaction.UseCaseAdapter;

public final class RepositoryFactory implements Factory {
    /**
     * Names do not describe the values: get casts this provider to BaseConfig, sessionProvider to
     * CashbackLoader, apiClientProvider to SecureStorage, localeProvider to AuthSession, and
     * analyticsProvider, last, to MetricaReporter.
     */
    private final Provider configProvider;
    private final Provider sessionProvider;
    private final Provider apiClientProvider;
    private final Provider localeProvider;
    private final Provider httpProvider;
    private final Provider cardProvider;
    private final Provider tokenProvider;
    private final Provider authProvider;
    private final Provider storageProvider;
    private final Provider analyticsProvider;

    public RepositoryFactory(Provider configProvider, Provider sessionProvider, Provider apiClientProvider, Provider localeProvider, Provider httpProvider, Provider cardProvider, Provider tokenProvider, Provider authProvider, Provider storageProvider, Provider analyticsProvider) {
        this.configProvider = configProvider;
        this.sessionProvider = sessionProvider;
        this.apiClientProvider = apiClientProvider;
        this.localeProvider = localeProvider;
        this.httpProvider = httpProvider;
        this.cardProvider = cardProvider;
        this.tokenProvider = tokenProvider;
        this.authProvider = authProvider;
        this.storageProvider = storageProvider;
        this.analyticsProvider = analyticsProvider;
    }

    public static RepositoryFactory create(Provider configProvider, Provider sessionProvider, Provider apiClientProvider, Provider localeProvider, Provider httpProvider, Provider cardProvider, Provider tokenProvider, Provider authProvider, Provider storageProvider, Provider analyticsProvider) {
        return new RepositoryFactory(configProvider, sessionProvider, apiClientProvider, localeProvider, httpProvider, cardProvider, tokenProvider, authProvider, storageProvider, analyticsProvider);
    }

    /**
     * Static, so callers that already hold the ten dependencies can build a CheckoutFlow without
     * any providers; arguments reach the constructor strictly by position.
     */
    public static CheckoutFlow newInstance(BaseConfig baseConfig, CashbackLoader cashbackLoader, SecureStorage secureStorage, AuthSession authSession, ResolveUserSettingUseCase resolveUserSettingUseCase, OrderByUrlDetailsRepository orderByUrlDetailsRepository, BackendUseCaseAdapter backendUseCaseAdapter, BackendCaptureUseCase backendCaptureUseCase, UseCaseAdapter useCaseAdapter, MetricaReporter trustEnvironment) {
        return new CheckoutFlow(baseConfig, cashbackLoader, secureStorage, authSession, resolveUserSettingUseCase, orderByUrlDetailsRepository, backendUseCaseAdapter, backendCaptureUseCase, useCaseAdapter, trustEnvironment);
    }

    @Override
    public CheckoutFlow get() {
        // Each call resolves all ten providers again and returns a new CheckoutFlow; whether the
        // dependencies themselves are shared depends on what each provider returns. A mismatched
        // type surfaces here as ClassCastException.
        return newInstance((BaseConfig)this.configProvider.get(), (CashbackLoader)this.sessionProvider.get(), (SecureStorage)this.apiClientProvider.get(), (AuthSession)this.localeProvider.get(), (ResolveUserSettingUseCase)this.httpProvider.get(), (OrderByUrlDetailsRepository)this.cardProvider.get(), (BackendUseCaseAdapter)this.tokenProvider.get(), (BackendCaptureUseCase)this.authProvider.get(), (UseCaseAdapter)this.storageProvider.get(), (MetricaReporter)this.analyticsProvider.get());
    }
}
