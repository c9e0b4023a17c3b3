// Stand-in for the source ad SDK's impression data (outside code, not served by the registry).
package com.yandex.mobile.ads.common

interface ImpressionData
