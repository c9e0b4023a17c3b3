/*
 * The SDK's pluggable features by the API type they implement; a screen asks the factory for its
 * feature when it needs one.
 */
package app.features

class FeaturesFactoriesHolder(val factories: Map<Class<*>, Factory>) {

    fun interface Factory {
        fun create(): Any
    }
}
