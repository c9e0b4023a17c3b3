/*
 * Which service keeps a contact. The payment service's own contacts, and new ones that no service
 * keeps yet, are edited here; those of the account's phone service are not.
 */
package app.ownerservice

import network.models.OwnerService

private const val PAYMENT_SERVICE = "pay"
private const val PHONE_SERVICE = "phone"

fun OwnerService.isCardOwner(): Boolean = value.isEmpty() || value == PAYMENT_SERVICE

fun OwnerService.isPhoneOwner(): Boolean = value == PHONE_SERVICE
