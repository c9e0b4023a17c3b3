/*
 * The backend's id of an order.
 */
package com.yandex.pay.inapps.base.api

data class OrderId(val value: String)
