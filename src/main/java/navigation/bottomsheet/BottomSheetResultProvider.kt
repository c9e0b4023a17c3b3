/*
 * Lets an implementer supply a BottomSheetResult and post it as a fragment result, stored under
 * BUNDLE_RESULT_KEY.
 */
package navigation.bottomsheet

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import com.yandex.pay.inapps.core.navigation.bottomsheet.BottomSheetResult

/**
 * Provides a [BottomSheetResult] and sends results through the fragment result API.
 */
internal interface BottomSheetResultProvider<T : BottomSheetResult> {
    val result: T?

    fun sendResult(fragment: Fragment, result: BottomSheetResult) {
        val bundle = bundleOf("BUNDLE_RESULT_KEY" to result)
        // Only a listener registered for CHILD_REQUEST_KEY receives this bundle.
        fragment.setFragmentResult("CHILD_REQUEST_KEY", bundle)
    }
}
