/*
 * Serializable card number wrapper with a fixed serial name that does not depend on this package.
 */
package card.input2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.jvm.JvmInline

@Serializable
@SerialName("com.yandex.pay.inapps.base.presentation.views.cardbinding.contract.CardNumber")
@JvmInline
value class CardNumber(
    val value: String,
)
