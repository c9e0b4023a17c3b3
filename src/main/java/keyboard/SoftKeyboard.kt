/*
 * Shows and hides the soft keyboard for a view through the InputMethodManager taken from the
 * view's context.
 */
package keyboard

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

internal object SoftKeyboard {

    private fun getInputMethodManager(view: View) =
        view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    private fun showKeyboardInternal(view: View) {
        getInputMethodManager(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideKeyboard(view: View) {
        getInputMethodManager(view).hideSoftInputFromWindow(
            view.windowToken,
            0
        )
    }

    fun showKeyboard(view: View) {
        // Posting defers the request so the view can take focus and attach to its window first.
        view.post {
            showKeyboardInternal(view)
        }
    }

}
