/*
 * What the payment form's summary and legal text ask of their presenter: open the currency list
 * for a currency, or a page by its URL.
 */
package delegates

import app.settings.CurrencyCode

interface ReturnVariantDelegate {
    fun logCurrencyChanged(currencyCode: CurrencyCode)

    fun logUrlOpened(url: String)
}
