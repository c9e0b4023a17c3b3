/*
 * A host whose flow component is created for its lifetime.
 */
package pay.component

internal interface PayLifecycleHost {
    fun createComponent(): Any
}
