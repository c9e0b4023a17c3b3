/*
 * Bundles the NavController, sheet container id, sheet-fragment lookup and result callback that
 * NavCommandExecutor uses.
 */
package app.navigation4

import androidx.navigation.NavController
import com.yandex.pay.inapps.core.navigation.bottomsheet.BottomSheetResult

data class BottomSheetNavigatorSettings(
    val bottomSheetContainerId: Int,
    val navController: NavController,
    val navFragmentResolver: () -> Any,
    val resultDispatcher: (BottomSheetResult) -> Unit
)
