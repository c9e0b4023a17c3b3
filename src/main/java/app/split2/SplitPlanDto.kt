/*
 * Models one split plan decoded with kotlinx.serialization, nesting its visual properties,
 * annotation and scheduled payments; sum arrives as a raw string.
 */
package app.split2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The explicit serial name replaces the class's qualified name in its serial descriptor.
 */
@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.split.SplitPlanDto")
data class SplitPlanDto(
    val id: String,
    val sum: String,
    @SerialName("product_type")
    val productType: String,
    @SerialName("visual_properties")
    val visualProperties: SplitPlanVisualPropertyDto,
    val annotation: SplitPlanAnnotationDto,
    @SerialName("constructor")
    val constructorSplit: String,
    val payments: List<SplitPlanPaymentDto>,
)
