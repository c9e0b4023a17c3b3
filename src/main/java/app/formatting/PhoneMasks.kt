/*
 * Formats phone strings by stripping spaces, feeding the result into a fresh decoro mask and
 * returning the masked text.
 */
package app.formatting

import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.parser.UnderscoreDigitSlotsParser

fun createPhoneMask(): MaskImpl =
    MaskImpl.createNonTerminated(UnderscoreDigitSlotsParser().parseSlots("+_ ___ ___ __ __")).apply {
        isHideHardcodedHead = true
    }

fun String.formatPhone(): String {
    val clear = stripSpaces()
    return createPhoneMask().apply {
        insertFront(clear)
    }.toString()
}

fun String.stripSpaces() = trim().replace(" ", "")
