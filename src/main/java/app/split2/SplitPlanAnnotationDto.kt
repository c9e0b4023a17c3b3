/*
 * Serializable holder of a split plan's fee, loan and payment amounts, each a FinancialAmount,
 * under a fixed serial name.
 */
package app.split2

import com.yandex.pay.inapps.core.finances.FinancialAmount
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.split.SplitPlanAnnotationDto")
public data class SplitPlanAnnotationDto(
    val fee: FinancialAmount,
    val loan: FinancialAmount,
    val payment: FinancialAmount,
)
