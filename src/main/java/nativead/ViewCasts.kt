/*
 * Returns the view only if it is an instance of the expected class; otherwise, including a null
 * view, it returns null.
 */
package nativead

import android.view.View

internal fun castView(view: View?, expectedViewClass: Class<out View>): View? {
    return if (expectedViewClass.isInstance(view)) {
        expectedViewClass.cast(view)
    } else {
        null
    }
}
