/*
 * The backend writes currencies by their ISO 4217 code, the names of CurrencyCode.
 */
package network.currency

typealias CurrencyCodeDto = app.settings.CurrencyCode
