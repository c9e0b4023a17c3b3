/*
 * Dependency-injection factory that builds a new OrderDetailsUseCase on each get from dispatchers,
 * an OrderByUrlDetailsRepository and a MerchantData taken from three providers.
 */
package app.orderdetails;

import com.yandex.pay.inapps.base.api.MerchantData;
import app.di.internal.Factory;
import app.coroutines.CoroutineDispatchers;
import javax.inject.Provider;
import app.orders.OrderByUrlDetailsRepository;

public final class PayDetailsFactory implements Factory {
    private final Provider cashCodeInteractor;
    private final Provider getInAppCashback4;
    private final Provider merchantData;

    /**
     * Order fixes the role: productId must yield CoroutineDispatchers, loginEnhancedUseCase an
     * OrderByUrlDetailsRepository and token a MerchantData; despite their names,
     * cashCodeInteractor holds the dispatchers and getInAppCashback4 the repository.
     */
    public PayDetailsFactory(
            Provider productId,
            Provider loginEnhancedUseCase,
            Provider token
    ) {
        this.cashCodeInteractor = productId;
        this.getInAppCashback4 = loginEnhancedUseCase;
        this.merchantData = token;

    }


    public static PayDetailsFactory create(
            Provider productId,
            Provider loginEnhancedUseCase,
            Provider token
    ) {
        return new PayDetailsFactory(productId, loginEnhancedUseCase, token);
    }

    public static OrderDetailsUseCase createInstance(CoroutineDispatchers logTag,
                                                     OrderByUrlDetailsRepository customLoginUseCaseProvider,
                                                     MerchantData componentServiceProvider) {
        return new OrderDetailsUseCase(logTag, customLoginUseCaseProvider, componentServiceProvider);
    }

    @Override
    public OrderDetailsUseCase get() {
        // Each call reads all three providers afresh, left to right, so a failing or mistyped
        // first provider stops the rest.
        return createInstance(
                (CoroutineDispatchers) this.cashCodeInteractor.get(),
                (OrderByUrlDetailsRepository) this.getInAppCashback4.get(),
                (MerchantData) this.merchantData.get()
        );
    }


}
