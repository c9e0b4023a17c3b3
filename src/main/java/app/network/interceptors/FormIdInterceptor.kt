/*
 * Attaches the cached form id as a header to each outgoing request. When no id is cached, the
 * request passes through with no such header.
 */
package app.network.interceptors

import form.id.CachedFormId
import network.HeaderName
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal class FormIdInterceptor (
    private val formIdHolder: CachedFormId
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain
            .proceed(chain
                .request()
                .newBuilder()
                .addFormIdHeader(HeaderName.FormId, formIdHolder.getCachedId())
                .build()
            )
    }

    /**
     * Returns the same builder when value is null, which keeps the builder chain in intercept
     * unbroken.
     */
    private fun Request.Builder.addFormIdHeader(name: HeaderName, value: String?): Request.Builder {
        return if (value != null) {
            this.addHeader(name.value, value)
        } else {
            this
        }
    }
}
