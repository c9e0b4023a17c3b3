/*
 * Resources of the sign-in screen.
 */
package authui

import com.yandex.pay.inapps.R

object AuthResources {
    /** The scopes that a sign-in asks for. */
    val AUTH_METHODS = R.array.ypay_auth_scopes
}
