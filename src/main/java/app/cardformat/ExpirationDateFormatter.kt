/*
 * Helps typing the expiry as MMYY: a first digit that no month starts with (2-9) gets a leading 0.
 */
package app.cardformat

import android.text.Editable

class ExpirationDateFormatter {

    fun format(editable: Editable, isDelete: Boolean) {
        if (!isDelete && editable.length == 1 && editable[0] in '2'..'9') {
            editable.insert(0, "0")
        }
    }
}
