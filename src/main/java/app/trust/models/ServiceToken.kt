/*
 * A serializable wrapper around a service token string, with a fixed serial name.
 */
package app.trust.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.trust.ServiceToken")
data class ServiceToken(val value: String)
