/*
 * A layout variable as a template declares it, one case a value type. Its value is a template
 * field: given in the template, a reference to a key of the data, or left to the data's "value".
 */
package app.ui.template

import app.template.field.TemplateField
import json.JsonTemplate

sealed class VariableTemplate : JsonTemplate {
    class StrValue internal constructor(internal val value: TemplateField) : VariableTemplate()
    class NumberValue internal constructor(internal val value: TemplateField) : VariableTemplate()
    class IntegerValue internal constructor(internal val value: TemplateField) : VariableTemplate()
    class BoolValue internal constructor(internal val value: TemplateField) : VariableTemplate()
    class ColorValue internal constructor(internal val value: TemplateField) : VariableTemplate()
    class UrlValue internal constructor(internal val value: TemplateField) : VariableTemplate()
    class DictValue internal constructor(internal val value: TemplateField) : VariableTemplate()
    class ArrayValue internal constructor(internal val value: TemplateField) : VariableTemplate()
}
