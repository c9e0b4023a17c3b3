/*
 * Two alignment choices: the default placement or centered.
 */
package app.layout;

public enum AlignmentMode {
    DEFAULT,
    CENTER}
