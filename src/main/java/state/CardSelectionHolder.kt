/*
 * Holds the selected cashback, starting empty; each set replaces the previous value outright.
 */
package state

import cashback.Cashback
import store.ValueHolder

class CardSelectionHolder : ValueHolder<Cashback>(null) {

    override fun getValue(): Cashback = stateFlow().value

    override fun setValue(new: Cashback) = update { new }
}
