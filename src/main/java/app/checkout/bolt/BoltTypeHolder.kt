/*
 * Keeps the bolt type label derived from the current PayFlow; Volatile makes a write on one thread
 * visible to readers on others.
 */
package app.checkout.bolt

import app.pay.host.PayFlow

public class BoltTypeHolder {
    @Volatile
    public var boltType: String? = null
        private set

    public fun clear() {
        boltType = null
    }

    public fun setPayFlow(payFlow: PayFlow) {
        // There is no else branch, so a new PayFlow value fails to compile until it is mapped
        // here.
        boltType = when (payFlow) {
            PayFlow.WEB -> "checkout"
            PayFlow.NATIVE -> "payment"
        }
    }
}
