/*
 * Tests how ProtectedEventRule parses a JSON map of rules, and how ViewIndicatorMatcher collects a
 * field's label texts and checks keywords and value patterns against them.
 */
package app.analytics.internal

import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ProtectedEventRuleTest {

    @Test
    fun `rules without keywords are skipped and malformed rules leave none`() {
        // Only the "card" entry is kept. "empty" has no keywords, and "flat" is a string rather
        // than an object. Keywords are split on commas.
        ProtectedEventRule.updateRules(
            """{"card":{"k":"card,cvv","v":"^\\d{16}$"},"empty":{"k":"","v":"x"},"flat":"card"}"""
        )
        assertEquals(setOf("card"), ProtectedEventRule.getEventNames())
        assertEquals(listOf("card", "cvv"), ProtectedEventRule.getAllRules().single().getKeywords())

        // Input that isn't JSON clears the rules that were set before rather than keeping them.
        ProtectedEventRule.updateRules("{not json")
        assertTrue(ProtectedEventRule.getAllRules().isEmpty())
    }

    @Test
    fun `a field is matched by its neighbours' labels and its own text, not by other fields`() {
        val context = RuntimeEnvironment.getApplication()
        val form = LinearLayout(context)
        val field = EditText(context).apply { setText("4111111111111111") }
        form.addView(TextView(context).apply { text = "Card number" })
        form.addView(EditText(context).apply { setText("cvv 123") })
        form.addView(field)

        // Joins texts from the field's siblings and its children, and !! fails the test if either
        // is null. The other EditText's text is not collected, and the label comes back
        // lower-cased.
        val indicators = ViewIndicatorMatcher.collectViewTexts(field)!! +
            ViewIndicatorMatcher.collectChildTexts(field)!!

        assertEquals(listOf("card number"), indicators)
        // There is a match when any keyword appears in any indicator: "card" is inside "card
        // number", but "cvv" is not.
        assertTrue(ViewIndicatorMatcher.matchesAnyIndicator(indicators, listOf("cvv", "card")))
        assertFalse(ViewIndicatorMatcher.matchesAnyIndicator(indicators, listOf("cvv")))
        // The field's own text is checked against the rule's pattern: sixteen digits pass, four do
        // not.
        assertTrue(ViewIndicatorMatcher.matchesRule(field.text.toString(), "^\\d{16}$"))
        assertFalse(ViewIndicatorMatcher.matchesRule("4111", "^\\d{16}$"))
    }
}
