/*
 * Supplies the feature component by asking the shared holder for its instance and passing the
 * given dependencies through.
 */
package navigation.di

import dependencies.Dependencies
import feature.Component
import feature.ComponentProvider

object DependencyComponentFactory : ComponentProvider<Dependencies, Component> {
    /**
     * Nothing is cached here; each call goes back to the holder.
     */
    override fun createComponent(dependencies: Dependencies): AuthMethodConverter {
        return AuthComponentHolder.get().authMethodConverter(dependencies)
    }
}
