/*
 * Builds an AuthFeature from the factory registered under its class key; if no factory is
 * registered, the cast of null throws.
 */
package auth.feature

import app.store.AuthFeature
import app.features.FeaturesFactoriesHolder as FeatureFactoryRegistry

interface AuthFeatureProvider {

    companion object {
        fun findFeature(featuresFactoriesHolder: FeatureFactoryRegistry): AuthFeature {
            return featuresFactoriesHolder.factories[AuthFeature::class.java]?.create() as AuthFeature
        }
    }
}
