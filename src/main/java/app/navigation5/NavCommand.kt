/*
 * Describes each navigation request as a value, so that a queue can hold requests and a handler
 * can run them later; the data classes compare by their fields.
 */
package app.navigation5

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavOptions

sealed interface NavCommand {
    object GoBack : NavCommand
    data class BackToScreen(val id: Int) : NavCommand
    data class Finish(val result: Parcelable) : NavCommand
    /**
     * The arg string is appended directly onto rootLink, while the args map goes into the new
     * entry's saved state.
     */
    data class NavToGraph(val rootLink: String, val arg: String? = null, val navOptions: NavOptions? = null, val args: Map<String, Any?> = emptyMap()) : NavCommand
    data class NavLocal(val id: Int, val bundle: Bundle?, val navOptions: NavOptions?) : NavCommand
    data class NewRootChain(val rootLink: String, val args: Map<String, Any?>?, val navOptions: NavOptions?) : NavCommand
    data class RestartFlow(val rootLink: String, val navOptions: NavOptions?) : NavCommand
}
