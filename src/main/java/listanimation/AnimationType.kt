/*
 * What happens to a row of an animated list: it comes in, goes out, or takes a new state.
 */
package listanimation

enum class AnimationType {
    ADD,
    REMOVE,
    UPDATE,
}
