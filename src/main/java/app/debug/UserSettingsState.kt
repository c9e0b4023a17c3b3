/*
 * Holds the settings screen's rows, its wizard tap count and whether its content has loaded.
 */
package app.debug

internal data class UserSettingsState(
    val items: List<ListEntry>,
    val countWizardClicks: Int,
    val contentState: ContentState
) {
    companion object {
        /**
         * Starts with no rows, no counted taps and the loading state.
         */
        fun initialState() = UserSettingsState(
            items = emptyList(),
            countWizardClicks = 0,
            contentState = ContentState.LOADING
        )
    }

    enum class ContentState {
        LOADING,
        DATA
    }
}
