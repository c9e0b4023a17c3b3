/*
 * Rebuilds a template field with a new optional flag and keeps any payload it carries.
 */
package app.template.field

internal object FieldConverter {
    /** Returns a copy of [field] carrying the given [optional] flag. */
    fun convert(field: TemplateField?, optional: Boolean): TemplateField {
        return when (field) {
            // Inputs without a payload collapse to a singleton chosen by the flag, so
            // convert(null, false) returns NullField. A payload is copied, so ValueField(false, 5)
            // with true becomes ValueField(true, 5).
            null,
            TemplateField.NullField,
            TemplateField.AlwaysField,
            -> TemplateField.create(optional)

            is TemplateField.ValueField -> TemplateField.ValueField(optional, field.value)
            is TemplateField.ReferenceField -> TemplateField.ReferenceField(optional, field.reference)
            else -> throw IllegalStateException("Unknown field type")
        }
    }
}
