// Stand-in for the source ad SDK's error (outside code, not served by the registry): its description.
package com.yandex.mobile.ads.common

class AdError(val description: String)
