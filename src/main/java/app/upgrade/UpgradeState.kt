/*
 * State of the split info screen: whether the user is upgrading an order to split payment.
 */
package app.upgrade

data class UpgradeState(val isUpgrade: Boolean)
