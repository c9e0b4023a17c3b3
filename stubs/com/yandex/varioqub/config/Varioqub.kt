/*
 * Stand-in for the remote-config SDK (its maker's, not served by the registry). The config server
 * is serverValues, which tests and the start command fill: fetchConfig fetches them (or reports an
 * error while the server is unset or while failingFetches is above zero, one fetch each),
 * activateConfig makes the fetched values the active ones and tells the adapter, and getValue reads
 * an active value. Client features are kept as they are put.
 */
package com.yandex.varioqub.config

import android.content.Context
import com.yandex.varioqub.analyticadapter.VarioqubConfigAdapter
import com.yandex.varioqub.analyticadapter.data.ConfigData
import java.util.concurrent.ConcurrentHashMap

object Varioqub {
    @Volatile
    var serverValues: Map<String, String>? = null

    @Volatile
    var failingFetches = 0

    @Volatile
    var fetchCount = 0
        private set

    val clientFeatures: MutableMap<String, String> = ConcurrentHashMap()

    private var settings: VarioqubSettings? = null
    private var adapter: VarioqubConfigAdapter? = null
    private var fetched: Map<String, String> = emptyMap()
    private var active: Map<String, String> = emptyMap()

    @Synchronized
    fun init(settings: VarioqubSettings, adapter: VarioqubConfigAdapter, context: Context) {
        this.settings = settings
        this.adapter = adapter
    }

    fun fetchConfig(listener: OnFetchCompleteListener) {
        val answered = synchronized(this) {
            fetchCount++
            val values = serverValues?.takeIf { settings != null && failingFetches == 0 }
            if (failingFetches > 0) failingFetches--
            values?.also { fetched = it } != null
        }
        if (answered) {
            listener.onSuccess()
        } else {
            listener.onError("config server did not answer", FetchError.NETWORK_ERROR)
        }
    }

    fun activateConfig() {
        val config = synchronized(this) {
            active = fetched
            ConfigData(active)
        }
        adapter?.reportConfigChanged(config)
    }

    fun clearClientFeatures() = clientFeatures.clear()

    fun putClientFeature(key: String, value: String) {
        clientFeatures[key] = value
    }

    @Synchronized
    fun getValue(name: String): ConfigValue? = active[name]?.let(::ConfigValue)
}

class ConfigValue(val value: String?)

enum class FetchError { NETWORK_ERROR }

interface OnFetchCompleteListener {
    fun onSuccess()
    fun onError(message: String, error: FetchError)
}

class VarioqubSettings private constructor(val clientId: String, val throttleIntervalSeconds: Long) {

    class Builder(private val clientId: String) {
        private var throttleIntervalSeconds = 0L

        fun withThrottleInterval(seconds: Long): Builder = apply { throttleIntervalSeconds = seconds }

        fun build(): VarioqubSettings = VarioqubSettings(clientId, throttleIntervalSeconds)
    }
}
