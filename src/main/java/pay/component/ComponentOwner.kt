/*
 * A host that owns the component graph its screens are built from.
 */
package pay.component

internal interface ComponentOwner {
    val componentOwner: Any
}
