/*
 * The parsers of the layout's templates, each made on first use: the resolvers of variable
 * templates, and the JSON readers and writers of radial gradients, size variables and fills.
 */
package app.ui.template

import android.net.Uri
import app.template.field.TemplateField
import expressions.Expression
import json.ParsingEnvironment
import json.TemplateErrors
import org.json.JSONArray
import org.json.JSONObject
import parsing.JsonParsers
import serialization.ParsingContext

/**
 * Each property is a Lazy, not a delegated value. Callers read .value, which builds the parser or
 * resolver on the first read and returns that same instance after that.
 */
class JsonParserComponent {
    val strValueResolver = lazy { FieldResolver { it as? String } }
    val numberValueResolver = lazy { FieldResolver(JsonParsers::number) }
    /**
     * Any JSON number is accepted and narrowed with toLong, so 2.7 resolves to 2. A string such as
     * "3" is not a Number, so the converter gives null and resolve throws invalidValue.
     */
    val integerValueResolver = lazy { FieldResolver { (it as? Number)?.toLong() } }
    val boolValueResolver = lazy { FieldResolver { it as? Boolean } }
    val colorValueResolver = lazy { FieldResolver(JsonParsers::color) }
    val urlValueResolver = lazy { FieldResolver { (it as? String)?.let(Uri::parse) } }
    val dictValueResolver = lazy { FieldResolver { it as? JSONObject } }
    val arrayValueResolver = lazy { FieldResolver { it as? JSONArray } }

    val radialGradientParser = lazy { RadialGradientParser() }
    val sizeVariableParser = lazy { SizeVariableParser() }
    val particlesFillTemplateParser = lazy { ParticlesFillParser() }
    val solidFillTemplateParser = lazy { SolidFillParser() }

    /**
     * Resolves a variable's value field against the data: a value given in the template wins, a
     * reference reads that key of the data, and an unset field reads the data's "value".
     */
    class FieldResolver<T : Any>(private val convert: (Any) -> T?) {
        /**
         * Example: an unset field with data {"value": "x"} gives key "value", and the string
         * resolver returns "x". A ReferenceField to "title" with no "title" in the data makes opt
         * give null, and missingValue is thrown for "title". A ValueField also gets the key
         * "value", but there the key only names the field in error reports.
         */
        internal fun resolve(context: ParsingContext, field: TemplateField, data: JSONObject): T {
            val key = (field as? TemplateField.ReferenceField)?.reference ?: "value"
            // opt gives null only for an absent key. An explicit JSON null arrives as
            // JSONObject.NULL, passes the null check and is left to the converter, which rejects
            // it in every resolver here.
            val raw = if (field is TemplateField.ValueField) field.value else data.opt(key)
            raw ?: throw TemplateErrors.missingValue(data, key)
            return convert(raw) ?: throw TemplateErrors.invalidValue(data, key, raw)
        }
    }

    class RadialGradientParser {
        /**
         * The parts are read in argument order, so a missing center_x is reported before a bad
         * radius. The radius converter matches the string against the enum names without regard to
         * case. So "nearest_side" gives NEAREST_SIDE, and a name that matches no entry converts to
         * null.
         */
        fun deserialize(env: ParsingEnvironment, json: JSONObject) = RadialGradientTemplate(
            GradientCenter.Relative(RelativeCenter(relative(env, json, "center_x", JsonParsers::number))),
            GradientCenter.Relative(RelativeCenter(relative(env, json, "center_y", JsonParsers::number))),
            JsonParsers.readExpressionList(json, "colors", JsonParsers::color),
            GradientRadius.Relative(RelativeRadius(relative(env, json, "radius") { raw ->
                RelativeRadius.Value.entries.firstOrNull { it.name.equals(raw.toString(), ignoreCase = true) }
            })),
        )

        /**
         * Writes the same {"type": "relative", "value": ...} shape that relative reads, so
         * deserialize can read this output back. The top-level "type" is written but deserialize
         * never checks it. The casts hold while Relative is the only case of each sealed class.
         */
        fun serialize(context: ParsingContext, value: RadialGradientTemplate): JSONObject = JSONObject()
            .put("type", "radial_gradient")
            .put("center_x", relativeJson((value.centerX as GradientCenter.Relative).value.value))
            .put("center_y", relativeJson((value.centerY as GradientCenter.Relative).value.value))
            .put("colors", JsonParsers.writeList(value.colors))
            .put("radius", relativeJson((value.radius as GradientRadius.Relative).value.value))

        /** Reads {"type": "relative", "value": ...} under [key]; other types are not valid. */
        private fun <T : Any> relative(env: ParsingEnvironment, json: JSONObject, key: String, convert: (Any) -> T?): Expression<T> {
            val part = json.optJSONObject(key) ?: throw TemplateErrors.missingValue(json, key)
            val type = JsonParsers.readString(env, part, "type")
            if (type != "relative") throw TemplateErrors.invalidValue(part, "type", type)
            return JsonParsers.readExpression(part, "value", convert)
        }

        private fun relativeJson(value: Expression<*>) = JSONObject().put("type", "relative").put("value", value.raw)
    }

    class SizeVariableParser {
        fun deserialize(env: ParsingEnvironment, json: JSONObject): SizeVariable {
            // The weight must be held as an Int in the JSONObject. A value written as 2.0 is
            // parsed by org.json as a Double, fails the check and is reported with its raw value.
            val weight = json.opt("weight") as? Int ?: throw TemplateErrors.invalidValue(json, "weight", json.opt("weight"))
            return SizeVariable(JsonParsers.readString(env, json, "name"), weight)
        }

        fun serialize(context: ParsingContext, value: SizeVariable): JSONObject =
            JSONObject().put("name", value.name).put("weight", value.weight)
    }

    /** Fields missing from the JSON are taken from the parent template that the JSON's type names. */
    class ParticlesFillParser {
        /**
         * Each field falls back on its own. With a parent whose colour is set and data holding
         * only density, the colour comes from the parent and the density from the data.
         */
        fun deserialize(context: ParsingContext, parent: ParticlesFillTemplate?, data: JSONObject) = ParticlesFillTemplate(
            field(data, "color", parent?.color, JsonParsers::color),
            field(data, "density", parent?.density, JsonParsers::number),
        )

        fun serialize(context: ParsingContext, value: ParticlesFillTemplate): JSONObject =
            JSONObject().put("type", "particles").put("color", value.color.raw).put("density", value.density.raw)
    }

    class SolidFillParser {
        fun deserialize(context: ParsingContext, parent: SolidFillTemplate?, data: JSONObject) =
            SolidFillTemplate(field(data, "color", parent?.color, JsonParsers::color))

        fun serialize(context: ParsingContext, value: SolidFillTemplate): JSONObject =
            JSONObject().put("type", "solid").put("color", value.color.raw)
    }

    private companion object {
        /**
         * The parent's expression is used only when a parent exists and the key is absent. has is
         * true for an explicit null, so a null in the data is read from the data rather than
         * inherited.
         */
        fun <T : Any> field(data: JSONObject, key: String, parent: Expression<T>?, convert: (Any) -> T?): Expression<T> =
            if (parent != null && !data.has(key)) parent else JsonParsers.readExpression(data, key, convert)
    }
}
