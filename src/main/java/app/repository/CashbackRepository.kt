/*
 * Keeps the cashback of the order being paid, as CashbackInteractor last merged it; null until
 * the first answer.
 */
package app.repository

import cashback.Cashback

class CashbackRepository {
    @Volatile
    var cachedCashback: Cashback? = null
}
