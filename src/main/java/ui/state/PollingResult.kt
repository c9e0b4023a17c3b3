/*
 * The view state of one card: the last state of each block (a pager's page, a gallery's scroll
 * position) by block id, for the card to restore them when it is shown again.
 */
package ui.state

class PollingResult {
    interface BlockState

    private val blockStates = mutableMapOf<String, BlockState>()

    fun putBlockState(blockId: String, state: BlockState) {
        blockStates[blockId] = state
    }

    fun getBlockState(blockId: String): BlockState? = blockStates[blockId]
}

/** A pager's state: the selected page. */
data class CardChallengeParams(val position: Int) : PollingResult.BlockState

/** A gallery's state: the first visible item and how far its leading edge is from the content's start. */
data class PaymentViewModel(val position: Int, val offset: Int) : PollingResult.BlockState
