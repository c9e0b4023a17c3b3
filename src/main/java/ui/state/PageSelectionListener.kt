/*
 * Listens for page selection in a ViewPager2. Each selected index is wrapped in
 * CardChallengeParams and handed to the PollingResult under the fixed block id, so the latest page
 * choice is recorded against that block.
 */
package ui.state

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * [ViewPager2.OnPageChangeCallback] which sends the selected page index
 * to the [PollingResult].
 *
 * @param mBlockId identifier of the current state.
 * @param mDorraRixState state to which the selected page will be sent.
 */
internal class PageSelectionListener(
    private val mBlockId: String,
    private val mDorraRixState: PollingResult
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        // NO_POSITION (-1) is skipped, so nothing is sent for a selection with no valid index.
        if (position != RecyclerView.NO_POSITION) {
            mDorraRixState.putBlockState(
                mBlockId,
                CardChallengeParams(position)
            )
        }
    }
}
