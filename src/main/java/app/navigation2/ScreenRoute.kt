/*
 * Navigation target: a route string plus optional NavOptions and arguments.
 */
package app.navigation2

import androidx.navigation.NavOptions

data class ScreenRoute(
    val route: String,
    val navOptions: NavOptions? = null,
    val args: Map<String, Any?> = emptyMap(),
)
