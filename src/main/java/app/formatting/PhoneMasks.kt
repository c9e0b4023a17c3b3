/*
 * Formats phone strings by stripping spaces, feeding the result into a fresh decoro mask and
 * returning the masked text.
 */
package app.formatting

import ru.tinkoff.decoro.MaskImpl

fun createPhoneMask(): MaskImpl =
    MaskImpl.createNonTerminated(Wa.a_2().a("+_ ___ ___ __ __")).apply {
        m(true)
    }

fun String.formatPhone(): String {
    val clear = stripSpaces()
    return createPhoneMask().apply {
        D(clear)
    }.toString()
}

fun String.stripSpaces() = trim().replace(" ", "")
