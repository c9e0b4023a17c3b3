/*
 * Inline value wrapper around a phone string, serialized under a fixed serial name.
 */
package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.jvm.JvmInline

@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.phone.Phone")
@JvmInline
value class Phone(val value: String)
