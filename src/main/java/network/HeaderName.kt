/*
 * Names of the HTTP headers that the requests and interceptors send or read.
 */
package network

enum class HeaderName(val value: String) {
    Connection("Connection"),
    ContentType("Content-Type"),
    ContentEncoding("Content-Encoding"),
    RequestId("X-Request-Id"),
    Authorization("Authorization"),
    OAuthToken("X-OAuth-Token"),
    ServiceToken("X-Service-Token"),
    FormId("X-Form-Id"),
    SessionId("X-Session-Id"),
    SdkVersion("X-SDK-VERSION"),
    LibVersion("X-Lib-Version"),
    AppVersion("X-App-Version"),
    Platform("X-Platform"),
    PlatformSdk("X-SDK-PLATFORM"),
}
