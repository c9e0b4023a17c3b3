package analytics.event

import app.params.AnalyticsEvent

/**Событие на завершение RemoteConfig получении. */
internal data class ConfigSynced(
    private val isSuccess: Boolean,
    private val syncTimeMs: Long,
    override val name: String = "remote_config_synced_state",
    protected val description: String = "Синхронизация RemoteConfig завершилась",
    override val additionalParams: Map<String, String> = mapOf(
        "is_success" to isSuccess.toString(),
        "sync_time_ms" to syncTimeMs.toString(),
    ),
) : AnalyticsEvent()
