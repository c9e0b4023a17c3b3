/*
 * Defines the analytics events of the add-card flow: start, challenge, loading and finished. Each
 * one fixes an event name and a Russian description and forwards them to PaymentEvent2. The timed
 * steps put their elapsed time into additionalParams as a decimal string.
 */
package analytics.event

internal sealed class AddCardEvent(
    override val name: String,
    override val additionalParams: Map<String, String> = emptyMap(),
    private val description: String,
) : PaymentEvent2(
    name = name,
    params = additionalParams,
    description = description
) {

    /**
     * Carries no parameters, so additionalParams falls back to the empty map.
     */
    object AddCardStartEvent : AddCardEvent(
        name = "add_card_start",
        description = "Начинаем добавление карты"
    )

    class AddCardChallengeEvent(
        timeFromBegin: Long
    ) : AddCardEvent(
        name = "add_card_challenge",
        additionalParams = mapOf(
            "time_from_begin" to timeFromBegin.toString()
        ),
        description = "Начинаем челлендж пользователя при добавлении карты"
    )

    /**
     * Sent after the 3DS result arrives, while the flow waits for polling to update the status.
     */
    class AddCardLoadingEvent(
        timeFromBegin: Long
    ) : AddCardEvent(
        name = "add_card_loading",
        additionalParams = mapOf(
            "time_from_begin" to timeFromBegin.toString()
        ),
        description = "Получили success/fail по 3дс и ждем обновления статуса от поллинга"
    )

    /**
     * Writes timeMillis under the same "time_from_begin" key as the challenge and loading steps,
     * and isSuccess as "true" or "false".
     */
    data class Finished(
        private val isSuccess: Boolean,
        private val timeMillis: Long,
    ) : AddCardEvent(
        name = "add_card_finished",
        additionalParams = mapOf(
            "is_success" to isSuccess.toString(),
            "time_from_begin" to timeMillis.toString()
        ),
        description = "Завершаем добавление карты"
    )
}
