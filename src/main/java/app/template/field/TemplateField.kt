/*
 * Models a template field as a sealed set of variants, each tagged with a numeric type and an
 * optional flag. The create method maps the flag alone to one of two shared singletons.
 */
package app.template.field

internal sealed class TemplateField(
    @JvmField val type: Int,
    @JvmField val optional: Boolean,
) {

    companion object {
        fun create(optional: Boolean): TemplateField {
            // For example, create(true) yields AlwaysField (type 1) and create(false) yields
            // NullField (type 0).
            return if (optional) AlwaysField else NullField
        }
    }

    internal object NullField : TemplateField(type = 0, optional = false)
    internal object AlwaysField : TemplateField(type = 1, optional = true)
    internal class ValueField(
        optional: Boolean,
        @JvmField internal val value: Any?,
    ) : TemplateField(type = 2, optional = optional)

    internal class ReferenceField(
        optional: Boolean,
        @JvmField internal val reference: String,
    ) : TemplateField(type = 3, optional = optional)
}
