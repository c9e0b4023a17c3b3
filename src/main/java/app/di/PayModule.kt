/*
 * Provider functions that wire the pay feature from a base config, which supplies both the
 * environment and the merchant data. The session config is built from that merchant data, a
 * generated session id and an API environment. The merchant id provider then reads its id back out
 * of that session config. Other providers supply a cached form id, a retry policy,
 * environment-scoped shared preferences and an event reporter.
 */
package app.di

import analytics.event.ConfigSynced
import android.content.Context
import android.content.SharedPreferences
import app.analytics.EventReporter
import app.metrica.MetricaReporter
import app.environment.PayEnvironment
import app.retries.RemoteRetriesPolicyProvider
import app.tordetia.RetriesPolicyProvider
import app.retries.SessionMerchantIdProvider
import app.session.SessionIdGenerator
import app.text.utils.SessionId
import com.yandex.pay.inapps.base.api.MerchantId
import com.yandex.pay.inapps.SessionConfig
import com.yandex.pay.inapps.YPayApiEnvironment
import com.yandex.pay.inapps.base.api.MerchantData
import com.yandex.pay.inapps.base.core.models.config.BaseConfig
import form.id.CachedFormId
import form.id.FormIdGenerator
import pay.component.PayComponent

internal interface PayModule {

    companion object Providers {

        fun provideRemoteConfig(
            remoteConfigImpl: PayComponent
        ): RetriesPolicyProvider = RemoteRetriesPolicyProvider(remoteConfigImpl)

        fun provideGenerator(generator: FormIdGenerator): CachedFormId =
            CachedFormId(formIdGenerator = generator)

        fun provideMerchantData(config: BaseConfig): MerchantData = config.merchantData

        /**
         * Unwraps merchantId.value, so this provider reports the same merchant that
         * provideSessionConfig placed in the session config.
         */
        fun provideMerchantIdProvider(config: SessionConfig): SessionMerchantIdProvider =
            SessionMerchantIdProvider(merchantId = config.merchantId.value)

        fun provideSessionConfig(
            config: BaseConfig,
            sessionId: SessionId
        ): SessionConfig {
            // The merchant id is read from config.merchantData.id; every environment except PROD
            // maps to SANDBOX.
            return SessionConfig(
                sessionId.value,
                MerchantId(config.merchantData.id.value),
                when (config.environment) {
                    PayEnvironment.PROD -> YPayApiEnvironment.PROD
                    else -> YPayApiEnvironment.SANDBOX
                },
            )
        }

        fun provideSessionId(sessionIdGenerator: SessionIdGenerator): SessionId =
            sessionIdGenerator.generate()

        /**
         * Each environment gets its own preferences file, named by the fixed prefix followed by
         * the enum name, such as the prefix plus PROD. This keeps one environment's stored values
         * apart from another's.
         */
        fun provideSharedPreferences(
            context: Context,
            payEnvironment: PayEnvironment
        ): SharedPreferences = context.getSharedPreferences(
            "YandexPay_${payEnvironment.name}",
            Context.MODE_PRIVATE
        )

        fun provideMetricaReporter(
            metrica: MetricaReporter
        ): EventReporter = object : EventReporter {
            override fun sendConfigSynced(
                syncTime: Long,
                isSuccess: Boolean
            ) {
                metrica.sendEvent(
                    ConfigSynced(
                        isSuccess = isSuccess,
                        syncTimeMs = syncTime
                    )
                )
            }
        }

        fun provideEnvironment(config: BaseConfig): PayEnvironment = config.environment
    }
}
