/*
 * Holds one process-wide default ExecutionContext, built once when the object is first
 * initialized, together with a shared TemplateEngine instance.
 */
package app.context

import app.ui.template.TemplateEngine
import logging.Logger
import templates.TemplateProvider

/**
 * Provides a default context and a default [TemplateEngine].
 */
object ContextDefaults {
    private val defaultContext =
        object : ExecutionContext {
            // Created once at initialization, so every caller of getDefaultContext shares this
            // services instance.
            override val services: TemplateProvider = TemplateProvider.FACTORY.create()
            override val logger: Logger = Logger.LOG
        }

    val logger: TemplateEngine = TemplateEngine()

    /**
     * Provides the shared default [ExecutionContext], backed by [Logger.LOG] and default services.
     */
    fun getDefaultContext(): ExecutionContext = defaultContext
}
