/*
 * A message that the payment web page's script sends through its bridge: close the page, open a
 * link (and maybe close), sign in again, the form is ready, or a message that could not be read.
 */
package app.dispatch

import android.net.Uri

sealed interface JavascriptMessage {
    object Close : JavascriptMessage

    class OpenUrl(val url: Uri, val shouldClose: Boolean) : JavascriptMessage

    object Relogin : JavascriptMessage

    class Ready(val payload: String?) : JavascriptMessage

    class ParseFailure(val error: Throwable) : JavascriptMessage
}
