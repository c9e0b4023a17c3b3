/*
 * Something that holds drawing resources of a div's border until it is released.
 */
package disposable

interface BorderReleasable {
    fun release()
}
