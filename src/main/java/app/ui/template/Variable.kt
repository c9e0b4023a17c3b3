/*
 * A layout variable's resolved value, one case a value type.
 */
package app.ui.template

import android.net.Uri
import org.json.JSONArray
import org.json.JSONObject

/**
 * Each case is a data class, so equality and hashing follow both the case and its payload.
 * IntegerValue(3) and NumberValue(3.0) are therefore unequal, while two StrValue("a") are equal.
 */
sealed class Variable {
    data class StrValue(val value: String) : Variable()
    data class NumberValue(val value: Double) : Variable()
    data class IntegerValue(val value: Long) : Variable()
    data class BoolValue(val value: Boolean) : Variable()
    data class ColorValue(val value: Int) : Variable()
    data class UrlValue(val value: Uri) : Variable()
    data class DictValue(val value: JSONObject) : Variable()
    data class ArrayValue(val value: JSONArray) : Variable()
}
