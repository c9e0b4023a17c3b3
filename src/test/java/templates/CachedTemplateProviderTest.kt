/*
 * Checks that CachedTemplateProvider answers from its cache first, asks the fallback provider on a
 * miss, and stores only templates the fallback found.
 */
package templates

import json.JsonTemplate
import org.json.JSONException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import template.Template

class CachedTemplateProviderTest {
    private val card = object : JsonTemplate {}
    private val asked = mutableListOf<String>()
    private val fallback = object : TemplateProvider {
        // Returns card only for the id "card", and records every id asked for, found or not.
        override fun get(templateId: String): Template? = card.takeIf { templateId == "card" }.also { asked += templateId }
    }

    @Test
    fun `a template from the fallback is cached and a miss is asked again`() {
        val provider = CachedTemplateProvider(InMemoryTemplateCache(), fallback)
        assertSame(card, provider["card"])
        assertSame(card, provider["card"])
        assertNull(provider["other"])
        assertNull(provider["other"])
        // The second card lookup is served from the cache. Misses are not cached, so "other" is
        // asked for twice.
        assertEquals(listOf("card", "other", "other"), asked)

        val copy = mutableMapOf<String, JsonTemplate>()
        provider.copyTo(copy)
        // copyTo gives only the cached entries.
        assertEquals(mapOf("card" to card), copy)
        // getOrThrow on an id that neither source has throws JSONException.
        assertThrows(JSONException::class.java) { provider.getOrThrow("other", JSONObject()) }
    }
}
