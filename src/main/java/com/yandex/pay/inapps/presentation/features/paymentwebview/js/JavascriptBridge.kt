/*
 * The payment web page's script bridge: each JSON message that the page sends, {"type": "close" |
 * "open-url" | "relogin" | "ready", "payload": ...}, is read into a JavascriptMessage and handed on;
 * one that can't be read is handed on as a ParseFailure. An open-url payload holds the "url" and
 * whether to "close" the page after it.
 */
package com.yandex.pay.inapps.presentation.features.paymentwebview.js

import android.net.Uri
import app.dispatch.JavascriptMessage
import app.webbridge.YandexPayBridge
import org.json.JSONObject

typealias AmJavascriptMessage = JavascriptMessage

class JavascriptBridge(private val onMessage: (AmJavascriptMessage) -> Unit) : YandexPayBridge() {

    override fun messageReceived(message: String) {
        onMessage(runCatching { read(JSONObject(message)) }.getOrElse { JavascriptMessage.ParseFailure(it) })
    }

    private fun read(json: JSONObject): JavascriptMessage = when (val type = json.getString("type")) {
        "close" -> JavascriptMessage.Close
        "open-url" -> json.getJSONObject("payload").let { JavascriptMessage.OpenUrl(Uri.parse(it.getString("url")), it.optBoolean("close")) }
        "relogin" -> JavascriptMessage.Relogin
        "ready" -> JavascriptMessage.Ready(json.opt("payload")?.takeIf { it != JSONObject.NULL }?.toString())
        else -> throw IllegalArgumentException("unknown message type $type")
    }
}
