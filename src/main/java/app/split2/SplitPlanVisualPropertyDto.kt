/*
 * Carries display data for a split plan: color sets for account and checkout views, plus titles
 * and texts about upcoming payments.
 */
package app.split2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.split.SplitPlanVisualPropertyDto")
data class SplitPlanVisualPropertyDto(
    @SerialName("account_colors")
    val accountColors: SplitPlanColorsDto,
    @SerialName("checkout_colors")
    val checkout: SplitPlanColorsDto,
    @SerialName("next_dates_description")
    val nextDateDescription: String,
    @SerialName("next_payments_description")
    val nextPaymentsDescription: String,
    val title: String,
    @SerialName("short_title")
    val shortTitle: String,
)
