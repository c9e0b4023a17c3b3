/*
 * Receives web bridge messages under the YandexPaySplitChallenge name and deserializes them as
 * SplitPostMessage. The latest one is exposed through a state flow that starts as null.
 */
package messaging.split

import app.split.postmessages.SplitPostMessage
import app.webbridge.YandexPayBridge
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.SerializationException
import serialization.EventLogger

internal class SplitChallengeMessageHandler(
    private val serializer: EventLogger
) : YandexPayBridge() {

    private var splitMessages = MutableStateFlow<SplitPostMessage?>(null)

    val splitMessageFlow: Flow<SplitPostMessage?>
        get() = splitMessages

    override val interfaceName: String = "YandexPaySplitChallenge"

    override fun messageReceived(data: String) {
        val message = try {
            serializer.deserialize(data, SplitPostMessage::class)
        } catch (exc: SerializationException) {
            null
        }

        // A failed parse leaves the previous value in place, and a message equal to the current
        // one is not emitted again by the StateFlow.
        message?.let { splitMessages.value = it }
    }
}
