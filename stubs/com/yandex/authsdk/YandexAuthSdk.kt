/*
 * Stand-in for the sign-in SDK (its maker's, not served): only the members that the payment SDK
 * calls. Its login screen, StandInLoginActivity, signs in one test account, TEST_ACCOUNT, whose
 * token the stand-in payment backend (stubs/server) knows; leaving that screen cancels.
 */
package com.yandex.authsdk

import android.app.Activity
import android.content.Context
import android.content.Intent

class YandexAuthOptions(val context: Context)

class YandexAuthLoginOptions

class YandexAuthToken(val value: String)

sealed class LoginResult {
    class Success(val token: YandexAuthToken) : LoginResult()
    class Error(val error: Throwable) : LoginResult()
    object Cancelled : LoginResult()
}

class YandexAuthSdk private constructor(private val options: YandexAuthOptions) {

    fun loginClient(): LoginClient = LoginClient()

    class LoginClient internal constructor() {
        fun buildIntent(context: Context, options: YandexAuthLoginOptions): Intent =
            Intent(context, StandInLoginActivity::class.java)

        fun parseResult(resultCode: Int, intent: Intent?): LoginResult {
            val token = intent?.getStringExtra(StandInLoginActivity.EXTRA_TOKEN)
            return when {
                resultCode == Activity.RESULT_CANCELED -> LoginResult.Cancelled
                resultCode == Activity.RESULT_OK && token != null -> LoginResult.Success(YandexAuthToken(token))
                else -> LoginResult.Error(IllegalStateException("sign-in failed with code $resultCode"))
            }
        }
    }

    companion object {
        fun create(options: YandexAuthOptions): YandexAuthSdk = YandexAuthSdk(options)
    }
}
