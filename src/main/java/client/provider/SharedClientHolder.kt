/*
 * Keeps one process-wide AuthMethodConverter, created on first use by the factory with an
 * analytics reporter and a storage provider.
 */
package client.provider

import android.content.Context
import app.analytics.AnalyticsReporterHolder
import com.yandex.pay.inapps.data.config.BoltConfig
import app.storage.StorageHolder
import app.storage.StorageProvider

internal object SharedClientHolder {

    /**
     * Volatile makes the assignment done inside the lock visible to threads that read outside it.
     */
    @Volatile
    private var instance: AuthMethodConverter? = null

    private fun createClient(context: Context): AuthMethodConverter {
        return ClientFactory.instance().create(
            context = context,
            analyticsReporter = AnalyticsReporterHolder.getReporter(context, BoltConfig.Default.id()),
            storageProvider = StorageProvider(StorageHolder.storage())
        )
    }

    // Ленивое создание с Double-Checked Locking
    fun getInstance(context: Context): AuthMethodConverter {
        return instance ?: synchronized(this) {
            // If two threads both saw null, only the first creates the client. The context matters
            // only on that call, and a throwing creation leaves instance null.
            instance ?: createClient(context).also { instance = it }
        }
    }
}
