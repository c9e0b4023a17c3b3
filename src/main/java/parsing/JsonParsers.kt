/*
 * Reads the fields of layout JSON: plain strings, and expressions converted to their type, with
 * the template errors for a missing or invalid value.
 */
package parsing

import android.graphics.Color
import expressions.Expression
import expressions.ExpressionList
import json.TemplateErrors
import org.json.JSONArray
import org.json.JSONObject
import serialization.ParsingContext

object JsonParsers {
    fun readString(context: ParsingContext, data: JSONObject, key: String): String =
        data.opt(key) as? String ?: throw TemplateErrors.missingValue(data, key)

    fun <T : Any> readExpression(data: JSONObject, key: String, convert: (Any) -> T?): Expression<T> {
        val raw = data.opt(key) ?: throw TemplateErrors.missingValue(data, key)
        return Expression.parse(raw, convert) ?: throw TemplateErrors.invalidValue(data, key, raw)
    }

    fun <T : Any> readExpressionList(data: JSONObject, key: String, convert: (Any) -> T?): ExpressionList<T> {
        val array = data.optJSONArray(key) ?: throw TemplateErrors.missingValue(data, key)
        return ExpressionList(List(array.length()) { i ->
            Expression.parse(array.get(i), convert) ?: throw TemplateErrors.invalidValue(data, key, array.get(i))
        })
    }

    fun writeList(list: ExpressionList<*>): JSONArray = JSONArray(list.items.map { it.raw })

    /** Converts a "#RRGGBB" or "#AARRGGBB" string to a colour. */
    fun color(raw: Any): Int? = (raw as? String)?.let { runCatching { Color.parseColor(it) }.getOrNull() }

    fun number(raw: Any): Double? = (raw as? Number)?.toDouble()
}
