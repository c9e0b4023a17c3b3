/*
 * How a settings text is coloured: as primary or secondary text, or as good or bad news.
 */
package app.debug

enum class TextType {
    PRIMARY,
    SECONDARY,
    POSITIVE,
    NEGATIVE,
}
