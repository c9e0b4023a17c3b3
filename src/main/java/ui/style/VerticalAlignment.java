/*
 * Four ways to place content vertically; ordinals follow declaration order.
 */
package ui.style;

public enum VerticalAlignment {
    TOP,
    CENTER,
    BASELINE,
    BOTTOM
}
