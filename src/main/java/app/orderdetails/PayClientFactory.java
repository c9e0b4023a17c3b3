/*
 * Dependency-injection factory that builds a new PaymentStatusAction on each get from coroutine
 * dispatchers, a Lazy and a PaymentApi.
 */
package app.orderdetails;

import app.di.internal.Factory;
import app.di.internal.DoubleCheck;
import app.coroutines.CoroutineDispatchers;
import javax.inject.Provider;
import dagger.Lazy;
import app.network2.PaymentApi;

public final class PayClientFactory implements Factory {
    private final Provider getInAppCashback4;
    private final Provider merchantData;
    private final Provider paymentConfig;

    /**
     * The first provider lands in getInAppCashback4 and must yield CoroutineDispatchers, the
     * second lands in merchantData and becomes the Lazy, and the third lands in paymentConfig and
     * must yield a PaymentApi.
     */
    public PayClientFactory(
            Provider productId,
            Provider getInAppCashback4,
            Provider merchantData
    ) {
        this.getInAppCashback4 = productId;
        this.merchantData = getInAppCashback4;
        this.paymentConfig = merchantData;
    }

    public static PayClientFactory create(Provider productId,
                                          Provider getInAppCashback4,
                                          Provider merchantData) {
        return new PayClientFactory(productId, getInAppCashback4, merchantData);
    }

    public static  PaymentStatusAction createInstance(CoroutineDispatchers tag,
                                                      Lazy linkPayCustomTabsIntegration,
                                                      PaymentApi linkPayCustomTabsUtil) {
        return new PaymentStatusAction(
                tag,
                linkPayCustomTabsIntegration,
                linkPayCustomTabsUtil
        );
    }

    @Override
    public PaymentStatusAction get() {
        // The second dependency is handed over lazily.
        return createInstance(
                (CoroutineDispatchers) this.getInAppCashback4.get(),
                DoubleCheck.wrapFactory(this.merchantData),
                (PaymentApi) this.paymentConfig.get()
        );
    }

}
