/*
 * Checks that FeatureFlag.parseAll trims names, drops blanks and repeats, and keeps unknown names
 * as flags, and that join's output parses back to the same set.
 */
package app.flags

import org.junit.Assert.assertEquals
import org.junit.Test

class FeatureFlagTest {

    @Test
    fun `flags parse without blanks or repeats and join back`() {
        val flags = FeatureFlag.parseAll(" SBP, ,WEB,SBP,NEW")
        assertEquals(setOf(FeatureFlag.SBP, FeatureFlag.WEB, FeatureFlag("NEW")), flags)
        assertEquals(flags, FeatureFlag.parseAll(FeatureFlag.join(flags)))
        assertEquals(emptySet<FeatureFlag>(), FeatureFlag.parseAll(""))
    }
}
