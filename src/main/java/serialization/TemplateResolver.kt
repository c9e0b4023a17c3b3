/*
 * Untyped entry point that resolves a template against JSON data into its value.
 */
package serialization

import core.Template

interface TemplateResolver {
    fun resolve(context: ParsingContext, template: Template, data: Any?): Any?
}
