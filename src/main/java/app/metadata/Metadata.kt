/*
 * Wraps a metadata string in an inline value class serialized under a fixed serial name.
 */
package app.metadata

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@JvmInline
@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.metadata.Metadata")
public value class Metadata(public val value: String)
