/*
 * Stand-in for the analytics SDK (its maker's, not served by the registry). activateReporter keeps
 * each API key's config; each key's reporter keeps every event and error it is sent, in the order
 * sent, in events and errors, where tests and the start command read them (and logs them when its
 * config asked for logs).
 */
package io.appmetrica.analytics

import android.content.Context
import android.util.Log
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object AppMetrica {
    data class SentEvent(val apiKey: String, val name: String, val params: Map<String, Any?>)

    data class SentError(
        val apiKey: String,
        val identifier: String,
        val message: String?,
        val throwable: Throwable?,
    )

    @JvmStatic
    val events: MutableList<SentEvent> = CopyOnWriteArrayList()

    @JvmStatic
    val errors: MutableList<SentError> = CopyOnWriteArrayList()

    private val configs = ConcurrentHashMap<String, ReporterConfig>()

    @JvmStatic
    fun activateReporter(context: Context, config: ReporterConfig) {
        configs.putIfAbsent(config.apiKey, config)
    }

    @JvmStatic
    fun getReporter(context: Context, apiKey: String): IReporter = object : IReporter {
        override fun reportEvent(eventName: String, attributes: Map<String, Any?>?) {
            val event = SentEvent(apiKey, eventName, attributes.orEmpty().toMap())
            events.add(event)
            if (configs[apiKey]?.logs == true) Log.i("AppMetrica", event.toString())
        }

        override fun reportError(identifier: String, message: String?, error: Throwable?) {
            val sent = SentError(apiKey, identifier, message, error)
            errors.add(sent)
            if (configs[apiKey]?.logs == true) Log.e("AppMetrica", sent.toString(), error)
        }
    }
}

interface IReporter {
    fun reportEvent(eventName: String, attributes: Map<String, Any?>?)
    fun reportError(identifier: String, message: String?, error: Throwable?)
}

class ReporterConfig private constructor(val apiKey: String, val logs: Boolean) {

    class Builder internal constructor(private val apiKey: String) {
        private var logs = false

        fun withLogs(): Builder = apply { logs = true }

        fun build(): ReporterConfig = ReporterConfig(apiKey, logs)
    }

    companion object {
        @JvmStatic
        fun newConfigBuilder(apiKey: String): Builder = Builder(apiKey)
    }
}
