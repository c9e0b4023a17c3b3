/*
 * Holds one int identifier in a public, non-final static field.
 */
package resources;

public abstract class DrawableIds {
    public static int drawable = 2131231243;
}
