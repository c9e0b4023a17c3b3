/*
 * Adapts the auth SDK's login client to the Activity Result API. createIntent builds the login
 * intent, and parseResult turns the SDK's LoginResult into a YPayAuthResult. Both use the same SDK
 * instance, which is obtained lazily.
 */
package auth

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import app.auth.OAuthToken
import com.yandex.authsdk.LoginResult
import com.yandex.authsdk.YandexAuthSdk as AuthSdk
import javax.inject.Provider
import com.yandex.authsdk.YandexAuthLoginOptions
import com.yandex.pay.inapps.feature.auth.impl.internal.models.AuthRequest
import com.yandex.pay.inapps.feature.auth.impl.internal.models.YPayAuthResult

class YandexAuthContract(
    authSdkProvider: Provider<AuthSdk>
) : ActivityResultContract<AuthRequest, YPayAuthResult>() {
    /**
     * The SDK is taken from the provider only on first access and then reused, so constructing the
     * contract does not touch the SDK.
     */
    private val authSdk by lazy(authSdkProvider::get)

    override fun createIntent(
        context: Context,
        input: AuthRequest
    ): Intent {
        return buildLoginIntent(
            context = context,
            scopes = input.scopes
        )
    }

    // The requested scopes are not passed on; the SDK gets default login options.
    fun buildLoginIntent(
        context: Context,
        scopes: Set<String>
    ): Intent {
        return authSdk
            .loginClient()
            .buildIntent(
                context,
                YandexAuthLoginOptions()
            )
    }

    override fun parseResult(
        resultCode: Int,
        intent: Intent?
    ): YPayAuthResult {
        // With no else branch, this when must cover every LoginResult case. Success carries the
        // token's value as an OAuthToken, Error keeps the SDK's throwable unchanged, and
        // Cancelled has no payload.
        return when (
            val loginResult = authSdk
                .loginClient()
                .parseResult(
                    resultCode,
                    intent
                )
        ) {
            is LoginResult.Success -> {
                YPayAuthResult.Success(
                    OAuthToken(loginResult.token.value)
                )
            }

            is LoginResult.Error -> {
                YPayAuthResult.Error(
                    loginResult.error
                )
            }

            is LoginResult.Cancelled -> {
                YPayAuthResult.Cancelled
            }
        }
    }
}
