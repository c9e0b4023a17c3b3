/*
 * Keeps, for each card id, a map from a path to a state id. Reads, writes and card removal all
 * lock on the outer map, so they never see a card's inner map while another of these calls is
 * changing it.
 */
package ui.state

class CardStateCache {

    private val states = mutableMapOf<String, MutableMap<String, String>>()

    fun clear() {
        synchronized(states) {
            states.clear()
        }
    }

    fun getState(
        cardId: String,
        path: String
    ): String? = synchronized(states) {
        states[cardId]?.get(path)
    }

    /**
     * The root state is stored under the path "/", so getState(cardId, "/") reads it back.
     */
    fun setRootState(
        cardId: String,
        stateId: String
    ) = setState(cardId, "/", stateId)

    fun setState(
        cardId: String,
        path: String,
        stateId: String
    ) = synchronized(states) {
        // getOrPut creates a card's inner map on its first write. getState therefore returns null
        // both for an unknown card and for an unknown path.
        states.getOrPut(cardId) {
            mutableMapOf()
        }[path] = stateId
    }

    fun removeCard(
        cardId: String
    ) = synchronized(states) {
        states.remove(cardId)
    }

}
