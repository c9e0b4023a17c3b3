/*
 * The merchant's metadata of an order, as the JSON text it was given in.
 */
package com.yandex.pay.inapps.base.api

data class Metadata(val value: String)
