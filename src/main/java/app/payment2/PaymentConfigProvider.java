/*
 * Factory that builds a PaymentConfig from a BackendUseCaseFacade and a BaseConfig, both taken
 * from providers on every get call.
 */
package app.payment2;

import com.yandex.pay.inapps.base.core.models.config.BaseConfig;

import backend.BackendUseCaseFacade;
import javax.inject.Provider;
import app.di.internal.Factory;

public final class PaymentConfigProvider implements Factory
{
    private final Provider firstProvider;
    private final Provider secondProvider;

    public PaymentConfigProvider(Provider firstProvider, Provider secondProvider)
    {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    @Override
    public PaymentConfig get()
    {
        // A new PaymentConfig is created each time; the first provider must return a
        // BackendUseCaseFacade and the second a BaseConfig, or the cast throws ClassCastException.
        return newPaymentConfig((BackendUseCaseFacade) firstProvider.get(), (BaseConfig) secondProvider.get());
    }

    public static PaymentConfigProvider create(Provider firstProvider, Provider secondProvider)
    {
        return new PaymentConfigProvider(firstProvider, secondProvider);
    }

    public static PaymentConfig newPaymentConfig(BackendUseCaseFacade backendUseCaseFacade, BaseConfig baseConfig)
    {
        return new PaymentConfig(backendUseCaseFacade, baseConfig);
    }

}
