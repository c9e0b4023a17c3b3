/*
 * Extends the sheet behavior so that, in web view mode, upward finger moves are never intercepted
 * and stay with the web content. Downward moves and all other events go through the standard
 * interception.
 */
package com.yandex.pay.inapps.feature.webview.impl.bottomsheet

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

class WebViewBottomSheetBehavior<T : View> : BottomSheetBehavior<T> {

  private var webViewMode: Boolean = false
  private var lastY: Float = 0F

  constructor() : super()
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

  fun setWebViewMode(webViewMode: Boolean) {
    this.webViewMode = webViewMode
  }

  override fun onInterceptTouchEvent(
    parent: CoordinatorLayout,
    child: T,
    event: MotionEvent
  ): Boolean {
    if (webViewMode) {
      when (event.actionMasked) {
        MotionEvent.ACTION_DOWN -> {
          lastY = event.y
        }

        MotionEvent.ACTION_MOVE -> {
          // A positive difference means the finger moved up. For example, lastY 300 and y 280 give
          // 20, so the sheet declines the move.
          if (lastY - event.y > 0) {
            lastY = event.y
            return false
          }

          lastY = event.y
        }
      }
    }
    return super.onInterceptTouchEvent(parent, child, event)
  }

}
