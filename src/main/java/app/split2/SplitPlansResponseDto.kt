/*
 * Holds a list of plan entries and the id of the default plan, which is read from the default_plan
 * key.
 */
package app.split2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.split.SplitPlansResponseDto")
data class SplitPlansResponseDto(
    @SerialName("default_plan")
    val defaultPlanId: String,
    val plans: List<SplitPlanDto>,
)
