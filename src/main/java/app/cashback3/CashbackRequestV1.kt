/*
 * Describes a POST of a single cashback request to the v1 cashback path in the main API category;
 * it differs from the v2 request only in path and DTO type.
 */
package app.cashback3

import app.cashback5.CashbackRequestDto
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject
import network.HttpMethod
import network.base.ApiCategory
import network.base.ApiRequest

class CashbackRequestV1(
    private val cashbackRequestDto: CashbackRequestDto,
) : ApiRequest() {

    /**
     * Same type string as the v2 request, so both report themselves identically through name.
     */
    private val type: String = "cashback"

    override val name: String get() {
        return type
    }

    override val method: HttpMethod = HttpMethod.POST

    override val path: String = "api/v1/cashback"

    override val category: ApiCategory = ApiCategory.MAIN

    /**
     * Encoded again on every read; jsonObject throws if the DTO does not encode to a JSON object.
     */
    override fun body(): JsonObject = Json.encodeToJsonElement(
            cashbackRequestDto
        ).jsonObject
}
