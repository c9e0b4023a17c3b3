/*
 * Text for screen readers to read sign by sign: "4242" becomes "4 2 4 2".
 */
package app.ui.util

fun String.spellOut(): String = toList().joinToString(" ")
