/*
 * Builds a PaymentProcessor from ten injected providers, pulling a value from each provider every
 * time get is called and passing the values on by position. The static create and newInstance
 * helpers expose the two halves separately: one builds the factory from providers, the other
 * builds the processor from already-resolved values, and get combines them.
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

public final class ServiceFactory implements Factory {
    /**
     * Each field is matched to a type only by its position in get: this one is cast to BaseConfig,
     * sessionProvider to CashbackLoader, apiClientProvider to SecureStorage, localeProvider to
     * AuthSession, and so on down to analyticsProvider, which supplies the MetricaReporter.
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

    public ServiceFactory(Provider configProvider, Provider sessionProvider, Provider apiClientProvider, Provider localeProvider, Provider httpProvider, Provider cardProvider, Provider tokenProvider, Provider authProvider, Provider storageProvider, Provider analyticsProvider) {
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

    public static ServiceFactory create(Provider configProvider, Provider sessionProvider, Provider apiClientProvider, Provider localeProvider, Provider httpProvider, Provider cardProvider, Provider tokenProvider, Provider authProvider, Provider storageProvider, Provider analyticsProvider) {
        return new ServiceFactory(configProvider, sessionProvider, apiClientProvider, localeProvider, httpProvider, cardProvider, tokenProvider, authProvider, storageProvider, analyticsProvider);
    }

    /**
     * Argument order must match PaymentProcessor's constructor exactly; the MetricaReporter is
     * handed over under the name trustEnvironment.
     */
    public static PaymentProcessor newInstance(BaseConfig baseConfig, CashbackLoader cashbackLoader, SecureStorage secureStorage, AuthSession authSession, ResolveUserSettingUseCase resolveUserSettingUseCase, OrderByUrlDetailsRepository orderByUrlDetailsRepository, BackendUseCaseAdapter backendUseCaseAdapter, BackendCaptureUseCase backendCaptureUseCase, UseCaseAdapter useCaseAdapter, MetricaReporter trustEnvironment) {
        return new PaymentProcessor(baseConfig, cashbackLoader, secureStorage, authSession, resolveUserSettingUseCase, orderByUrlDetailsRepository, backendUseCaseAdapter, backendCaptureUseCase, useCaseAdapter, trustEnvironment);
    }

    @Override
    public PaymentProcessor get() {
        // Every call builds a new PaymentProcessor, and all casts happen here, so a provider that
        // returns the wrong type fails with ClassCastException at this call rather than when the
        // factory is created.
        return newInstance((BaseConfig)this.configProvider.get(), (CashbackLoader)this.sessionProvider.get(), (SecureStorage)this.apiClientProvider.get(), (AuthSession)this.localeProvider.get(), (ResolveUserSettingUseCase)this.httpProvider.get(), (OrderByUrlDetailsRepository)this.cardProvider.get(), (BackendUseCaseAdapter)this.tokenProvider.get(), (BackendCaptureUseCase)this.authProvider.get(), (UseCaseAdapter)this.storageProvider.get(), (MetricaReporter)this.analyticsProvider.get());
    }
}
