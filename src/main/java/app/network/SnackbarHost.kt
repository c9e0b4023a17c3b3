/*
 * Collects snackbar events in lifecycleScope, turning each Content into a shown snackbar and each
 * Dismiss into the dismissal of a tracked one. The target view is the view of the first visible
 * DialogFragment in the nav host, or hostViewGroup if there is none. When createSnackbar returns
 * null, a short toast with the same message is shown instead.
 */
package app.network

import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import app.snackbar.createSnackbar
import snackbar.SnackbarData
import snackbar.Localizer
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Snackbar host: observes [Localizer] and shows content via [createSnackbar].
 * Attaches to views in order: dialog fragment view (if visible dialog), else hostViewGroup.
 */
class SnackbarHost(
    private val hostViewGroup: ViewGroup,
    private val lifecycleScope: CoroutineScope,
    private val snackbarDataChannel: Localizer,
    private val navHostFragment: NavHostFragment
) {

    /**
     * Holds indefinite snackbars keyed by titleRes; a newer one with the same titleRes
     * replaces the older entry.
     */
    private val activeSnackbars = mutableMapOf<Int, Snackbar>()

    /**
     * Each call launches a new collector, so calling it twice handles every event twice.
     */
    fun observeSnackbarEvents() {
        lifecycleScope.launch {
            snackbarDataChannel.events().collect { data ->
                when (data) {
                    is SnackbarData.Content -> showSnackbar(data)
                    is SnackbarData.Dismiss -> dismissSnackbar(data.id)
                }
            }
        }
    }

    private fun showSnackbar(content: SnackbarData.Content) {
        val fragmentManager = navHostFragment.childFragmentManager
        val dialogFragment = fragmentManager.fragments.find {
            (it is DialogFragment && it.isVisible)
        }

        // Use dialog's view if available, otherwise fall back to host view group
        val targetView = dialogFragment?.view ?: hostViewGroup

        val snackbar = targetView.createSnackbar(content)
        if (snackbar == null) {
            Toast.makeText(targetView.context, content.titleRes, Toast.LENGTH_SHORT).show()
            return
        }

        // Track persistent snackbars (no timeout) so we can dismiss them later
        if (content.duration == Snackbar.LENGTH_INDEFINITE) {
            activeSnackbars[content.titleRes] = snackbar
        }

        snackbar.show()
    }

    private fun dismissSnackbar(id: Int) {
        // Unknown ids and snackbars with a timeout are not in the map, so nothing happens for
        // them.
        activeSnackbars.remove(id)?.dismiss()
    }
}
