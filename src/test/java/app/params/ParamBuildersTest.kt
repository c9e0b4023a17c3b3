/*
 * Checks that buildParams turns an object parameter into a nested plain map, and that adding the
 * same key twice keeps the later value.
 */
package app.params

import org.junit.Assert.assertEquals
import org.junit.Test

class ParamBuildersTest {

    @Test
    fun `nested objects unwrap into plain maps and a later entry replaces an earlier one`() {
        val params = buildParams {
            addStringParam("screen", "splash")
            addEntry("merchant") { mapOf("id" to "m1", "name" to "Shop").toObjectParam() }
            addStringParam("screen", "sheet")
        }
        assertEquals(
            mapOf("screen" to "sheet", "merchant" to mapOf("id" to "m1", "name" to "Shop")),
            params.toMap(),
        )
    }
}
