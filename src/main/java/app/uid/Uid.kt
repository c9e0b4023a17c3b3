/*
 * Wraps a numeric user id as an inline value serialized under a fixed name.
 */
package app.uid

import kotlin.jvm.JvmInline
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.common.Uid")
@JvmInline
value class Uid(val value: Long)
