/*
 * Holds colors with optional matching positions, and compares and hashes them by array contents
 * rather than by array identity.
 */
package div.graphics

public class Colormap(public val colors: IntArray, public val positions: FloatArray? = null) {
    public companion object {
        @JvmField
        public val DEFAULT: Colormap = Colormap(IntArray(0))
    }

    init {
        // When positions are given, their count must equal the color count, so three colors with
        // two positions throws IllegalArgumentException. Null positions always pass.
        require(colors.size == (positions?.size ?: colors.size))
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as Colormap

        if (!colors.contentEquals(other.colors)) return false
        if (!positions.contentEquals(other.positions)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = colors.contentHashCode()
        result = 31 * result + (positions?.contentHashCode() ?: 0)
        return result
    }
}
