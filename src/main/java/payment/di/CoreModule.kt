/*
 * Dagger module that creates one app-wide connectivity monitor, exposes it under two interfaces,
 * binds a serializer as the event logger, and uses its companion module to supply default polling
 * options (1 second initial delay, 30 minute timeout).
 */
package payment.di

import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import network.connectivity.ConnectivityMonitor
import network.connectivity.ConnectivityObserver
import network.connectivity.NetworkConnection
import polling.PollingOptions
import serialization.EventLogger
import serialization.KotlinSerializer

@Module
class CoreModule {

    /**
     * Scoped as a singleton, so both interface bindings below hand out this same monitor instance
     * and share its state.
     */
    @Provides
    @Singleton
    fun createCore(context: Context): ConnectivityMonitor = ConnectivityMonitor(context)

    @Provides
    fun bindPrimary(impl: ConnectivityMonitor): ConnectivityObserver = impl

    @Provides
    fun bindSecondary(impl: ConnectivityMonitor): NetworkConnection = impl

    @Provides
    fun provideSerializer(
        kotlinSerializer: KotlinSerializer,
    ): EventLogger = kotlinSerializer

    @Module
    companion object ConfigDefaults {
        @Suppress("unused")
        @Provides
        fun createTimeouts(): PollingOptions = PollingOptions(
            initialDelay = 1.seconds,
            timeout = 30.minutes,
        )
    }
}
