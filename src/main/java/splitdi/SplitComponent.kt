/*
 * The split info screen's component, kept while the split graph is on the back stack.
 */
package splitdi

import viewmodel.ViewModelArgs

interface SplitComponent {
    fun splitViewModelFactory(): ViewModelArgs

    fun interface Factory {
        fun create(): SplitComponent
    }
}
