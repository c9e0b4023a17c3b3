/*
 * Makes the payment SDK's process-wide client.
 */
package client.provider

import android.content.Context
import app.analytics.AnalyticsReporter
import app.storage.StorageProvider

/**
 * With the constructor private, the only instance is the one held in the companion.
 */
internal class ClientFactory private constructor() {

    /**
     * Each call makes a new ClientComponent from the application context and wraps it. Sessions
     * are still looked up in the given storage provider.
     */
    fun create(
        context: Context,
        analyticsReporter: AnalyticsReporter,
        storageProvider: StorageProvider,
    ): AuthMethodConverter = AuthMethodConverter(
        ClientComponent(context.applicationContext, analyticsReporter, storageProvider),
    )

    companion object {
        private val instance = ClientFactory()

        fun instance(): ClientFactory = instance
    }
}
