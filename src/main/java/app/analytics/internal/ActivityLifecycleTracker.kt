/*
 * Watches the text fields of the activities that AppInitializer hands it. When a field loses
 * focus, its text is checked against each protected event rule: the field's own labels and its
 * neighbours' texts must contain one of the rule's keywords, and the text must match the rule's
 * pattern. The matched texts go to the SDK's user data store under the rules' event names, which
 * normalizes and hashes them.
 */
package app.analytics.internal

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.facebook.appevents.UserDataStore
import java.util.Collections
import java.util.WeakHashMap

internal object ActivityLifecycleTracker {

    // Root views already watched; an activity resumed again is not watched twice.
    private val trackedRoots: MutableSet<View> = Collections.synchronizedSet(
        Collections.newSetFromMap(WeakHashMap())
    )

    fun trackActivity(activity: Activity) {
        val root = activity.window?.decorView?.rootView ?: return
        if (!trackedRoots.add(root)) return
        root.viewTreeObserver.addOnGlobalFocusChangeListener { oldFocus, _ ->
            (oldFocus as? EditText)?.let(::checkField)
        }
    }

    fun checkField(field: EditText) {
        val text = field.text.toString().trim()
        if (text.isEmpty()) return
        val indicators = ViewIndicatorMatcher.collectViewTexts(field).orEmpty() +
            ViewIndicatorMatcher.collectChildTexts(field).orEmpty()
        val matched = ProtectedEventRule.getAllRules()
            .filter { rule ->
                ViewIndicatorMatcher.matchesAnyIndicator(indicators, rule.getKeywords().orEmpty()) &&
                    ViewIndicatorMatcher.matchesRule(text, rule.getRuleValue().orEmpty())
            }
            .mapNotNull { it.getEventName() }
            .associateWith { text }
        if (matched.isNotEmpty()) {
            UserDataStore.setInternalUd(matched)
        }
    }
}
