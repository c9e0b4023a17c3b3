package app.addcard2

/**
 * Models the add-card screen's stage as editing, submitting or card binding; only the binding step
 * carries data, its LockMode.
 */
sealed interface AddCardStep {
    // Only a card binding in the LOCK_USER_ACTIONS state locks the screen.
    val isLocked: Boolean
        get() = this is CardBinding && this.state == LockMode.LOCK_USER_ACTIONS

    object EditingStep : AddCardStep
    object SubmittingStep : AddCardStep
    data class CardBinding(val state: LockMode) : AddCardStep
}
