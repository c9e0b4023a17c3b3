/*
 * Builds the auth feature's Dagger component from the dependencies passed in, so callers of the
 * ComponentProvider contract get an AuthComponent without referring to Dagger types.
 */
package auth.integration

import com.yandex.pay.inapps.feature.auth.impl.api.dependencies.InitAuthDependencies as AuthDependencies
import feature.ComponentProvider

/**
 * Factory for creating AuthComponent instances.
 * Implements the ComponentProvider contract.
 * Creates the component through [DaggerAuthComponent]'s factory.
 */
internal object AuthFeatureFactory : ComponentProvider<AuthDependencies, AuthComponent> {

    override fun createComponent(dependencies: AuthDependencies): AuthComponent =
        DaggerAuthComponent.factory().create(dependencies)
}
