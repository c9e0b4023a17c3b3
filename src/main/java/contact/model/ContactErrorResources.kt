/*
 * Maps each ErrorReason to the title and message string resources used to describe a field error.
 */
package contact.model

import strings.CoreStrings

/**
 * The when has no else branch, so every ErrorReason constant needs a case here and in
 * getMessageRes.
 */
internal fun ErrorReason.getTitleRes() = when (this) {
    ErrorReason.EMPTY -> CoreStrings.emptyFieldTitle
    ErrorReason.INVALID -> CoreStrings.invalidFieldTitle
}

internal fun ErrorReason.getMessageRes() = when (this) {
    ErrorReason.EMPTY -> CoreStrings.emptyFieldMessage
    ErrorReason.INVALID -> CoreStrings.invalidFieldMessage
}
