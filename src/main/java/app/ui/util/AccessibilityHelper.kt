/*
 * What accessibility services are told about a view: the role it is announced with (the class
 * name of a standard widget), changes to its node info, or whether it is read out at all.
 */
package app.ui.util

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

object AccessibilityHelper {

    fun setRole(view: View, role: Class<*>) {
        setAccessibilityAction(view) { info -> info.className = role.name }
    }

    fun setAccessibilityAction(view: View, action: (AccessibilityNodeInfoCompat) -> Unit) {
        ViewCompat.setAccessibilityDelegate(view, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                action(info)
            }
        })
    }

    /** Whether accessibility services read [view] out at all. */
    fun setImportantForAccessibility(view: View, important: Boolean) {
        view.importantForAccessibility =
            if (important) View.IMPORTANT_FOR_ACCESSIBILITY_YES else View.IMPORTANT_FOR_ACCESSIBILITY_NO
    }
}
