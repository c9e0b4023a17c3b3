/*
 * Gives the retry policy that the remote config holds.
 */
package app.retries

import app.tordetia.RetriesPolicyProvider
import pay.component.PayComponent

class RemoteRetriesPolicyProvider(private val remoteConfig: PayComponent) : RetriesPolicyProvider {
    override fun get() = remoteConfig.retryPolicyConfig
}
