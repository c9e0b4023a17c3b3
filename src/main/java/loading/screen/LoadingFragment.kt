/*
 * Renders LoadingState into the loading layout: avatar, title, subtitle and back-button
 * visibility. Subclasses provide mviViewModel, which the back button calls to go back. Every
 * render sets all views from the state, so fields that are missing reset the views instead of
 * keeping values from the previous render.
 */
package loading.screen

import androidx.annotation.StringRes
import com.yandex.pay.inapps.base.databinding.YpayFragmentLoadingBinding
import com.yandex.pay.inapps.core.mvi.viewmodel.viewBinding

internal abstract class LoadingFragment : ui.mvi.MviFragment<LoadingState, Any>() {

    private val binding by viewBinding(YpayFragmentLoadingBinding::bind)

    override fun onCreateView(
        inflater: android.view.LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: android.os.Bundle?
    ): android.view.View = inflater.inflate(base.R.layout.ypay_fragment_loading, container, false)

    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        binding.ypayLoadingBackButton.setOnClickListener { mviViewModel.goBack() }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun render(state: LoadingState) {
        super.render(state)
        setAvatar(state.avatarDrawable)
        setTitles(state.titleId, state.subTitleId)
        setBackButtonVisible(isVisible = state.isBackButtonEnabled)
    }

    /**
     * Subclasses must supply the view model; it is used here only for the back button.
     */
    protected abstract val mviViewModel: LoadingViewModel

    private fun setAvatar(drawable: android.graphics.drawable.Drawable?) {
        // When the state has no avatar, the design module's default_avatar is loaded with the
        // current theme.
        binding.avatarImage.setImageDrawable(
            drawable
                ?: androidx.core.content.res.ResourcesCompat.getDrawable(
                    resources,
                    design.R.drawable.default_avatar,
                    requireContext().theme,
                )
        )
        // Clips the image to the view's outline, so the drawable follows the shape of the view's
        // background.
        binding.avatarImage.clipToOutline = true
    }

    private fun setBackButtonVisible(isVisible: Boolean) {
        // GONE also frees the button's layout space, unlike INVISIBLE.
        binding.ypayLoadingBackButton.visibility = if (isVisible) android.view.View.VISIBLE else android.view.View.GONE
    }

    private fun setTitles(
        @StringRes titleResId: Int?,
        @StringRes subTitleResId: Int?,
    ) {
        // A null resource id gives an empty string, which clears any text left from an earlier
        // state.
        binding.title.text = titleResId?.let { requireContext().getString(it) } ?: ""
        binding.subTitle.text = subTitleResId?.let { requireContext().getString(it) } ?: ""
    }
}
