/*
 * Builds a snackbar on a CoordinatorLayout inside a Robolectric activity and checks its default
 * error content and placement: the title text, a hidden subtitle, and pinning to the top centre.
 */
package app.snackbar

import android.app.Activity
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.yandex.pay.inapps.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import resources.SnackbarViewIds
import snackbar.SnackbarData

@RunWith(RobolectricTestRunner::class)
class SnackbarFactoryTest {

    @Test
    fun `a snackbar shows its title alone, pinned to the top`() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The root gets a MaterialComponents theme because Material's Snackbar checks the theme of
        // the view it is attached to.
        val root = CoordinatorLayout(ContextThemeWrapper(activity, com.google.android.material.R.style.Theme_MaterialComponents_Light))
        activity.setContentView(root)

        // createSnackbar returns a nullable value, so the !! fails the test if no snackbar is
        // made.
        val snackbar = root.createSnackbar(SnackbarData.defaultError())!!

        val layout = snackbar.view
        assertEquals(
            activity.getString(R.string.ypay_something_went_wrong),
            layout.findViewById<TextView>(SnackbarViewIds.title)!!.text.toString(),
        )
        // With this data only the title shows; the subtitle view stays in the layout but is GONE.
        assertEquals(View.GONE, layout.findViewById<View>(SnackbarViewIds.subtitle)!!.visibility)
        val params = layout.layoutParams as CoordinatorLayout.LayoutParams
        // The snackbar's layout params are replaced so that it sits at the top centre instead of
        // the bottom.
        assertEquals(Gravity.TOP or Gravity.CENTER_HORIZONTAL, params.gravity)
    }
}
