/*
 * Lists the states of the add-card button. Idle, processing and hidden carry no data; the other
 * states bundle a click action.
 */
package app.addcard2

sealed interface AddCardButtonState {
    object ButtonIdle : AddCardButtonState
    object ButtonProcessing : AddCardButtonState
    object ButtonHidden : AddCardButtonState
    /**
     * FlowToDetails always has an action, and it has no enabled flag.
     */
    data class FlowToDetails(
        val action: () -> Unit,
    ) : AddCardButtonState
    /**
     * DateFocused and AddCard pair an enabled flag with a nullable action.
     */
    data class DateFocused(
        val isEnabled: Boolean,
        val action: (() -> Unit)?,
    ) : AddCardButtonState
    data class AddCard(
        val isEnabled: Boolean,
        val action: (() -> Unit)?,
    ) : AddCardButtonState
}
