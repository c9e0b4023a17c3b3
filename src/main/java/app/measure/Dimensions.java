/*
 * Reports an element's height, its width and whether it is visible.
 */
package app.measure;

public interface Dimensions {
    float getHeight();

    float getWidth();

    boolean isVisible();
}
