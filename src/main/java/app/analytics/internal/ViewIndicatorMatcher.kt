/*
 * Gathers lowercase text hints from a view and from the views around it, and tests them against
 * keyword lists or regular-expression rules. collectViewTexts reads the view's own labels.
 * collectChildTexts collects TextView text from the other children of the view's parent. matchesAnyIndicator and matchesRule decide whether the hints match. Every method returns
 * null or false when CrashShield reports the object as crashing or when a Throwable is caught.
 */
package app.analytics.internal

import android.content.res.Resources
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.facebook.internal.instrument.crashshield.CrashShieldHandler as CrashShield
import com.facebook.appevents.codeless.internal.ViewHierarchy
import java.util.Locale

internal object ViewIndicatorMatcher {

    @JvmStatic
    fun collectChildTexts(view: View): List<String>? {
        if (CrashShield.isObjectCrashing(ViewIndicatorMatcher::class.java)) {
            return null
        }

        try {
            val siblingTexts = ArrayList<String>()
            val parent = ViewHierarchy.getParentOfView(view)

            if (parent != null) {
                for (sibling in ViewHierarchy.getChildrenOfView(parent)) {
                    // The identity comparison keeps the starting view from contributing its own
                    // texts here.
                    if (view !== sibling) {
                        siblingTexts.addAll(collectTexts(sibling)!!)
                    }
                }
            }

            return siblingTexts
        } catch (th: Throwable) {
            CrashShield.handleThrowable(th, ViewIndicatorMatcher::class.java)

            return null
        }
    }

    @JvmStatic
    fun collectViewTexts(view: View): List<String>? {
        if (CrashShield.isObjectCrashing(ViewIndicatorMatcher::class.java)) {
            return null
        }

        try {
            val texts = ArrayList<String>()
            // The view's hint is added without a check; like the others, it is dropped later
            // if it is empty or longer than 100 characters.
            texts.add(ViewHierarchy.getHintOfView(view))

            view.getTag()?.let {
                texts.add(it.toString())
            }

            view.contentDescription?.let {
                texts.add(it.toString())
            }

            // A view id with no resource entry throws Resources.NotFoundException, which only
            // skips the id.
            try {
                if (view.getId() != View.NO_ID) {
                    // getResourceName yields "package:type/entry", for example
                    // "com.example:id/card_number", which splits into two parts and contributes
                    // "card_number". Names without exactly one slash are skipped.
                    val viewId = view.getResources().getResourceName(view.getId())
                    val parts = viewId.split("/")

                    if (parts.size == 2) {
                        texts.add(parts[1])
                    }
                }
            } catch (_: Resources.NotFoundException) {
                /*no op*/
            }
            val res = ArrayList<String>()

            for (text in texts) {
                // Keeps texts of 1 to 100 characters, lowercased with the default locale;
                // collectTexts keeps only 1 to 99.
                if (text.length in 1..100) {
                    res.add(text.lowercase(Locale.getDefault()))
                }
            }

            return res
        } catch (th: Throwable) {
            CrashShield.handleThrowable(th, ViewIndicatorMatcher::class.java)

            return null
        }
    }

    private fun collectTexts(view: View): List<String>? {
        if (CrashShield.isObjectCrashing(this)) {
            return null
        }

        try {
            val texts = ArrayList<String>()

            // Checked before TextView because EditText is a TextView subclass, so text in input
            // fields is never collected.
            if (view is EditText) {
                return texts
            }

            // A TextView is a leaf: only its own text counts, with no recursion into its children.
            if (view is TextView) {
                val text = view.text.toString()
                if (text.isNotEmpty() && text.length < 100) {
                    texts.add(text.lowercase(Locale.getDefault()))
                }
                return texts
            }

            // Any other view recurses depth first through its children, keeping their order.
            for (child in ViewHierarchy.getChildrenOfView(view)) {
                texts.addAll(collectTexts(child)!!)
            }

            return texts
        } catch (th: Throwable) {
            CrashShield.handleThrowable(th, this)

            return null
        }
    }

    private fun containsAnyKey(text: String, keys: List<String>): Boolean {
        if (CrashShield.isObjectCrashing(this)) {
            return false
        }

        try {
            for (key in keys) {
                // A plain case-sensitive substring test; an empty key list gives false.
                if (text.contains(key)) {
                    return true
                }
            }

            return false
        } catch (th: Throwable) {
            CrashShield.handleThrowable(th, this)

            return false
        }
    }

    /**
     * True when any indicator contains any key. For example, indicators [card number] and keys
     * [cvv, card] match through "card". An empty indicator list gives false.
     */
    @JvmStatic
    fun matchesAnyIndicator(indicators: List<String>, keys: List<String>): Boolean {
        if (CrashShield.isObjectCrashing(ViewIndicatorMatcher::class.java)) {
            return false
        }

        try {
            for (indicator in indicators) {
                if (containsAnyKey(indicator, keys)) {
                    return true
                }
            }

            return false
        } catch (th: Throwable) {
            CrashShield.handleThrowable(th, ViewIndicatorMatcher::class.java)

            return false
        }
    }

    @JvmStatic
    fun matchesRule(text: String, rule: String): Boolean {
        if (CrashShield.isObjectCrashing(ViewIndicatorMatcher::class.java)) {
            return false
        }

        try {
            // The pattern is compiled on every call and may match anywhere in the text, so rule
            // \d{4} matches "ab1234". An invalid pattern throws, goes to CrashShield and yields
            // false.
            return Regex(rule).containsMatchIn(text)
        } catch (th: Throwable) {
            CrashShield.handleThrowable(th, ViewIndicatorMatcher::class.java)

            return false
        }
    }
}
