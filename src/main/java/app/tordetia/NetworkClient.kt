/*
 * Remote switch of the network client that requests the extra cashback offer.
 */
package app.tordetia

import pay.component.PayComponent

class NetworkClient(private val flag: PayComponent.FeatureFlag) : PayComponent.FeatureFlag by flag
