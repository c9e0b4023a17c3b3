/*
 * Represents display text as a literal string, a resource id, or a contentless placeholder, each
 * tagged with a text type.
 */
package app.debug

sealed interface TextModel {

    val textType: TextType

    data class Text(val text: String, override val textType: TextType) : TextModel
    data class ResText(val res: Int, override val textType: TextType = TextType.PRIMARY) : TextModel
    object PrimaryText : TextModel {
        override val textType: TextType = TextType.PRIMARY
    }
}
