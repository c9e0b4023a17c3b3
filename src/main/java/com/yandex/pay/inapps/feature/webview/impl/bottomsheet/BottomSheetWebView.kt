/*
 * Hosts web content inside a bottom sheet and shares vertical drags with the sheet through nested
 * scrolling. Each move is offered to the nested scrolling parent before and after the page
 * scrolls, and any window shift the parent reports is folded back into the event coordinates.
 * While the page sits near its top and the finger moves down, the parent is left free to intercept
 * so the sheet can be dragged; otherwise the parent is told not to intercept. setSheetBehavior
 * switches the behavior into web view mode, and detaching switches it back.
 */
package com.yandex.pay.inapps.feature.webview.impl.bottomsheet

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView
import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.ViewCompat
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * [WebView] that allows scrolling of the sheet when it's scrolled to top
 */
class BottomSheetWebView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
  defStyleRes: Int = 0,
) : WebView(context, attrs, defStyleAttr, defStyleRes),
  NestedScrollingChild {

  private var lastTouchY = 0
  private var isOverscrolling = false

  private var sheetBehavior: WebViewBottomSheetBehavior<*>? = null
  private var totalOffset = 0
  private val nestedOffset = IntArray(2)
  private val nestedConsumed = IntArray(2)

  private var scrollHelper = NestedScrollingChildHelper(this)
  private var scope: CoroutineScope? = null

  init {
    // scrollHelper is initialized above this block, so the overridden setter already has a helper
    // to write to.
    isNestedScrollingEnabled = true
  }

  fun setSheetBehavior(bottomSheetBehavior: WebViewBottomSheetBehavior<*>) {
    sheetBehavior = bottomSheetBehavior
    bottomSheetBehavior.setWebViewMode(true)
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    scope?.cancel()
    // Leaves the sheet draggable and out of web view mode once this view is gone.
    sheetBehavior?.isDraggable = true
    sheetBehavior?.setWebViewMode(false)
    scope = null
  }

  @SuppressLint("ClickableViewAccessibility")
  override fun onTouchEvent(event: MotionEvent): Boolean {
    // The copy gets the offset accumulated in this gesture plus the nested window offsets, and it
    // is what goes to super; the original event keeps the raw y.
    val eventCopy = MotionEvent.obtain(event)
    if (event.actionMasked == MotionEvent.ACTION_DOWN) {
      // totalOffset accumulates window shifts within one gesture, so it starts over at each new
      // touch.
      totalOffset = 0
    }
    val adjustedY = event.y.toInt()

    eventCopy.offsetLocation(0f, totalOffset.toFloat())

    when (event.actionMasked) {
      MotionEvent.ACTION_DOWN -> {
        if (!isOverscrolling) {
          parent?.requestDisallowInterceptTouchEvent(true)
          isOverscrolling = false
        }
        lastTouchY = adjustedY.toInt()
        startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL)
        val returnValue = super.onTouchEvent(eventCopy)
        eventCopy.recycle()
        return returnValue
      }

      MotionEvent.ACTION_MOVE -> {
        var deltaY = lastTouchY - adjustedY
        // For example, lastTouchY 100 and y 120 give deltaY -20, a downward drag. With scrollY
        // under 10 this counts as overscroll, and the parent may intercept.
        isOverscrolling = deltaY <= 0 && scrollY < 10
        if (!isOverscrolling) {
          parent?.requestDisallowInterceptTouchEvent(true)
          isOverscrolling = false
        }

        // The parent may consume part of deltaY first. For deltaY 30 with 30 consumed, nothing is
        // left for the page.
        if (dispatchNestedPreScroll(0, deltaY, nestedConsumed, nestedOffset)) {
          deltaY -= nestedConsumed[1]
          eventCopy.offsetLocation(0f, nestedOffset[1].toFloat())
          totalOffset += nestedOffset[1]
        }
        // Subtracting the window shift makes the next delta measure finger movement rather than
        // the view's own motion.
        lastTouchY = (adjustedY - nestedOffset[1]).toInt()

        val oldY = scrollY
        // Scrolling cannot go above 0. With scrollY 5 and deltaY -20, 5 pixels are consumed and
        // -15 is passed on as unconsumed, for the parent to use.
        val newScrollY = max(0, oldY + deltaY)
        val dyConsumed = newScrollY - oldY
        val dyUnconsumed = deltaY - dyConsumed
        if (dispatchNestedScroll(
            0,
            dyConsumed,
            0,
            dyUnconsumed,
            nestedOffset
          )
        ) {
          lastTouchY -= nestedOffset[1]
          eventCopy.offsetLocation(0f, nestedOffset[1].toFloat())
          totalOffset += nestedOffset[1]
        }
        val returnValue = super.onTouchEvent(eventCopy)
        eventCopy.recycle()
        return returnValue
      }

      MotionEvent.ACTION_UP,
      MotionEvent.ACTION_CANCEL,
      MotionEvent.ACTION_POINTER_DOWN,
      MotionEvent.ACTION_POINTER_UP,
        -> {
        stopNestedScroll()
        isOverscrolling = false
        val returnValue = super.onTouchEvent(eventCopy)
        eventCopy.recycle()
        return returnValue
      }
    }
    eventCopy.recycle()
    return false
  }

  override fun overScrollBy(
    deltaX: Int,
    deltaY: Int,
    scrollX: Int,
    scrollY: Int,
    scrollRangeX: Int,
    scrollRangeY: Int,
    maxOverScrollX: Int,
    maxOverScrollY: Int,
    isTouchEvent: Boolean
  ): Boolean {
    // Each ACTION_MOVE recomputes the flag and release clears it. A pull past the top by more than
    // 40 pixels that lands after release therefore survives to the next ACTION_DOWN, which then
    // skips blocking parent interception.
    isOverscrolling = scrollY == 0 && deltaY < -40

    return super.overScrollBy(
      deltaX,
      deltaY,
      scrollX,
      scrollY,
      scrollRangeX,
      scrollRangeY,
      maxOverScrollX,
      maxOverScrollY,
      isTouchEvent
    )
  }

  /**
   * This and the following NestedScrollingChild methods delegate to scrollHelper, which keeps the
   * parent found by startNestedScroll.
   */
  override fun setNestedScrollingEnabled(enabled: Boolean) {
    scrollHelper.isNestedScrollingEnabled = enabled
  }

  override fun isNestedScrollingEnabled(): Boolean {
    return scrollHelper.isNestedScrollingEnabled
  }

  override fun startNestedScroll(axes: Int): Boolean {
    return scrollHelper.startNestedScroll(axes)
  }

  override fun stopNestedScroll() {
    scrollHelper.stopNestedScroll()
  }

  override fun hasNestedScrollingParent(): Boolean {
    return scrollHelper.hasNestedScrollingParent()
  }

  override fun dispatchNestedScroll(
    dxConsumed: Int,
    dyConsumed: Int,
    dxUnconsumed: Int,
    dyUnconsumed: Int,
    offsetInWindow: IntArray?
  ): Boolean {
    return scrollHelper.dispatchNestedScroll(
      dxConsumed,
      dyConsumed,
      dxUnconsumed,
      dyUnconsumed,
      offsetInWindow
    )
  }

  override fun dispatchNestedPreScroll(
    dx: Int,
    dy: Int,
    consumed: IntArray?,
    offsetInWindow: IntArray?
  ): Boolean {
    return scrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow)
  }

  override fun dispatchNestedFling(
    velocityX: Float,
    velocityY: Float,
    consumed: Boolean
  ): Boolean {
    return scrollHelper.dispatchNestedFling(velocityX, velocityY, consumed)
  }

  override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
    return scrollHelper.dispatchNestedPreFling(velocityX, velocityY)
  }

  private companion object
}
