/*
 * Dependency-injection factory that wraps its one provider's Context in a new BankIntentLauncher
 * on every get.
 */
package bank.launch;

import android.content.Context;

import app.di.internal.Factory;
import javax.inject.Provider;

public final class ContextServiceFactory implements Factory {
    private final Provider application;

    public ContextServiceFactory(Provider productId) {
        this.application = productId;
    }

    public static ContextServiceFactory create(
            Provider productId) {
        return new ContextServiceFactory(productId);
    }

    public static BankIntentLauncher createInstance(Context orderId) {
        return new BankIntentLauncher(orderId);
    }

    @Override
    public BankIntentLauncher get() {
        // The provider must yield a Context or this throws ClassCastException, and it is queried
        // on each call.
        return createInstance((Context) this.application.get());
    }


}
