/*
 * Base fragment that connects a RouterViewModel to its view. Once the view exists, it installs
 * itself as the window insets listener and styles the status bar. It then sends the view model's
 * states to render and its side effects to handleSideEffect. Back presses go to the view model's
 * goBack, and subclasses customise behaviour through the open hooks.
 */
package ui.mvi

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.annotation.CallSuper
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import app.state2.collectWithLifecycle
import app.ui.resources.R
import app.ui.util.isNightMode

abstract class MviFragment<STATE : Any, SIDE_EFFECT : Any> : Fragment, OnApplyWindowInsetsListener {

    constructor() : super()

    constructor(@LayoutRes layoutId: Int) : super(layoutId)

    protected abstract val viewModel: RouterViewModel<STATE, SIDE_EFFECT>

    private val statusBarColorRes = R.color.status_bar

    // Whether the top system bar inset is applied as a margin.
    protected open fun shouldPadTop(): Boolean {
        return true
    }

    protected open fun render(state: STATE) {}

    protected open fun applyStatusBarStyle(@ColorRes colorRes: Int, lightStatusBars: Boolean) {
        requireActivity().window.statusBarColor = requireContext().getColor(colorRes)
        WindowCompat.getInsetsController(requireActivity().window, requireActivity().window.decorView)
            .isAppearanceLightStatusBars = lightStatusBars
    }

    protected open fun handleSideEffect(sideEffect: SIDE_EFFECT) {}

    /**
     * Turns system bar insets into view margins. For example, with shouldPadTop false and insets
     * of top 24 and bottom 48, the margins become top 0 and bottom 48, and the returned insets
     * carry the same values.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val top = if (shouldPadTop()) systemInsets.top else 0
        val bottom = systemInsets.bottom
        val end = systemInsets.right
        val start = systemInsets.left

        // The view's layout params must be MarginLayoutParams, or this cast throws.
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(start, top, end, bottom)
        view.layoutParams = params

        return WindowInsetsCompat.Builder(insets)
            .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(start, top, end, bottom)).build()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The fragment is the lifecycle owner, so the callback is active only while the fragment
        // is started. It replaces the default back handling with a call to the view model.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            viewModel.goBack()
        }
    }

    /**
     * Overrides must call super, or the insets, status bar and state collection are never set up.
     */
    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ViewCompat.setOnApplyWindowInsetsListener(view, this)

        // The light status bar appearance is requested only outside night mode.
        applyStatusBarStyle(statusBarColorRes, !requireContext().resources.isNightMode)

        viewModel.collectWithLifecycle(
            lifecycleOwner = viewLifecycleOwner,
            onState = ::render,
            onSideEffect = ::handleSideEffect
        )
    }
}
