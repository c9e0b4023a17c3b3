/*
 * Builds a Material snackbar whose visible body is an inflated custom layout rather than the stock
 * message. createSnackbar creates the snackbar, sets its themed background, fills the custom view
 * through bindText and then pins it to the top with applyTopGravity.
 */
package app.snackbar

import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import snackbar.SnackbarData
import app.ui.util.getDimension2
import app.ui.util.resolveViewDrawable
import com.google.android.material.snackbar.Snackbar
import dimens.DimenRes
import resources.LayoutIds
import resources.SnackbarViewIds
import uikit.ColorIds

/**
 * Returns null when make finds no parent to attach to. The title is formatted from titleRes using
 * titleArgs as format arguments, while the subtitle takes none.
 */
fun View.createSnackbar(data: SnackbarData.Content): Snackbar? {
    val title = resources.getString(data.titleRes, *data.titleArgs.toTypedArray())
    val subtitleRes = data.subtitleRes
    val iconRes = data.iconRes
    val snackbar = try {
        // The built-in message is empty because all visible text comes from the inflated view.
        Snackbar.make(this, "", data.duration)
    } catch (e: IllegalArgumentException) {
        // no suitable parent to attach the snackbar to
        return null
    }
    val snackbarView = LayoutInflater.from(context).inflate(LayoutIds.snackbarView, null)
    val layout = snackbar.view as FrameLayout
    val background = layout.resolveViewDrawable(ColorIds.snackbarBackground)
    layout.background = background
    snackbarView.bindText(title, subtitleRes, iconRes?.let(layout::resolveViewDrawable))
    // Index 0 places the custom view before the snackbar's own content children.
    layout.addView(snackbarView, 0)
    layout.applyTopGravity()

    return snackbar
}

private fun View.bindText(title: String, subtitleRes: Int?, icon: Drawable?) {
    val titleView = findViewById<TextView>(SnackbarViewIds.title)!!
    val subtitleView = findViewById<TextView>(SnackbarViewIds.subtitle)!!
    val iconView = findViewById<ImageView>(SnackbarViewIds.icon)!!
    titleView.text = title
    // GONE rather than INVISIBLE, so a missing subtitle leaves no empty gap.
    if (subtitleRes == null) {
        subtitleView.visibility = View.GONE
    } else {
        subtitleView.visibility = View.VISIBLE
        subtitleView.text = context.getString(subtitleRes)
    }
    // With no icon, the image view keeps whatever the inflated layout defines.
    icon?.let(iconView::setImageDrawable)
}

private fun View.applyTopGravity() {
    val context = context
    // The params type follows the snackbar's parent: FrameLayout params are handled here, and any
    // other params are cast to the CoordinatorLayout type.
    if (layoutParams is FrameLayout.LayoutParams) {
        val params = layoutParams as FrameLayout.LayoutParams
        params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
        params.topMargin = context.getDimension2(DimenRes.snackbarTopMargin).toInt()
        params.rightMargin = context.getDimension2(DimenRes.snackbarSideMargin).toInt()
        params.leftMargin = context.getDimension2(DimenRes.snackbarSideMargin).toInt()
        // Reassigning layoutParams makes the view apply the new gravity and margins.
        layoutParams = params
    } else {
        val params = layoutParams as CoordinatorLayout.LayoutParams
        params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
        params.topMargin = context.getDimension2(DimenRes.snackbarTopMargin).toInt()
        params.rightMargin = context.getDimension2(DimenRes.snackbarSideMargin).toInt()
        params.leftMargin = context.getDimension2(DimenRes.snackbarSideMargin).toInt()
        layoutParams = params
    }
}
