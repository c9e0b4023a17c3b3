package card.input2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.jvm.JvmInline

// Inline class wrapping the CVV value.
@Serializable
@SerialName("com.yandex.pay.inapps.base.presentation.views.cardbinding.contract.Cvv")
@JvmInline
value class Cvv(
    val value: String,
)
