/*
 * Dependency-injection factory for GetUrlPaymentDetailsUseCase: it keeps eleven providers and, on
 * each get, pulls one value from each, casts it to the type the use case needs and passes all
 * eleven to createInstance in a fixed order. Nothing is cached, so every get builds a new use case
 * and calls every provider again. Construction through create or the constructor only stores the
 * providers, so a type mismatch first shows up at get.
 */
package app.orderdetails;

import analytics.Analytics;
import cartinfo.CartInfoRepository;
import app.cashback4.CashbackInteractor;
import com.yandex.pay.inapps.base.api.MerchantData;
import app.di.internal.Factory;
import app.coroutines.CoroutineDispatchers;
import javax.inject.Provider;
import app.metrica.MetricaReporter;
import app.orders.OrderByUrlDetailsRepository;
import orderpayment.PaymentConfig;
import pay.component.PayComponent;
import tfa.TfaCodeChallengeFailedCache;
import userdetails.GetUserDetailsUseCase;

public final class PayConfigFactory implements Factory {
    /**
     * Fields are declared in the order get reads them, which is also the order of createInstance's
     * parameters.
     */
    private final Provider dispatcher;
    private final Provider getPaymentConfig;
    private final Provider orderByUrlDetailsRepository;
    private final Provider cashback4Interactor;

    /**
     * Receives the fifth constructor argument, not the one named merchantData.
     */
    private final Provider merchantData;
    private final Provider cartInfoRepository;
    /**
     * Receives the seventh constructor argument, the one named merchantData, and must yield a
     * MetricaReporter.
     */
    private final Provider metricaReporter;
    private final Provider analytics;

    private final Provider userDetailsUseCase;
    private final Provider payComponent;
    private final Provider tfaCodeChallengeFailedCache;

    /**
     * Arguments bind by position: 1 CoroutineDispatchers, 2 PaymentConfig, 3
     * OrderByUrlDetailsRepository, 4 CashbackInteractor, 5 MerchantData, 6 CartInfoRepository, 7
     * MetricaReporter, 8 Analytics, 9 GetUserDetailsUseCase, 10 PayComponent, 11
     * TfaCodeChallengeFailedCache; the parameter names do not describe these roles.
     */
    public PayConfigFactory(
            Provider medium,
            Provider basket,
            Provider orderDetails,
            Provider paymentToken,
            Provider transactionDetailsUseCase,
            Provider createBankLinkParamsUseCase,
            Provider merchantData,
            Provider linkOrderUseCase,
            Provider createUserDetailRequestUseCase,
            Provider cartInfoUseCase,
            Provider restoreMerchantDataUseCase) {
        this.dispatcher = medium;
        this.getPaymentConfig = basket;
        this.orderByUrlDetailsRepository = orderDetails;
        this.cashback4Interactor = paymentToken;
        this.merchantData = transactionDetailsUseCase;
        this.cartInfoRepository = createBankLinkParamsUseCase;
        this.metricaReporter = merchantData;
        this.analytics = linkOrderUseCase;
        this.userDetailsUseCase = createUserDetailRequestUseCase;
        this.payComponent = cartInfoUseCase;
        this.tfaCodeChallengeFailedCache = restoreMerchantDataUseCase;
    }

    public static PayConfigFactory create(
            Provider medium,
            Provider basket,
            Provider orderDetails,
            Provider paymentToken,
            Provider transactionDetailsUseCase,
            Provider createBankLinkParamsUseCase,
            Provider merchantData,
            Provider linkOrderUseCase,
            Provider createUserDetailRequestUseCase,
            Provider cartInfoUseCase,
            Provider restoreMerchantDataUseCase) {

        // Passes the arguments straight through in the same order, so its contract is the
        // constructor's.
        return new PayConfigFactory(
                medium,
                basket,
                orderDetails,
                paymentToken,
                transactionDetailsUseCase,
                createBankLinkParamsUseCase,
                merchantData,
                linkOrderUseCase,
                createUserDetailRequestUseCase,
                cartInfoUseCase,
                restoreMerchantDataUseCase
        );
    }

    /**
     * The parameter named tfaCodeChallengeFailedCache is the PayComponent and
     * tfaCodeChallengeFailedCache2 is the TfaCodeChallengeFailedCache; only their differing types,
     * not their names, keep callers from swapping them.
     */
    public static GetUrlPaymentDetailsUseCase createInstance(
            CoroutineDispatchers orderId,
            PaymentConfig amount,
            OrderByUrlDetailsRepository currency,
            CashbackInteractor paymentToken,
            MerchantData merchantTokenParams,
            CartInfoRepository cartInfoRepository,
            MetricaReporter paymentType,
            Analytics paymentConfig,
            GetUserDetailsUseCase payComponent,
            PayComponent tfaCodeChallengeFailedCache,
            TfaCodeChallengeFailedCache tfaCodeChallengeFailedCache2) {
        return new GetUrlPaymentDetailsUseCase(
                orderId,
                amount,
                currency,
                paymentToken,
                merchantTokenParams,
                cartInfoRepository,
                paymentType,
                paymentConfig,
                payComponent,
                tfaCodeChallengeFailedCache,
                tfaCodeChallengeFailedCache2
        );
    }

    @Override
    public GetUrlPaymentDetailsUseCase get() {
        // Arguments are evaluated top to bottom, so if one provider throws or yields the wrong
        // type, the providers after it are not called and no use case is built.
        return createInstance(
                (CoroutineDispatchers) this.dispatcher.get(),
                (PaymentConfig) this.getPaymentConfig.get(),
                (OrderByUrlDetailsRepository) this.orderByUrlDetailsRepository.get(),
                (CashbackInteractor) this.cashback4Interactor.get(),
                (MerchantData) this.merchantData.get(),
                (CartInfoRepository) this.cartInfoRepository.get(),
                (MetricaReporter) this.metricaReporter.get(),
                (Analytics) this.analytics.get(),
                (GetUserDetailsUseCase) this.userDetailsUseCase.get(),
                (PayComponent) this.payComponent.get(),
                (TfaCodeChallengeFailedCache) this.tfaCodeChallengeFailedCache.get()
        );
    }


}
