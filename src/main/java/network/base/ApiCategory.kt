/*
 * The kind of call a request makes, as each request names it: reading or writing the user's data,
 * a call of one flow (payment-URL meta, redirect id, split plans) or the default.
 */
package network.base

enum class ApiCategory {
    Default,
    READ,
    WRITE,
    User,
    MAIN,
    PaymentUrlMeta,
    RedirectId,
    SplitPlans,
}
