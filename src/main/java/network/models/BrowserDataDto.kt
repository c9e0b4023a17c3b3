/*
 * Serializable snapshot of screen, window and browser properties, with snake_case keys except
 * timezone and language, which keep their property names.
 */
package network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class-level SerialName sets the serial descriptor name, so it does not follow this package.
 */
@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.BrowserDataDto")
data class BrowserDataDto(
    @SerialName("screen_width") val screenWidth: Int,
    @SerialName("screen_height") val screenHeight: Int,
    @SerialName("window_width") val windowWidth: Int,
    @SerialName("window_height") val windowHeight: Int,
    val timezone: Int,
    @SerialName("screen_color_depth") val screenColorDepth: Int,
    val language: String,
    @SerialName("java_enabled") val javaEnabled: Boolean
)
