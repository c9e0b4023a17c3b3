/*
 * Checks that Colormap equality and hashing follow the array contents, and that a colormap without
 * positions differs from one with them. A positions array whose length differs from the colors
 * array is refused with IllegalArgumentException.
 */
package div.graphics

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class ColormapTest {

    @Test
    fun `colormaps compare by contents`() {
        assertEquals(Colormap(intArrayOf(1, 2), floatArrayOf(0f, 1f)), Colormap(intArrayOf(1, 2), floatArrayOf(0f, 1f)))
        assertEquals(Colormap(intArrayOf(1, 2)).hashCode(), Colormap(intArrayOf(1, 2)).hashCode())
        assertNotEquals(Colormap(intArrayOf(1, 2)), Colormap(intArrayOf(1, 2), floatArrayOf(0f, 1f)))
    }

    @Test(expected = IllegalArgumentException::class)
    fun `positions must match the colors`() {
        Colormap(intArrayOf(1, 2, 3), floatArrayOf(0f, 1f))
    }
}
