/*
 * Stamps every outgoing request with fixed SDK, library and platform values plus the host app's
 * version name. The version name is resolved once, when the interceptor is created.
 */
package app.network.interceptors

import android.content.Context
import network.HeaderName
import okhttp3.Interceptor
import okhttp3.Response

internal class HeadersInterceptor(
    private val context: Context
) : Interceptor {

    /**
     * If the package lookup throws, an empty string is sent as the app version instead.
     */
    private val clientVersionName = try {
        context
            .packageManager
            .getPackageInfo(context.packageName, 0)
            .versionName
    } catch (e: Exception) {
        ""
    }

    /**
     * addHeader appends rather than replaces, so a header of the same name already on the request
     * is kept alongside these.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain
            .proceed(chain
                .request()
                .newBuilder()
                .addHeader(HeaderName.SdkVersion.value, "1.0.1")
                .addHeader(HeaderName.LibVersion.value, "1.0.1")
                .addHeader(HeaderName.AppVersion.value, clientVersionName.orEmpty())
                .addHeader(HeaderName.Platform.value, "android")
                .addHeader(HeaderName.PlatformSdk.value, "android")
                .build()
            )
    }
}
