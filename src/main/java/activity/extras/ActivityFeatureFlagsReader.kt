/*
 * Reads the required feature flags from a string extra of the activity's intent and parses them
 * with FeatureFlag, yielding an empty set when the extra is missing.
 */
package activity.extras

import android.app.Activity
import app.flags.FeatureFlag

internal class ActivityFeatureFlagsReader(private val activity: Activity) {

    val requiredFeatureFlags: Set<FeatureFlag>
        get() = run {
            activity.intent.getStringExtra("required_feature_flags")
        }?.let { flags ->
            FeatureFlag.parseAll(flags)
        }.orEmpty()
}
