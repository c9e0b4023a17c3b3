/*
 * Gives the id of the merchant of the current session.
 */
package app.retries

class SessionMerchantIdProvider(val merchantId: String)
