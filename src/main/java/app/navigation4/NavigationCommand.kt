/*
 * Lists the navigation instructions that NavCommandExecutor runs in list order: moves by
 * destination id or by deep link, back steps, closing the sheet, restarting a flow and forwarding
 * a bottom-sheet result.
 */
package app.navigation4

import android.os.Bundle
import androidx.navigation.NavOptions
import com.yandex.pay.inapps.core.navigation.bottomsheet.BottomSheetResult

sealed interface NavigationCommand {

    data class NavLocal(
        val id: Int,
        val bundle: Bundle?,
        val navOptions: NavOptions?
    ) : NavigationCommand

    object Back : NavigationCommand

    object CloseSheet : NavigationCommand

    data class BackToScreen(val id: Int) : NavigationCommand

    /**
     * arg is appended to rootLink to form the link, while args are stored on the new back-stack
     * entry rather than in the link.
     */
    data class NavToGraph(
        val rootLink: String,
        val arg: String? = null,
        val navOptions: NavOptions? = null,
        val args: Map<String, Any?> = emptyMap()
    ) : NavigationCommand

    data class NewRootChain(
        val rootLink: String,
        val args: Map<String, Any?>,
        val navOptions: NavOptions?
    ) : NavigationCommand

    data class RestartFlow(
        val rootLink: String,
        val navOptions: NavOptions?
    ) : NavigationCommand

    data class DispatchResult(
        val bottomSheetResult: BottomSheetResult
    ) : NavigationCommand
}
