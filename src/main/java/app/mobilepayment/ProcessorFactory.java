/*
 * Dependency-injection factory that builds a new MobilePaymentHttpClient on every get from an
 * ApiBaseUrl, a raw Map and an EventLogger supplied by three providers.
 */
package app.mobilepayment;

import app.di.internal.Factory;
import serialization.EventLogger;
import javax.inject.Provider;

import java.util.Map;

public final class ProcessorFactory implements Factory {
    private final Provider networkClient;
    private final Provider requestDispatcher;
    private final Provider data;

    /**
     * Position decides use: the first provider feeds requestDispatcher and must yield an
     * ApiBaseUrl, the second feeds networkClient and must yield a Map, and the third must yield an
     * EventLogger.
     */
    public ProcessorFactory(Provider productId, Provider normalized, Provider paymentType) {
        this.requestDispatcher = productId;
        this.networkClient = normalized;
        this.data = paymentType;
    }

    public static ProcessorFactory create(
            Provider productId,
            Provider normalized,
            Provider paymentType) {
        return new ProcessorFactory(productId, normalized, paymentType);
    }

    public static MobilePaymentHttpClient createInstance(ApiBaseUrl productId,
                                                         Map normalized,
                                                         EventLogger paymentType) {
        return new MobilePaymentHttpClient(productId, normalized, paymentType);
    }

    @Override
    public MobilePaymentHttpClient get() {
        // A provider yielding the wrong type throws ClassCastException here, not at construction.
        return createInstance((ApiBaseUrl) this.requestDispatcher.get(),
                (Map) this.networkClient.get(),
                (EventLogger) this.data.get());
    }


}
