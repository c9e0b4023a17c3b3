/*
 * Passes each string that page JavaScript sends through receiveMessage unchanged to the subclass's
 * messageReceived. interfaceName fulfils MessageListener with a fixed name.
 */
package app.webbridge

import android.webkit.JavascriptInterface

/**
 * JavaScript interface that forwards messages received from a web view.
 */
abstract class YandexPayBridge : MessageListener {
    override val interfaceName: String = "YandexPayAndroid"

    /**
     * The annotation makes this method callable from JavaScript; only annotated public methods are
     * exposed to the page.
     */
    @JavascriptInterface
    fun receiveMessage(data: String) {
        messageReceived(data)
    }

    /**
     * Called when a message is received from the web view.
     *
     * @param message The received message string to process.
     */
    abstract fun messageReceived(message: String)
}
