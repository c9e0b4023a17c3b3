/*
 * Applies a TextModel to a TextView in two steps: first the color chosen by its TextType, then its
 * visibility and content. The color step always runs, even when the view is then hidden.
 */
package app.settings.ui

import android.widget.TextView
import app.debug.TextModel
import app.debug.TextType
import app.ui.util.hide
import app.ui.util.show
import uikit.ColorRes


/**
 * Extension function that binds the data provided by the [TextModel] object
 * to the display properties of the [TextView].
 *
 * This function manages the dynamic update of three core view properties:
 * 1. **Visibility:** Shows or hides the view based on whether the [TextModel]
 * is [TextModel.PrimaryText].
 * 2. **Content:** Sets the text using either a static string from the resource file
 * or a dynamic string provided by the [TextModel].
 * 3. **Color:** Sets the text color based on the semantic [TextType] enum value (PRIMARY, SECONDARY, etc.).
 *
 * @param settingsText The data model containing the raw content (text/resource ID) and style metadata.
 */
fun TextView.bindSettingsText(settingsText: TextModel) {
    // Set text color
    when (settingsText.textType) {
        // Only these four types set a color, and any other type keeps whatever color the view
        // already had.
        TextType.PRIMARY -> this.setTextColor(context.getColor(ColorRes.primary_500))
        TextType.SECONDARY -> setTextColor(context.getColor(ColorRes.pay_common_gradientA))
        TextType.POSITIVE -> setTextColor(context.getColor(ColorRes.positive_success))
        TextType.NEGATIVE -> setTextColor(context.getColor(ColorRes.negative_error))
        else -> Unit
    }

    // Remove the text
    if (settingsText == TextModel.PrimaryText) {
        // PrimaryText is compared by equality and works as an "absent" marker, so the view is
        // hidden and its old text is left unchanged.
        hide()
        return
    }
    // Set title from res ID
    if (settingsText is TextModel.ResText) {
        // Set the View Visibility
        show()
        // The string is resolved from the view's context at bind time.
        this.text = context.getString(settingsText.res)
        return
    }
    //Set title from Model
    if (settingsText is TextModel.Text) {
        // Any model other than these three leaves both visibility and text as they were.
        show()
        this.text = settingsText.text
    }
}
