/*
 * Two-factor challenge parameters decoded from JSON with snake_case keys.
 */
package network.models

import app.models.Phone
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Lacking defaults, phone and timeToRetry must be present, possibly null, under default Json
 * settings.
 */
@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.TfaChallengeParams")
data class TfaChallengeParams(
    val state: String,
    @SerialName("retry_budget") val retryBudget: Int,
    @SerialName("submit_budget") val submitBudget: Int,
    val phone: Phone?,
    @SerialName("time_to_retry") val timeToRetry: Int?,
)
