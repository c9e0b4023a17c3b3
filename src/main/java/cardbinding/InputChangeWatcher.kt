/*
 * Sends each expiration date edit to the view model for formatting and then storing, together with
 * the insert-or-delete flag set in onTextChanged.
 */
package cardbinding

import app.addcard.AddCardViewModel
import android.text.Editable
import android.text.TextWatcher

internal class InputChangeWatcher(
    private val viewModel: AddCardViewModel<*>,
) : TextWatcher {

    // True when the last edit inserted more characters than it removed
    private var isAdding = false

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        // Typing one digit gives count 1 and before 0, so true. A backspace gives count 0 and
        // before 1, so false.
        isAdding = count > before
    }

    override fun afterTextChanged(editable: Editable) {
        viewModel.formatExpirationDate(editable, !isAdding)
        viewModel.updateExpirationDate(editable.toString())
    }
}
