/*
 * Registers a fragment result listener for REQUEST_KEY that reads a parcelable BottomSheetResult
 * from BUNDLE_RESULT_KEY and passes it to processResult. A bundle without that entry is ignored.
 */
package navigation.bottomsheet

import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import com.yandex.pay.inapps.core.navigation.bottomsheet.BottomSheetResult

internal fun Fragment.listenForResult(processResult: (BottomSheetResult) -> Unit) =
    setFragmentResultListener(
        requestKey = "REQUEST_KEY",
        listener = { _, bundle ->
            bundle.getParcelable<BottomSheetResult>("BUNDLE_RESULT_KEY")?.let {
                processResult(it)
            }
        }
    )
