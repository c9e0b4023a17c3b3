/*
 * Keeps one optional string, such as the id of the split plan that the user chose last.
 */
package app.strings

interface StringStore {
    fun get(): String?

    fun set(str: String?)
}
