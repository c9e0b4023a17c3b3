/*
 * Turns navigation arguments into a Bundle, and plain values into NavigationArg.
 */
package app.navigation3

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavType

object BundleConverter {
    /** A NavigationArg puts itself in; any other value goes in as bundleOf puts it. */
    fun toBundle(args: Map<String, Any?>): Bundle {
        val bundle = Bundle()
        args.forEach { (key, value) ->
            if (value is NavigationArg) value.putInto(bundle, key) else bundle.putAll(bundleOf(key to value))
        }
        return bundle
    }

    fun stringValue(value: String): NavigationArg = NavigationArg(NavType.StringType, value)

    fun booleanValue(value: Boolean): NavigationArg = NavigationArg(NavType.BoolType, value)
}
