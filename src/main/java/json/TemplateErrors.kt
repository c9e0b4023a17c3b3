/*
 * Builds the errors that template parsing throws; each names the key and the JSON it was read
 * from.
 */
package json

import org.json.JSONException
import org.json.JSONObject

object TemplateErrors {
    fun invalidValue(json: JSONObject, key: String, value: Any?): JSONException =
        JSONException("Value '$value' for key '$key' is not valid in $json")

    fun missingValue(json: JSONObject, key: String): JSONException =
        JSONException("Value for key '$key' is missing in $json")

    fun templateNotFound(json: JSONObject, templateId: String): JSONException =
        JSONException("Template '$templateId' is not found for $json")
}
