/*
 * Gives one static entry point for building the Yandex auth SDK client from an Android context,
 * using options created from that context.
 */
package auth.integration

import android.content.Context
import com.yandex.authsdk.YandexAuthOptions
import com.yandex.authsdk.YandexAuthSdk

/**
 * Factory for creating SDK auth clients.
 */
internal interface AuthSdkProvider {

    companion object {
        /**
         * Creates an auth client for the given context.
         */
        fun createClient(context: Context): YandexAuthSdk =
            YandexAuthSdk.create(YandexAuthOptions(context))
    }
}
