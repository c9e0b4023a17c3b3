/*
 * A serializable wrapper around an integer region id, with a fixed serial name.
 */
package app.trust.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.trust.RegionId")
data class RegionId(val value: Int)
