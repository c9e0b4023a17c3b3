/*
 * Gives a merchant's remote settings, or null when they could not be downloaded.
 */
package sdk

import remoteconfig.model.RemoteConfigSnapshot

interface RemoteConfigProvider {
    suspend fun getConfig(merchantId: String): RemoteConfigSnapshot?
}
