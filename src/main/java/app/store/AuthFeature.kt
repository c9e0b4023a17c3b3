package app.store

/** The sign-in state that screens keep current; update refreshes it. */
interface AuthFeature {
    fun update()
}
