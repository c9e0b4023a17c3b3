/*
 * Puts plain text on the device's clipboard.
 */
package app.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object ClipboardUtils {
    /**
     * This replaces the device's primary clip. The text goes as plain text, labelled with the
     * app's package name.
     */
    fun copy(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(context.packageName, text))
    }
}
