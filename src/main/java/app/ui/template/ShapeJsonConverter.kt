/*
 * Converts fill templates between JSON and FillTemplate, choosing the concrete parser by the
 * "type" field. A named template in the context can supply both the real type and parent values.
 * read and write are untyped entry points that cast their input and forward it.
 */
package app.ui.template

import json.TemplateErrors
import org.json.JSONObject
import parsing.JsonParsers
import serialization.Deserializer
import serialization.ParsingContext
import serialization.Serializer

/**
 * Reads and writes [FillTemplate] as JSON with the parsers of [component].
 */
class ShapeJsonConverter(private val component: JsonParserComponent) : Deserializer, Serializer {
  override fun read(context: ParsingContext, data: Any?): Any? = deserialize(context, data as JSONObject)
  override fun write(context: ParsingContext, value: Any?): Any? = serialize(context, value as FillTemplate)

  fun deserialize(context: ParsingContext, data: JSONObject): FillTemplate {
    val type = JsonParsers.readString(context, data, "type")
    // If type names a FillTemplate in context.templates, its typeName replaces the type and its
    // value becomes the parent the specific parser builds on. Otherwise the raw type is used with
    // no parent. Any type other than particles or solid raises an invalid-value error.
    val parentProp = context.templates[type] as? FillTemplate
    val typeOverride = parentProp?.typeName
    return when (val resolvedType = typeOverride ?: type) {
      "particles" -> FillTemplate.Particles(
        component.particlesFillTemplateParser.value.deserialize(context, parentProp?.value as ParticlesFillTemplate?, data)
      )
      "solid" -> FillTemplate.Solid(
        component.solidFillTemplateParser.value.deserialize(context, parentProp?.value as SolidFillTemplate?, data)
      )
      else -> throw TemplateErrors.invalidValue(data, "type", resolvedType)
    }
  }

  fun serialize(context: ParsingContext, value: FillTemplate): JSONObject = when(value) {
    is FillTemplate.Particles -> component.particlesFillTemplateParser.value.serialize(context, value.template)
    is FillTemplate.Solid -> component.solidFillTemplateParser.value.serialize(context, value.template)
  }
}
