// Stand-in for the mediation SDK's native ad view (outside code, not served by the registry):
// a frame that holds the ad's layout and names its standard asset views.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.view.View
import android.widget.FrameLayout

class NativeAdView(context: Context) : FrameLayout(context) {
    var bodyView: View? = null
    var callToActionView: View? = null
    var storeView: View? = null
    var iconView: View? = null
    var imageView: View? = null
    var priceView: View? = null
    var advertiserView: View? = null
    var headlineView: View? = null
}
