/*
 * Serializable set of four color strings, one per split payment status: coming, expected, failed
 * and paid.
 */
package app.split2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.split.SplitPlanColorsDto")
public data class SplitPlanColorsDto(
    val coming: String,
    val expected: String,
    val failed: String,
    val paid: String,
)
