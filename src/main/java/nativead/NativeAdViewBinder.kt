/*
 * Turns a laid-out NativeAdView into a NativeAdViewProvider by handing each asset view to the
 * provider builder with its expected widget type. Standard assets come from the NativeAdView
 * getters. The age, favicon, feedback, rating, review count and warning views are looked up
 * through ViewFinder by IDs stored in the extras bundle. Every view except rating goes through
 * castView, so a view of the wrong type becomes null rather than failing.
 */
package nativead

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.nativead.NativeAdView
import com.yandex.mobile.ads.nativeads.Rating

internal class NativeAdViewBinder(
    extras: Bundle,
    private val viewsFinder: ViewFinder,
    private val providerBuilder: NativeAdViewProvider.NativeAdViewProviderBuilder
) {
    /**
     * Convenience constructor that builds the finder from the same extras and starts from a new
     * builder.
     */
    constructor(extras: Bundle) : this(
        extras,
        ViewFinder(extras),
        NativeAdViewProvider.NativeAdViewProviderBuilder()
    )

    /**
     * Missing or mistyped views reach the builder as null, so the provider only gets views of the
     * expected type. For example, a bodyView that is an ImageView is set as null.
     */
    fun bind(nativeAdView: NativeAdView): NativeAdViewProvider {
        val bodyView =
            castView(view = nativeAdView.bodyView, expectedViewClass = TextView::class.java) as TextView?
        val callToActionView = castView(
            view = nativeAdView.callToActionView,
            expectedViewClass = TextView::class.java
        ) as TextView?
        val storeView =
            castView(view = nativeAdView.storeView, expectedViewClass = TextView::class.java) as TextView?
        val iconView =
            castView(view = nativeAdView.iconView, expectedViewClass = ImageView::class.java) as ImageView?
        val imageView =
            castView(view = nativeAdView.imageView, expectedViewClass = ImageView::class.java) as ImageView?
        val priceView =
            castView(view = nativeAdView.priceView, expectedViewClass = TextView::class.java) as TextView?
        val advertiserView =
            castView(view = nativeAdView.advertiserView, expectedViewClass = TextView::class.java) as TextView?
        val headlineView =
            castView(view = nativeAdView.headlineView, expectedViewClass = TextView::class.java) as TextView?
        val ageView = viewsFinder.findViewByExtraKey(nativeAdView, "age")
        val faviconModifiedView =
            viewsFinder.findViewByExtraKey(nativeAdView, "favicon")
        val feedbackModifiedView =
            viewsFinder.findViewByExtraKey(nativeAdView, "feedback")
        val reviewCountView = viewsFinder.findViewByExtraKey(nativeAdView, "review_count")
        val warningView = viewsFinder.findViewByExtraKey(nativeAdView, "warning")
        return NativeAdViewProvider(
            providerBuilder
                .setAgeView(castView(ageView, TextView::class.java) as TextView?)
                .setFaviconView(castView(faviconModifiedView, ImageView::class.java) as ImageView?)
                .setFeedbackView(castView(feedbackModifiedView, ImageView::class.java) as ImageView?)
                .setRatingView(
                    // The rating view is only used when it implements Rating
                    try {
                        // A view found under "rating" is kept only if it is both a Rating and a
                        // View; the safe casts turn anything else, or a missing key, into null.
                        viewsFinder.findViewByExtraKey(nativeAdView, "rating") as? Rating as? View
                    } catch (e: Exception) {
                        // Any exception thrown by the lookup or the casts also leaves the rating
                        // view unset.
                        null
                    }
                )
                .setReviewCountView(castView(reviewCountView, TextView::class.java) as TextView?)
                .setWarningView(castView(warningView, TextView::class.java) as TextView?)
                .setBodyView(bodyView)
                .setCallToActionView(callToActionView)
                .setStoreView(storeView)
                .setIconView(iconView)
                .setPriceView(priceView)
                .setAdvertiserView(advertiserView)
                .setHeadlineView(headlineView)
        )
    }
}
