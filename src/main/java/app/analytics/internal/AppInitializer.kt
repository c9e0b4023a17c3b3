/*
 * Sets up event auto-logging. initializeAsync hands initialize to the SDK's executor; initialize
 * loads protected event rules from the app settings unless tracking is limited on the device, and
 * then marks the object initialized. onActivityResumed tracks an activity only after that flag is
 * set and at least one rule exists. Each entry point returns early when CrashShield reports the
 * object as crashing, and passes any caught Throwable to CrashShield.
 */
package app.analytics.internal

import android.app.Activity
import com.facebook.FacebookSdk
import com.facebook.internal.AttributionIdentifiers
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.internal.Utility
import com.facebook.internal.instrument.crashshield.CrashShieldHandler as CrashShield

object AppInitializer {
    private val TAG = AppInitializer::class.java.canonicalName

    private var initialized = false

    @JvmStatic
    fun initializeAsync() {
        if (CrashShield.isObjectCrashing(AppInitializer::class.java)) {
            return
        }

        try {
            // The inner catch logs ordinary exceptions; anything else, such as an Error, reaches
            // the outer catch and CrashShield.
            try {
                FacebookSdk.getExecutor().execute { initialize() }
            } catch (e: Exception) {
                Utility.logd(TAG, e)
            }
        } catch (th: Throwable) {
            CrashShield.handleThrowable(th, AppInitializer::class.java)
        }
    }

    @JvmStatic
    private fun initialize() {
        if (CrashShield.isObjectCrashing(AppInitializer::class.java)) {
            return
        }

        try {
            val context = FacebookSdk.getApplicationContext()
            if (AttributionIdentifiers.isTrackingLimited(context)) {
                return
            }

            loadRulesFromSettings()
            // Set after the load attempt even when no rules were found; onActivityResumed checks
            // the rule set separately.
            initialized = true
        } catch (th: Throwable) {
            CrashShield.handleThrowable(th, AppInitializer::class.java)
        }
    }

    private fun loadRulesFromSettings() {
        if (CrashShield.isObjectCrashing(this)) {
            return
        }

        try {
            val appId = FacebookSdk.getApplicationId()
            val settings = FetchedAppSettingsManager.queryAppSettings(appId, false)

            // With no settings or no rules JSON, the previously loaded rules stay in place.
            settings?.rawAamRules?.let { rulesJson ->
                ProtectedEventRule.updateRules(rulesJson)
            }
        } catch (th: Throwable) {
            CrashShield.handleThrowable(th, this)
        }
    }

    @JvmStatic
    fun onActivityResumed(activity: Activity) {
        if (CrashShield.isObjectCrashing(AppInitializer::class.java)) {
            return
        }

        try {
            try {
                // Tracking is skipped when logging was gated off, since the flag is then never
                // set, or when the last update left no rules.
                if (initialized && !ProtectedEventRule.getAllRules().isEmpty()) {
                    ActivityLifecycleTracker.trackActivity(activity)
                }
            } catch (_: Exception) {
                // Tracking failures are ignored
            }
        } catch (th: Throwable) {
            CrashShield.handleThrowable(th, AppInitializer::class.java)
        }
    }
}
