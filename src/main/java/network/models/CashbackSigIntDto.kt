/*
 * Serializable wrapper holding one minus-trial object.
 */
package network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The field uses the serialized key "minus_trial" and has no default, so it must be present.
 */
@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.CashbackSigIntDto")
data class CashbackSigIntDto(
    @SerialName("minus_trial")
    val minusTrials: MinusTrialsDto,
)
