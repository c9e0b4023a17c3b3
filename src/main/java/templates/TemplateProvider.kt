/*
 * Looks templates up by id. Implementers supply only get, and getOrThrow turns a null into the
 * error built by TemplateErrors.templateNotFound. The companion builds a provider over a fixed
 * map, or one that never finds anything.
 */
package templates

import json.TemplateErrors
import org.json.JSONObject
import template.Template

/**
 * Supplies [Template]s by their ids.
 *
 * Only [get] has to be implemented; [getOrThrow] and the factory functions
 * of the companion object are provided.
 */
interface TemplateProvider {

    /**
     * Return the template for [templateId] or null if not found.
     */
    operator fun get(templateId: String): Template?

    /**
     * Return the template or throw the error built by [TemplateErrors.templateNotFound].
     */
    fun getOrThrow(templateId: String, json: JSONObject): Template =
        get(templateId) ?: throw TemplateErrors.templateNotFound(json, templateId)

    companion object {
        // Reads the given map on every lookup, so later changes to a mutable map passed in show up
        // here.
        fun fromMap(map: Map<String, Template>): TemplateProvider = object : TemplateProvider {
            override fun get(templateId: String): Template? = map[templateId]
        }

        fun empty(): TemplateProvider = object : TemplateProvider {
            override fun get(templateId: String): Template? = null
        }

        /** Makes the provider that a new context starts with: one that knows no templates yet. */
        val FACTORY = Factory { empty() }
    }

    fun interface Factory {
        fun create(): TemplateProvider
    }
}
