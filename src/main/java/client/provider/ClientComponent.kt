/*
 * The payment SDK's process-wide component: the application context, the shared analytics
 * reporter and its real-user-monitoring reports, the analytics SDK's event sender, the network
 * state, and one session component per payment session key.
 */
package client.provider

import android.content.Context
import app.analytics.AnalyticsReporter
import app.metrica.AnalyticsRumReporter
import app.metrica2.AppMetricaReporter
import app.storage.StorageProvider
import app.urlflow.di.SessionComponent
import com.yandex.pay.inapps.PaymentSessionKey
import com.yandex.pay.inapps.base.core.models.config.BaseConfig
import network.connectivity.ConnectivityMonitor
import payment.di.CoreModule
import remoteconfig.RemoteConfigRepository
import sdk.RemoteConfigProvider

internal class ClientComponent(
    val context: Context,
    analyticsReporter: AnalyticsReporter,
    private val storageProvider: StorageProvider,
) {
    val coreModule = CoreModule()

    val appMetricaReporter = AppMetricaReporter(context)

    val rumReporter = AnalyticsRumReporter(analyticsReporter)

    val connectivityMonitor: ConnectivityMonitor by lazy { coreModule.createCore(context) }

    /** The remote-config SDK's settings, one download per merchant. */
    val remoteConfig: RemoteConfigProvider by lazy { RemoteConfigRepository(context) }

    fun sessionComponent(key: PaymentSessionKey, config: BaseConfig): SessionComponent =
        storageProvider.getOrPut("session:${key.value}") { SessionComponent(this, config) }
}
