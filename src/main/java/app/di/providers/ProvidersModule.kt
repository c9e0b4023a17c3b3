/*
 * Provider functions of the DI runtime's registries: the SDK's features by the API type that each
 * implements.
 */
package app.di.providers

import app.features.FeaturesFactoriesHolder

object ProvidersModule {
    fun provideComponentRegistry(map: Map<Class<*>, FeaturesFactoriesHolder.Factory>) = FeaturesFactoriesHolder(map)
}
