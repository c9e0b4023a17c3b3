/*
 * Makes a window draw edge to edge and rewrites the system-bar insets it passes on, so the view's
 * bottom inset follows the keyboard. onCreate turns off decor fitting, then registers the class as
 * the insets listener and, through installAnimationCallback, installs a keyboard animation
 * callback. Both paths write the shared left, top, right, bottom and idle fields. The animation
 * callback moves bottom frame by frame, while onApplyWindowInsets decides when to accept a new
 * bottom and publishes whether the keyboard is shown. runWhenStable reads that published state and
 * closes the keyboard before running an action.
 */
package com.yandex.pay.inapps.base.presentation.activity.insets

import ime.HiddenState
import ime.LoadingState
import ime.VisibleState
import android.annotation.SuppressLint
import android.view.View
import android.view.Window
import androidx.annotation.CallSuper
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import keyboard.SoftKeyboard as KeyboardUtils
import kotlin.math.max

/**
 * Controller for processing IME insets events for edge-to-edge screen.
 */
internal abstract class InsetsController(
    protected open val window: Window,
    protected open val view: View,
    private val lifecycleScope: CoroutineScope,
) : DefaultLifecycleObserver,
    OnApplyWindowInsetsListener {

    /**
     * These hold the last system-bar left, top and right insets plus the bottom inset now applied,
     * which is the larger of the system-bar and keyboard bottoms; both callbacks reuse them when
     * rebuilding insets.
     */
    protected var left = 0
    protected var top = 0
    protected var right = 0
    protected var bottom = 0
    /**
     * False only while a keyboard insets animation runs, between onStart and onEnd.
     */
    protected var idle = true

    /**
     * Holds LoadingState until the first insets pass sets VisibleState or HiddenState.
     */
    protected val imeVisibilityState = MutableStateFlow<Any>(LoadingState)
    private val imeVisibility: StateFlow<Any> = imeVisibilityState

    /**
     * Perform the operation.
     * If the keyboard is open, it will first hide it and wait briefly.
     * @see KeyboardUtils.hideKeyboard
     */
    open suspend fun runWhenStable(function: () -> Unit) {
        if (imeVisibility.value is VisibleState) {
            KeyboardUtils.hideKeyboard(view)
            // A fixed wait of HIDE_KEYBOARD_DELAY_MS, not a signal that the keyboard has finished
            // closing.
            delay(HIDE_KEYBOARD_DELAY_MS)
        }
        function()
    }

    private fun initWindow() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        attachListeners()
    }

    protected open fun installAnimationCallback() {
        val animationCallback = object : WindowInsetsAnimationCompat.Callback(
            WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_STOP,
        ) {
            @SuppressLint("WrongConstant")
            override fun onProgress(
                insets: WindowInsetsCompat,
                runningAnimations: MutableList<WindowInsetsAnimationCompat>,
            ): WindowInsetsCompat {
                // On each frame bottom takes the larger value: a system bar of 48 with a keyboard
                // of 600 gives 600, and a keyboard of 0 keeps the bar's 48.
                val imeBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                val sytemBarsBottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
                bottom = max(sytemBarsBottom, imeBottom)

                return WindowInsetsCompat.Builder(insets).setInsets(
                    WindowInsetsCompat.Type.systemBars(),
                    Insets.of(left, top, right, bottom),
                ).build()
            }

            override fun onStart(
                animation: WindowInsetsAnimationCompat,
                bounds: WindowInsetsAnimationCompat.BoundsCompat,
            ): WindowInsetsAnimationCompat.BoundsCompat {
                idle = false
                return super.onStart(animation, bounds)
            }

            override fun onEnd(animation: WindowInsetsAnimationCompat) {
                super.onEnd(animation)
                idle = true
            }
        }

        ViewCompat.setWindowInsetsAnimationCallback(view, animationCallback)
    }

    @CallSuper
    open fun detachListeners() {
        ViewCompat.setOnApplyWindowInsetsListener(view, null)
        ViewCompat.setWindowInsetsAnimationCallback(view, null)
    }

    @SuppressLint("WrongConstant")
    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsCompat,
    ): WindowInsetsCompat {
        insets.getInsets(WindowInsetsCompat.Type.systemBars()).apply {
            this@InsetsController.left = this.left
            this@InsetsController.top = this.top
            this@InsetsController.right = this.right
        }
        val imeBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
        val sytemBarsBottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom

        // An animation has now started to open the keyboard. We ignore changing the bottom offset view.
        val ignoreChangeInsets = bottom == imeBottom || bottom == sytemBarsBottom

        // Влезли в начале анимации закрытия клавиатуры
        val readyToClose = bottom == sytemBarsBottom && idle && imeVisibility.value is VisibleState

        // Example: bottom 600, keyboard 300, system bar 48 matches neither, so bottom becomes 300.
        // If bottom already equals either value, it stays as the animation callback left it.
        if (!ignoreChangeInsets) {
            bottom = max(sytemBarsBottom, imeBottom)
        }

        // Влезли в конце анимации закрытия клавиатуры. Уже можно сбросить отступ View снизу
        if (bottom == 0 || readyToClose) {
            bottom = if (imeBottom == 0) sytemBarsBottom else imeBottom
        }

        // Visibility comes from the insets' own IME visibility flag, not from bottom, and feeds
        // runWhenStable and the next readyToClose check.
        imeVisibilityState.value = if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
            VisibleState
        } else {
            HiddenState
        }

        return WindowInsetsCompat.Builder(insets).setInsets(
            WindowInsetsCompat.Type.systemBars(),
            Insets.of(left, top, right, bottom),
        ).build()
    }

    /**
     * Window setup and listener registration happen only through this lifecycle callback.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        initWindow()
    }

    @CallSuper
    open fun attachListeners() {
        ViewCompat.setOnApplyWindowInsetsListener(view, this)
        // Clearing the callback first means repeated attach calls leave only the newly installed
        // callback.
        ViewCompat.setWindowInsetsAnimationCallback(view, null)
        installAnimationCallback()
    }

    protected companion object {
        private const val HIDE_KEYBOARD_DELAY_MS = 200L
    }
}
