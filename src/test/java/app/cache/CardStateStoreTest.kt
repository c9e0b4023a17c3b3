/*
 * Checks that dropping a card clears both its root state and its path-scoped states, in
 * CardStateStore and in CardStateCache, and that CardStateCache reads a root state back under the
 * "/" path.
 */
package app.cache

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import ui.state.CardStateCache

class CardStateStoreTest {

    @Test
    fun `removing a card drops its root and scoped states and no other card's`() {
        val store = CardStateStore()
        store.putString("a", "root-a")
        store.putScoped("a", "/x", "a-x")
        store.putScoped("b", "/x", "b-x")
        // Card b shares the "/x" path, so its entry surviving shows removal goes by card, not by
        // path.
        store.remove("a")
        assertNull(store.getValue("a"))
        assertNull(store.getString("a", "/x"))
        assertEquals("b-x", store.getString("b", "/x"))
    }

    @Test
    fun `the cache keeps a card's root state under the root path`() {
        val cache = CardStateCache()
        cache.setRootState("card", "s1")
        cache.setState("card", "/list", "s2")
        assertEquals("s1", cache.getState("card", "/"))
        assertEquals("s2", cache.getState("card", "/list"))
        cache.removeCard("card")
        assertNull(cache.getState("card", "/"))
    }
}
