/*
 * The shared parser component and the default parsing context, which the templates' parse and
 * toJson use.
 */
package serialization

import app.ui.template.JsonParserComponent

object ParsingComponents {
    @JvmField
    val component = JsonParserComponent()

    @JvmField
    val context = ParsingContext()
}
