/*
 * The stand-in backend's endpoints, one handler each, grouped by the API they belong to. A later
 * job adds its endpoint here and its data to BackendState (and Seed when it needs starting data).
 */
package server

internal fun PaymentBackend.registerEndpoints() {
    // Orders and payments (payment API)
    endpoint("GET", "api/v1/orders/by-payment-url", handler = ::orderByPaymentUrl)
    endpoint("GET", "api/v1/orders/meta/by-payment-url", handler = ::orderMeta)
    endpoint("POST", "api/v1/orders/by-payment-url/redirect", handler = ::redirectId)
    endpoint("POST", "api/v1/orders/{orderId}/session-bindings", handler = ::sessionBinding)
    endpoint("POST", "api/v1/orders/{orderId}/transactions", handler = ::startTransaction)
    endpoint("GET", "api/v1/transactions/{transactionId}", handler = ::checkTransaction)
    endpoint("POST", "api/v1/transactions/{transactionId}/operations/split_tfa_submit_challenge", handler = ::submitSplitTfa)
    endpoint("POST", "api/v1/transactions/{transactionId}/operations/split_tfa_retry_init_challenge", handler = ::resendSplitTfa)
    endpoint("POST", "api/v1/split/plans", handler = ::splitPlans)
    endpoint("POST", "api/v1/cashback", handler = ::cashbackV1)
    endpoint("POST", "api/v2/cashback", handler = ::cashbackV2)

    // SBP: a bank's app pays the payment behind a QR link
    endpoint("GET", "sbp/qr/{transactionId}", enveloped = false, handler = ::payByQr)

    // The payment web page (its script talks to the app through the page's bridge)
    endpoint("GET", "mob-sdk/pay", enveloped = false, handler = ::paymentPage)

    // The user (payment API)
    endpoint("GET", "api/mobile/v1/user_info", handler = ::userInfo)
    endpoint("GET", "api/mobile/v1/user_settings", handler = ::userSettings)
    endpoint("PUT", "api/mobile/v1/user_settings", handler = ::saveUserSettings)
    endpoint("GET", "api/mobile/v1/payment_methods", handler = ::paymentMethods)
    endpoint("POST", "api/mobile/v1/sync_user_card", handler = ::syncUserCard)
    endpoint("GET", "web-api/mobile/v3/bank_logos", handler = ::bankLogos)
    endpoint("GET", "api/mobile/v1/sbp/banks", handler = ::sbpBanks)
    endpoint("GET", "api/v1/contacts", handler = ::contacts)
    endpoint("POST", "api/v1/contacts", handler = ::createContact)
    endpoint("DELETE", "api/v1/contacts/{contactId}", handler = ::deleteContact)

    // Card vault
    endpoint("POST", "api/bindings/v2.0/bindings", enveloped = false, handler = ::newBinding)
    endpoint("POST", "api/check_payment", enveloped = false, handler = ::checkBinding)
    endpoint("GET", "3ds/{bindingId}", enveloped = false, handler = ::secureBinding)
    endpoint("GET", "payments/3ds/{transactionId}", enveloped = false, handler = ::securePayment)
    endpoint("POST", "api/v2/tokenize", enveloped = false, handler = ::tokenize)

    // Mobile payment API
    endpoint("POST", "v1/verify_binding", enveloped = false, handler = ::verifyBinding)
    endpoint("POST", "v2/init_payment_tokenization_context", enveloped = false, handler = ::initTokenization)
    endpoint("POST", "v2/supply_payment_data", enveloped = false, handler = ::supplyPaymentData)
}
