/*
 * Describes a POST of a batch cashback request to the v2 cashback path in the main API category.
 * The DTO is serialized to the JSON object that forms the body.
 */
package app.cashback3

import rentario.RentaRioRequestDto
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject
import network.HttpMethod
import network.base.ApiCategory
import network.base.ApiRequest

class CashbackRequestV2(
    private val cashbackRequestDto: RentaRioRequestDto,
) : ApiRequest() {

    private val type: String = "cashback"

    override val name: String get() {
        return type
    }

    override val method: HttpMethod = HttpMethod.POST

    override val path: String = "api/v2/cashback"

    override val category: ApiCategory = ApiCategory.MAIN

    /**
     * Encoded again on every read; jsonObject throws if the DTO does not encode to a JSON object.
     */
    override fun body(): JsonObject = Json.encodeToJsonElement(
            cashbackRequestDto
        ).jsonObject
}
