/*
 * A state shown as one row of an animated list; rows of two lists are matched by id.
 */
package listanimation

interface AnimationState {
    val id: String
}
