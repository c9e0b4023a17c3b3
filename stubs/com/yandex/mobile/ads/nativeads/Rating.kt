// Stand-in for the source ad SDK's rating marker (outside code, not served by the registry): a
// view that shows the ad's rating implements it.
package com.yandex.mobile.ads.nativeads

interface Rating
