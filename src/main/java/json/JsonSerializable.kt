/*
 * A template part that writes itself back as layout JSON.
 */
package json

import org.json.JSONObject

interface JsonSerializable {
    fun toJson(): JSONObject
}
