package app.metrica

import app.params.AnalyticsEvent

/**
 * Описание нашего события
 *
 * @property name - название события
 * @property params - доп. параметры метрики
 * @property description - описание
 */
class NetworkEvent(
    override val name: String,
    override val params: Map<String, String> = emptyMap(),
    private val description: String = "Отправлен запрос"
) : AnalyticsEvent()
