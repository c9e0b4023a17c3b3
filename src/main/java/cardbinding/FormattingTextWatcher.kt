/*
 * Rewrites the card number input with the view model's formatted text after each edit. When
 * formatting returns null, it restores the last accepted text instead.
 */
package cardbinding

import app.addcard.AddCardViewModel
import android.text.Editable
import android.text.TextWatcher

internal class FormattingTextWatcher(
    private val viewModel: AddCardViewModel<*>,
) : TextWatcher {

    private var lastText: String = ""

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable) {
        val text = viewModel.formatCardNumber(editable.toString())
        when {
            text == null -> {
                // Rejected input: restore the last accepted text
                editable.filters = arrayOf()
                editable.replace(0, editable.length, lastText)
                viewModel.updateCardNumber(lastText)
            }
            // replace fires afterTextChanged again, and the now-equal text skips this branch,
            // ending the loop.
            text != lastText -> {
                lastText = text
                // Clearing input filters lets replace write the text exactly as given.
                editable.filters = arrayOf()
                editable.replace(0, editable.length, text)
                viewModel.updateCardNumber(text)
            }
        }
    }
}
