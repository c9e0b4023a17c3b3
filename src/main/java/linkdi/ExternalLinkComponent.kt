/*
 * The external link screen's component: what its web-view store is built from.
 */
package linkdi

import viewmodel.ViewModelArgs

fun interface ExternalLinkComponent {
    fun viewModelFactory(): ViewModelArgs

    fun interface Factory {
        fun create(): ExternalLinkComponent
    }
}
