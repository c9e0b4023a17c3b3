/*
 * Combines cashback snapshots: payment types found only in the older Cashback are kept, shared
 * ones take the newer item, and the newer date wins.
 */
package app.formatting

import cashback.Cashback
import cashback.Cashback2

/**
 * Merges two maps: update values override base values for the same keys.
 */
private fun mergeMaps(
    base: Map<Cashback2.PaymentType, Cashback2>,
    update: Map<Cashback2.PaymentType, Cashback2>,
): Map<Cashback2.PaymentType, Cashback2> =
    base.toMutableMap().apply {
        for ((key, value) in update) {
            this[key] = value
        }
    }

@JvmName("parseIntValueOf")
fun Cashback2?.parseIntValue(): Int = parseIntValue(this)

fun parseIntValue(cashbackItem: Cashback2?): Int {

    // An amount such as "12.7" is truncated to 12; a null item, a null amount or unparsable text
    // gives 0.
    return cashbackItem?.amount?.toDoubleOrNull()?.toInt() ?: 0
}

fun Cashback.mergeWith(new: Cashback): Cashback =
    copy(cashbacks = mergeMaps(cashbacks, new.cashbacks), date = new.date)
