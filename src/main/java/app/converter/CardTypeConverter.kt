/*
 * Maps the exact strings PAN_ONLY and CLOUD_TOKEN to AuthMethod, and anything else, including
 * other casing, gives null.
 */
package app.converter

import app.payment4.AuthMethod

class CardTypeConverter {
    fun convert(from: String): AuthMethod? = when (from) {
        "PAN_ONLY" -> AuthMethod.PanOnly
        "CLOUD_TOKEN" -> AuthMethod.CloudToken
        else -> null
    }
}
