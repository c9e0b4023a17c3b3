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
     * FlowToDetailsButton always has an action, and it has no enabled flag.
     */
    data class FlowToDetailsButton(
        val action: () -> Unit,
    ) : AddCardButtonState
    /**
     * DateFocusedButton and AddCardButton pair an enabled flag with a nullable action.
     */
    data class DateFocusedButton(
        val isEnabled: Boolean,
        val action: (() -> Unit)?,
    ) : AddCardButtonState
    data class AddCardButton(
        val isEnabled: Boolean,
        val action: (() -> Unit)?,
    ) : AddCardButtonState
}
