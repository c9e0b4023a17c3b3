/*
 * The split failure screen's component: what its store is built from.
 */
package splitdi

import viewmodel.ViewModelArgs

fun interface SplitErrorComponent {
    fun viewModelFactory(): ViewModelArgs

    fun interface Factory {
        fun create(): SplitErrorComponent
    }
}
