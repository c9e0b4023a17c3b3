/*
 * The cashback limits screen's component: what its view model is built from.
 */
package cashbackdi

import viewmodel.ViewModelArgs

interface CashbackComponent {
    fun viewModelFactory(): ViewModelArgs

    fun interface Factory {
        fun create(): CashbackComponent
    }
}
