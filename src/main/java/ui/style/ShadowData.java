/*
 * Immutable shadow description made of x and y offsets, a radius and an int color, with
 * value-based equality and a readable toString.
 */
package ui.style;

public final class ShadowData {
    private final float offsetX;
    private final float offsetY;
    private final float radius;

    private final int color;

    public ShadowData(float offsetX, float offsetY, float radius, int color) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.radius = radius;
        this.color = color;
    }

    public final float getOffsetX() {
        return this.offsetX;
    }

    public final float getOffsetY() {
        return this.offsetY;
    }

    public final float getRadius() {
        return this.radius;
    }

    public final int getColor() {
        return this.color;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ShadowData)) return false;
        ShadowData shadowData = (ShadowData) other;
        // Float.compare treats NaN as equal to itself and 0.0f as different from -0.0f, which
        // agrees with Float.hashCode, so equal objects always hash alike.
        if (Float.compare(offsetX, shadowData.offsetX) != 0) return false;
        if (Float.compare(offsetY, shadowData.offsetY) != 0) return false;
        if (Float.compare(radius, shadowData.radius) != 0) return false;
        return color == shadowData.color;
    }

    @Override
    public int hashCode() {
        // Equals color + 31*h(radius) + 961*h(offsetY) + 29791*h(offsetX), with int overflow
        // wrapping; for example, offsets and radius all 0.0f hash to 0, so the result is just
        // color.
        return Integer.hashCode(color)
                + 31 * (Float.hashCode(radius)
                + 31 * (Float.hashCode(offsetY)
                + 31 * Float.hashCode(offsetX)));
    }

    @Override
    public String toString() {
        return "ShadowData(offsetX=" + offsetX
                + ", offsetY=" + offsetY
                + ", radius=" + radius
                + ", color=" + color + ")";
    }
}
