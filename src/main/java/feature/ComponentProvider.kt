/*
 * Builds a feature's component from the dependencies that its host gives.
 */
package feature

interface ComponentProvider<D, C> {
    fun createComponent(dependencies: D): C
}
