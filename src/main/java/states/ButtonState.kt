/*
 * What the main button shows: its status, its size, its title and optional subtitle, and whether it
 * is drawn in its accent ("enabled") variant.
 */
package states

data class ButtonState(
    val status: Status,
    val size: Size,
    val text: String,
    val subtext: String?,
    val enabled: Boolean,
) {
    enum class Status {
        ENABLED,
        DISABLED,
        LOADING,
    }

    enum class Size {
        SMALL,
        FULL,
    }

    companion object {
        fun initial(): ButtonState = ButtonState(Status.DISABLED, Size.FULL, "", null, false)
    }
}
