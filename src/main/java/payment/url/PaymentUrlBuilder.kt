/*
 * Builds the payment web page's address: the payment form of the environment's host (the stand-in
 * backend's when inapps.backend.url is set) with the order's payment URL, the session, the
 * merchant, the address to come back to and the form's options as query parameters; a value left
 * null is left out. buildRedirectUrl gives the address that the page opens when the payment ends.
 */
package payment.url

import android.net.Uri
import com.yandex.pay.inapps.YPayApiEnvironment
import payment.di.BACKEND_URL_PROPERTY

class PaymentUrlBuilder(private val base: String) {

    class BuiltUrl(val url: String)

    private val params = linkedMapOf<String, String?>()

    fun paymentUrl(value: String) = params.put("payment_url", value)

    fun sessionId(value: String) = params.put("session_id", value)

    fun merchantId(value: String) = params.put("merchant_id", value)

    fun redirectUrl(value: String) = params.put("redirect_url", value)

    fun formOptions(value: String?) = params.put("form_options", value)

    fun metadata(value: String?) = params.put("metadata", value)

    fun build(): BuiltUrl = BuiltUrl(
        Uri.parse(base).buildUpon().apply { params.forEach { (name, value) -> value?.let { appendQueryParameter(name, it) } } }.build().toString(),
    )
}

fun buildMobSdkPaymentUrl(environment: YPayApiEnvironment, block: PaymentUrlBuilder.() -> Unit): PaymentUrlBuilder.BuiltUrl {
    val host = System.getProperty(BACKEND_URL_PROPERTY) ?: when (environment) {
        YPayApiEnvironment.SANDBOX -> "https://sandbox.pay.example/"
        YPayApiEnvironment.PROD -> "https://pay.example/"
    }
    return PaymentUrlBuilder("${host}mob-sdk/pay").apply(block).build()
}

fun buildRedirectUrl(environment: YPayApiEnvironment, redirectUrl: String): PaymentUrlBuilder.BuiltUrl =
    PaymentUrlBuilder(redirectUrl).build()
