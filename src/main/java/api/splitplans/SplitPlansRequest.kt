/*
 * Describes a POST call to the split plans endpoint whose body is the given DTO, serialized with
 * the default Json configuration; the response is handled by the SplitPlans category.
 */
package api.splitplans

import app.split2.SplitPlansRequestDto
import network.base.ApiRequest
import network.base.ApiCategory
import network.HttpMethod
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.JsonObject

internal class SplitPlansRequest(
    private val request: SplitPlansRequestDto,
) : ApiRequest() {

    override val name: String = "get_split_plans"
    override val method: HttpMethod = HttpMethod.POST
    override val path: String = "api/v1/split/plans"
    override val category: ApiCategory = ApiCategory.SplitPlans

    override fun body(): JsonObject {
        // The jsonObject accessor throws if the DTO does not encode to a JSON object.
        return Json.encodeToJsonElement(request).jsonObject
    }
}
