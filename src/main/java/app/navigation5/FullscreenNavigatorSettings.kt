/*
 * Pairs the NavController with a way to get the current Activity.
 */
package app.navigation5

import android.app.Activity
import androidx.navigation.NavController

data class FullscreenNavigatorSettings(val activityResolver: () -> Activity, val navController: NavController)
