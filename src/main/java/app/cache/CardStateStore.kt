/*
 * Keeps card states in memory in two synchronized maps: a root state per card id, and scoped
 * states keyed by card id paired with a path. Root and scoped writes never touch each other;
 * remove clears both for one card, and clear empties everything.
 */
package app.cache

import java.util.Collections

/**
 * In-memory card states: one root state per card, plus states stored under a path within a card.
 */
class CardStateStore : KeyValueStore {

    private val states = Collections.synchronizedMap(mutableMapOf<Pair<String, String>, String>())
    private val rootStates = Collections.synchronizedMap(mutableMapOf<String, String>())

    override fun getValue(cardId: String): String? = rootStates[cardId]

    override fun getString(cardId: String, path: String): String? {
        return states[cardId to path]
    }

    override fun putString(cardId: String, state: String) {
        rootStates[cardId] = state
    }

    override fun putScoped(cardId: String, path: String, state: String) {
        states[cardId to path] = state
    }

    override fun remove(cardId: String) {
        rootStates.remove(cardId)
        // Drops every scoped entry whose pair starts with this card id, whatever its path.
        synchronized(states) { states.keys.removeAll { it.first == cardId } }
    }

    override fun clear() {
        states.clear()
        rootStates.clear()
    }
}
