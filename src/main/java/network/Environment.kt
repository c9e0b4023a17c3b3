/*
 * The backends a request can go to: the payment API, the card vault and the mobile payment API.
 * NetworkExecutor keeps one client per environment.
 */
package network

enum class Environment {
    Pay,
    Trust,
    MobPayment,
}
