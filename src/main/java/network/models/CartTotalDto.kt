/*
 * Serializable cart total: a financial amount with an optional label.
 */
package network.models

import com.yandex.pay.inapps.core.finances.FinancialAmount
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The label defaults to null, so input without it still decodes.
 */
@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.CartTotalDto")
data class CartTotalDto(
    val amount: FinancialAmount,
    val label: String? = null,
)
