/*
 * Dependency-injection factory that builds a fresh MobilePaymentRepository on every get by pulling
 * a NetworkExecutor, a RequestLogger and an EventLogger from three providers.
 */
package app.mobilepayment;

import app.di.internal.Factory;
import serialization.EventLogger;
import javax.inject.Provider;
import network.NetworkExecutor;
import app.logging.RequestLogger;

public final class SessionFactory implements Factory {
    private final Provider component;
    private final Provider stub;
    private final Provider startRequest;

    /**
     * Providers are matched by position, not by parameter name: the first must yield a
     * NetworkExecutor, the second a RequestLogger and the third an EventLogger, or get fails with
     * ClassCastException.
     */
    public SessionFactory(Provider productId, Provider supplyPaymentData, Provider paymentType) {
        this.component = productId;
        this.stub = supplyPaymentData;
        this.startRequest = paymentType;
    }

    public static SessionFactory create(
            Provider productId,
            Provider supplyPaymentData,
            Provider paymentType) {
        return new SessionFactory(productId, supplyPaymentData, paymentType);
    }

    public static MobilePaymentRepository createInstance(
            NetworkExecutor orderId,
            RequestLogger supplyPaymentDataRequest,
            EventLogger paymentType) {
        return new MobilePaymentRepository(orderId, supplyPaymentDataRequest, paymentType);
    }

    @Override
    public MobilePaymentRepository get() {
        // All three providers are queried again on each call.
        return createInstance(
                (NetworkExecutor) this.component.get(),
                (RequestLogger) this.stub.get(),
                (EventLogger) this.startRequest.get()
        );
    }


}
