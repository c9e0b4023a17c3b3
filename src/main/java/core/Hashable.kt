/*
 * A template part that gives a hash of its contents.
 */
package core

interface Hashable {
    fun hash(): Int
}
