/*
 * Wraps a discount slug string in an inline value class, which kotlinx.serialization encodes as
 * the plain string.
 */
package network.models

import kotlin.jvm.JvmInline
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.DiscountSlugDto")
@JvmInline
value class DiscountSlugDto(val value: String)
