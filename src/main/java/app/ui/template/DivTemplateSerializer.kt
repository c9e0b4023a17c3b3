/*
 * Turns a variable template plus JSON data into a resolved Variable. It picks the component's
 * resolver for each variant and wraps the result in the matching Variable subtype. resolve is the
 * untyped TemplateResolver entry point; it casts its arguments and forwards them.
 */
package app.ui.template

import core.Template
import org.json.JSONObject
import serialization.ParsingContext
import serialization.TemplateResolver

class DivTemplateSerializer(private val component: JsonParserComponent) : TemplateResolver {

  override fun resolve(context: ParsingContext, template: Template, data: Any?): Any? =
    serializeTemplate(context, template as VariableTemplate, data as JSONObject)

  fun serializeTemplate(context: ParsingContext, template: VariableTemplate, data: JSONObject): Variable {
    // The when is used as a value and has no else, so every VariableTemplate subtype must have a
    // branch here for the code to compile.
    return when (template) {
      is VariableTemplate.StrValue -> Variable.StrValue(component.strValueResolver.value.resolve(context, template.value, data))
      is VariableTemplate.NumberValue -> Variable.NumberValue(component.numberValueResolver.value.resolve(context, template.value, data))
      is VariableTemplate.IntegerValue -> Variable.IntegerValue(component.integerValueResolver.value.resolve(context, template.value, data))
      is VariableTemplate.BoolValue -> Variable.BoolValue(component.boolValueResolver.value.resolve(context, template.value, data))
      is VariableTemplate.ColorValue -> Variable.ColorValue(component.colorValueResolver.value.resolve(context, template.value, data))
      is VariableTemplate.UrlValue -> Variable.UrlValue(component.urlValueResolver.value.resolve(context, template.value, data))
      is VariableTemplate.DictValue -> Variable.DictValue(component.dictValueResolver.value.resolve(context, template.value, data))
      is VariableTemplate.ArrayValue -> Variable.ArrayValue(component.arrayValueResolver.value.resolve(context, template.value, data))
    }
  }
}
