/*
 * Assembles a PaymentFlowProcessor from eleven providers: the ten dependencies the sibling
 * factories use, plus an EventLogger that sits in tenth position just before the MetricaReporter.
 * Each get call resolves every provider and constructs a new processor, while create and
 * newInstance expose the two halves of that step separately.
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
import logging.EventLogger;
import orders.OrderByUrlDetailsRepository;
import transaction.BackendCaptureUseCase;
import transaction.UseCaseAdapter;

public final class GatewayFactory implements Factory {
    /**
     * Positions decide types: get casts this one to BaseConfig, sessionProvider to CashbackLoader,
     * apiClientProvider to SecureStorage, localeProvider to AuthSession and cardProvider to
     * OrderByUrlDetailsRepository.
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
    /**
     * Cast to EventLogger in get at position ten, so adding or reordering providers must keep this
     * slot aligned with the constructor.
     */
    private final Provider signerProvider;
    private final Provider analyticsProvider;

    public GatewayFactory(Provider configProvider, Provider sessionProvider, Provider apiClientProvider, Provider localeProvider, Provider httpProvider, Provider cardProvider, Provider tokenProvider, Provider authProvider, Provider storageProvider, Provider signerProvider, Provider analyticsProvider) {
        this.configProvider = configProvider;
        this.sessionProvider = sessionProvider;
        this.apiClientProvider = apiClientProvider;
        this.localeProvider = localeProvider;
        this.httpProvider = httpProvider;
        this.cardProvider = cardProvider;
        this.tokenProvider = tokenProvider;
        this.authProvider = authProvider;
        this.storageProvider = storageProvider;
        this.signerProvider = signerProvider;
        this.analyticsProvider = analyticsProvider;
    }

    public static GatewayFactory create(Provider configProvider, Provider sessionProvider, Provider apiClientProvider, Provider localeProvider, Provider httpProvider, Provider cardProvider, Provider tokenProvider, Provider authProvider, Provider storageProvider, Provider signerProvider, Provider analyticsProvider) {
        return new GatewayFactory(configProvider, sessionProvider, apiClientProvider, localeProvider, httpProvider, cardProvider, tokenProvider, authProvider, storageProvider, signerProvider, analyticsProvider);
    }

    /**
     * Parameters are forwarded by position to PaymentFlowProcessor's constructor; eventLogger must
     * stay immediately before the MetricaReporter, which is passed as trustEnvironment.
     */
    public static PaymentFlowProcessor newInstance(BaseConfig baseConfig, CashbackLoader cashbackLoader, SecureStorage secureStorage, AuthSession authSession, ResolveUserSettingUseCase resolveUserSettingUseCase, OrderByUrlDetailsRepository orderByUrlDetailsRepository, BackendUseCaseAdapter backendUseCaseAdapter, BackendCaptureUseCase backendCaptureUseCase, UseCaseAdapter useCaseAdapter, EventLogger eventLogger, MetricaReporter trustEnvironment) {
        return new PaymentFlowProcessor(baseConfig, cashbackLoader, secureStorage, authSession, resolveUserSettingUseCase, orderByUrlDetailsRepository, backendUseCaseAdapter, backendCaptureUseCase, useCaseAdapter, eventLogger, trustEnvironment);
    }

    @Override
    public PaymentFlowProcessor get() {
        // Returns a new PaymentFlowProcessor per call; a provider that yields an unexpected type
        // throws ClassCastException here, not in create.
        return newInstance((BaseConfig)this.configProvider.get(), (CashbackLoader)this.sessionProvider.get(), (SecureStorage)this.apiClientProvider.get(), (AuthSession)this.localeProvider.get(), (ResolveUserSettingUseCase)this.httpProvider.get(), (OrderByUrlDetailsRepository)this.cardProvider.get(), (BackendUseCaseAdapter)this.tokenProvider.get(), (BackendCaptureUseCase)this.authProvider.get(), (UseCaseAdapter)this.storageProvider.get(), (EventLogger)this.signerProvider.get(), (MetricaReporter)this.analyticsProvider.get());
    }
}
