/*
 * What the card input form's bottom bar asks of its view model: the Plus points open the points of
 * the order's currency, a link of the legal text opens its page.
 */
package payment.actions

import app.settings.CurrencyCode

interface CardInputFlowDelegate {
    fun onCurrencyClick(currencyCode: CurrencyCode)

    fun onUrlClick(url: String)

    fun openPlusPointsInfo(currencyCode: CurrencyCode) = onCurrencyClick(currencyCode)

    fun openLicenseAgreement(url: String) = onUrlClick(url)
}
