/*
 * Translates an error of the source ad SDK into the mediation host's AdError: the description
 * becomes the message, under this adapter's error domain.
 */
package app.mediation

import com.google.android.gms.ads.AdError
import com.yandex.mobile.ads.common.AdError as SourceAdError

class ErrorConverter {

    fun convert(error: SourceAdError): AdError = AdError(INTERNAL_ERROR_CODE, error.description, DOMAIN)

    private companion object {
        // The source error carries no code, so every converted error is an internal one.
        const val INTERNAL_ERROR_CODE = 0
        const val DOMAIN = "app.mediation"
    }
}
