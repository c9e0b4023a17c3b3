/*
 * The asset views of a laid-out native ad, as NativeAdViewBinder found them, by asset name (the
 * names of the extras keys): the views that the source ad SDK fills when it binds the ad. A view
 * that is absent or of the wrong type is left out.
 */
package nativead

import android.view.View
import android.widget.ImageView
import android.widget.TextView

class NativeAdViewProvider(builder: NativeAdViewProviderBuilder) {
    val views: Map<String, View> = builder.views.toMap()

    class NativeAdViewProviderBuilder {
        internal val views = mutableMapOf<String, View>()

        private fun set(asset: String, view: View?) = apply { if (view != null) views[asset] = view }

        fun setAgeView(view: TextView?) = set("age", view)
        fun setFaviconView(view: ImageView?) = set("favicon", view)
        fun setFeedbackView(view: ImageView?) = set("feedback", view)
        fun setRatingView(view: View?) = set("rating", view)
        fun setReviewCountView(view: TextView?) = set("review_count", view)
        fun setWarningView(view: TextView?) = set("warning", view)
        fun setBodyView(view: TextView?) = set("body", view)
        fun setCallToActionView(view: TextView?) = set("call_to_action", view)
        fun setStoreView(view: TextView?) = set("store", view)
        fun setIconView(view: ImageView?) = set("icon", view)
        fun setPriceView(view: TextView?) = set("price", view)
        fun setAdvertiserView(view: TextView?) = set("advertiser", view)
        fun setHeadlineView(view: TextView?) = set("headline", view)
    }
}
