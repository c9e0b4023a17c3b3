/*
 * Opens a payment QR link in a bank's app, trying native launch first and the bank's web deep link
 * second, and reports which one worked or null if neither did. Each attempt sends an ACTION_VIEW
 * intent in a new task. An ActivityNotFoundException counts as failure, so the result only tells
 * whether some activity accepted the intent.
 */
package bank.launch

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.net.toUri
import banks.model.AvailablePaymentsBank

class BankIntentLauncher(
    private val context: Context,
) {

    enum class LaunchType(val label: String) {
        NATIVE("native"),
        WEB("web")
    }

    fun openBankApp(bank: AvailablePaymentsBank, qrUrl: String, allowWeb: Boolean): LaunchType? = when {
        tryNativeApp(bank, qrUrl, allowWeb) -> LaunchType.NATIVE
        tryWebApp(bank, qrUrl) -> LaunchType.WEB
        else -> null
    }

    /**
     * Tries the deep link with the QR path first, then the original URL with the bank's scheme.
     * Both tries share one intent, so the second try overwrites the data set by the first.
     */
    private fun tryNativeApp(bank: AvailablePaymentsBank, url: String, allowWeb: Boolean): Boolean = with(bank.data) {
        // Without a package name only the web link can be tried
        val packageName = bankPackageName?.value ?: return false

        val scheme = launcherScheme?.scheme

        val intent = Intent().also {
            if (allowWeb) {
                it.setPackage(packageName)
            }
            it.action = Intent.ACTION_VIEW
            it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }

        val deepLinkUrl = launcherWebClientUrl?.id
        if (deepLinkUrl != null && isWebClientActive == true) {
            intent.data = buildQrUri(deepLinkUrl, url)
            val qrResult = startIntent(intent)
            if (qrResult) return@with true
        }

        if (scheme != null) {
            // Host, path and query of the QR URL stay the same, and only its scheme is replaced
            // with the bank's.
            intent.data = url.toUri().buildUpon().scheme(scheme).build()
            val schemeResult = startIntent(intent)
            if (schemeResult) return@with true
        }
        false
    }

    private fun tryWebApp(bank: AvailablePaymentsBank, url: String): Boolean = with(bank.data) {
        val deepLinkUrl = launcherWebClientUrl?.id
        return if (isWebClientActive == true && deepLinkUrl != null) {
            val intent = Intent(Intent.ACTION_VIEW, buildQrUri(deepLinkUrl, url)).also {
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            try {
                context.startActivity(intent)
                true
            } catch (e: ActivityNotFoundException) {
                false
            }
        } else {
            false
        }
    }

    private fun startIntent(intent: Intent): Boolean {
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }

    /**
     * Only the path of the QR URL is kept and appended as already encoded to the deep link, so the
     * QR URL's host and query are dropped.
     */
    private fun buildQrUri(deepLinkUrl: String, url: String): Uri {
        val bankQrLink = url.toUri().path
        return deepLinkUrl.toUri().buildUpon().appendEncodedPath(bankQrLink).build()
    }
}
