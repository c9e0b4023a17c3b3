/*
 * Dagger module that creates one app-wide connectivity monitor, exposes it under two interfaces,
 * binds a serializer as the event logger, and uses its companion module to supply default polling
 * options (1 second initial delay, 30 minute timeout).
 */
package payment.di

import android.content.Context
import app.converter.CartConverter
import app.converter.CartItemQuantityConverter
import app.converter.CartItemsConverter
import app.converter.CartTotalConverter
import app.converter.CouponsConverter
import app.converter.CurrencyCodeConverter
import app.converter.DiscountsConverter
import app.converter.ItemConverter
import app.converter.MarkQuantityConverter
import app.converter.MeasurementsConverter
import app.converter.MetadataConverter
import app.converter.OperatorConverter
import app.converter.PaymentsOperatorConverter
import app.converter.SupplierConverter
import app.converter.TransferOperatorConverter
import app.coroutines.CoroutineDispatchers
import app.network2.PaymentApi
import app.order.loading.OrderLoader
import converters.OrderRequiredFieldsConverter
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

    /** The order-by-URL loader, with the converters of the order's cart, metadata and currency. */
    @Provides
    fun provideOrderLoader(dispatchers: CoroutineDispatchers, api: PaymentApi): OrderLoader {
        val measurements = MeasurementsConverter()
        val cartConverter = CartConverter(
            CartItemsConverter(
                CartItemQuantityConverter(),
                measurements,
                ItemConverter(SupplierConverter(), OperatorConverter(TransferOperatorConverter(), PaymentsOperatorConverter()), MarkQuantityConverter()),
            ),
            CartTotalConverter(),
            measurements,
            CouponsConverter(),
            DiscountsConverter(),
        )
        return OrderLoader(dispatchers, api, cartConverter, MetadataConverter(), OrderRequiredFieldsConverter(), CurrencyCodeConverter())
    }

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
