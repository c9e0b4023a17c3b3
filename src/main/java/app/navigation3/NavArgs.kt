/*
 * Navigation arguments of the plain types, for a router's args.
 */
package app.navigation3

import androidx.navigation.NavType

fun stringArg(value: String) = NavigationArg(NavType.StringType, value)

fun booleanArg(value: Boolean) = NavigationArg(NavType.BoolType, value)
