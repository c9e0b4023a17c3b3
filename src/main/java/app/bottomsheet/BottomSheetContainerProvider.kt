/*
 * Gives fragments extension helpers for working inside a bottom sheet container. They find the
 * nearest container in the parent chain, size a root view to the available height minus a sheet
 * offset, and install shared-element transitions tied to the container. Both lookup helpers share
 * one parent walk, and the find variant turns a failed walk into null.
 */
package app.bottomsheet

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.navigation4.BottomSheetContainer
import app.res.R
import app.ui.util.getFragmentAvailableHeight
import app.animation.BottomSheetDefaults
import ui.bottomsheet.BottomSheetHeightTransition

interface BottomSheetContainerProvider {

    /**
     * Only the IllegalStateException raised by error() in the walk is caught, so a fragment with
     * no container ancestor yields null.
     */
    fun Fragment.findBottomSheetContainer(): BottomSheetContainer? =
        try {
            requireBottomSheetContainer()
        } catch (exception: IllegalStateException) {
            null
        }

    // Walks up the parent fragments until a bottom sheet container is found
    fun Fragment.requireBottomSheetContainer(): BottomSheetContainer {
        var parentFragment = this
        // The fragment itself is checked first, so a container fragment returns itself. Reaching a
        // fragment with no parent throws IllegalStateException.
        while (parentFragment !is BottomSheetContainer) {
            val p = parentFragment.parentFragment
            parentFragment = p ?: error("Fragment is not a child of BottomSheetContainerHolder")
        }
        return parentFragment
    }

    fun Fragment.hasBottomSheetContainer(): Boolean = findBottomSheetContainer() != null

    fun Fragment.setBottomSheetHeight(rootView: View) {
        // The height is the fragment's available height less the bottom_sheet_offset dimension in
        // pixels. Reassigning layoutParams requests a new layout with it.
        val layoutParams = rootView.layoutParams as ViewGroup.LayoutParams
        layoutParams.height =
            getFragmentAvailableHeight() - resources.getDimensionPixelSize(R.dimen.bottom_sheet_offset)
        rootView.layoutParams = layoutParams
    }

    fun Fragment.setSharedElementTransitions() {
        // The container is handed over as a lambda rather than resolved here. The return
        // transition also passes the default show and hide animators explicitly.
        sharedElementEnterTransition = BottomSheetHeightTransition {
            requireBottomSheetContainer()
        }
        sharedElementReturnTransition = BottomSheetHeightTransition(
            BottomSheetDefaults.animatorShow, BottomSheetDefaults.animatorHide
        ) {
            requireBottomSheetContainer()
        }
    }

}
