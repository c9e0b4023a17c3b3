/*
 * Checks NativeAdViewBinder.bind, which collects an ad layout's asset views into a map keyed by
 * asset name. Seven assets come from NativeAdView's own view properties. The rest come from view
 * ids that the extras Bundle stores under the asset name. The tests expect a view to be left out
 * when its type does not fit its asset, or when its id is not in the layout.
 */
package nativead

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.nativead.NativeAdView
import com.yandex.mobile.ads.nativeads.Rating
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NativeAdViewBinderTest {
    /**
     * A plain View that implements Rating. The second test shows that a TextView under the rating
     * key is dropped, so the interface is what counts.
     */
    private class RatingView(context: Context) : View(context), Rating

    private val context: Context = RuntimeEnvironment.getApplication()
    private val adView = NativeAdView(context)
    /**
     * JUnit makes a new instance for each test method, so each test starts with an empty layout
     * and empty extras.
     */
    private val extras = Bundle()

    /** Adds the view to the ad layout and, for an extra asset, stores its id in the extras. */
    private fun <V : View> child(view: V, extraKey: String? = null): V {
        // A fresh generated id per view keeps ids distinct in the layout, which the lookup by id
        // relies on.
        view.id = View.generateViewId()
        adView.addView(view)
        extraKey?.let { extras.putInt(it, view.id) }
        return view
    }

    @Test
    fun bindHandsEachAssetViewToTheProvider() {
        // Keys are the asset names the binder reports. The first seven views are also set on the
        // matching NativeAdView property, and the last six are reachable only through their id in
        // the extras.
        val views = mapOf(
            "body" to child(TextView(context)).also { adView.bodyView = it },
            "call_to_action" to child(TextView(context)).also { adView.callToActionView = it },
            "store" to child(TextView(context)).also { adView.storeView = it },
            "icon" to child(ImageView(context)).also { adView.iconView = it },
            "price" to child(TextView(context)).also { adView.priceView = it },
            "advertiser" to child(TextView(context)).also { adView.advertiserView = it },
            "headline" to child(TextView(context)).also { adView.headlineView = it },
            "age" to child(TextView(context), "age"),
            "favicon" to child(ImageView(context), "favicon"),
            "feedback" to child(ImageView(context), "feedback"),
            "rating" to child(RatingView(context), "rating"),
            "review_count" to child(TextView(context), "review_count"),
            "warning" to child(TextView(context), "warning")
        )

        // Map equality compares each value with View equality, which is identity. So every asset
        // must be present, and each key must hold the very view added, not just one of the same
        // type.
        assertEquals(views, NativeAdViewBinder(extras).bind(adView).views)
    }

    @Test
    fun mistypedMissingAndNonRatingViewsAreLeftOut() {
        adView.bodyView = child(ImageView(context))
        adView.iconView = child(TextView(context))
        child(ImageView(context), "age")
        child(TextView(context), "rating")
        extras.putInt("warning", View.generateViewId())

        // A view whose type does not fit its asset (body, icon, age), a rating view that is no
        // Rating, an id that the layout lacks (warning): none reaches the provider.
        assertEquals(emptyMap<String, View>(), NativeAdViewBinder(extras).bind(adView).views)
    }
}
