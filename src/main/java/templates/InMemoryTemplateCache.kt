/*
 * Holds parsed JsonTemplates in a map from MapFactory.create, keyed by template id. put overwrites
 * any earlier entry for the same id, and copyTo adds every entry to the target, replacing entries
 * there that have the same key.
 */
package templates

import json.JsonTemplate
import util.MapFactory

/**
 * In-memory [TemplateProvider] implementation backed by a [MutableMap].
 */
class InMemoryTemplateCache : TemplateProvider {
    private val map: MutableMap<String, JsonTemplate> = MapFactory.create()

    override operator fun get(templateId: String): JsonTemplate? = map[templateId]

    fun put(templateId: String, jsonTemplate: JsonTemplate) {
        map[templateId] = jsonTemplate
    }

    /** Copies all cached templates into [target]. */
    fun copyTo(target: MutableMap<String, JsonTemplate>) {
        target.putAll(map)
    }
}
