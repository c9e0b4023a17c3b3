/*
 * What a sign-in asks the sign-in SDK for: the scopes of access.
 */
package com.yandex.pay.inapps.feature.auth.impl.internal.models

data class AuthRequest(val scopes: Set<String>)
