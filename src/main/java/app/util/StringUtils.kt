/*
 * Character insertion and empty-to-null string helpers.
 */
package app.util

// Inserts [c] at [i] unless the character at [i] already is [c].
fun String.replaceCharAt(
    c: Char,
    i: Int
): String = if (get(i) != c) {
    // For "abc", '-' and 1 the result is "a-bc".
    substring(0, i) + c + substring(i)
} else {
    this
}

fun String?.nullIfEmpty(): String? = if (isNullOrEmpty()) null else this
