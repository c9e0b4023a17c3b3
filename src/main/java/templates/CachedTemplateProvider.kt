/*
 * Serves templates from an InMemoryTemplateCache first and asks the fallback provider only on a
 * miss. Any template the fallback returns is stored, so later lookups for that id stay in the
 * cache. cacheAll preloads entries and overwrites ids already cached.
 */
package templates

import json.JsonTemplate

/**
 * A [TemplateProvider] that wraps an [InMemoryTemplateCache] for caching
 * and falls back to another [TemplateProvider] when a template is missing.
 *
 * Pre-loaded parsed templates can be added via [cacheAll].
 */
open class CachedTemplateProvider(
    private val cacheProvider: InMemoryTemplateCache,
    private var fallbackProvider: TemplateProvider,
) : TemplateProvider {

    override operator fun get(templateId: String): JsonTemplate? {
        val cached = cacheProvider[templateId]
        if (cached != null) return cached

        // The cast requires the fallback to return a JsonTemplate or null; any other Template type
        // throws ClassCastException.
        val fromFallback = fallbackProvider[templateId] as JsonTemplate?
        if (fromFallback != null) {
            cacheProvider.put(templateId, fromFallback)
            return fromFallback
        }
        // Misses are not cached, so a missing id goes to the fallback again on every call.
        return null
    }

    /**
     * Populate cache from an already-parsed set of templates.
     */
    open fun cacheAll(parsed: Map<String, JsonTemplate>) {
        for ((k, v) in parsed) cacheProvider.put(k, v)
    }

    /**
     * Copy all cached templates into the given target map.
     */
    open fun copyTo(target: MutableMap<String, JsonTemplate>) {
        cacheProvider.copyTo(target)
    }
}
