/*
 * What a handler runs with: the templates it may look up, where it reports errors, and whether a
 * failure may stop it (a plain context is active).
 */
package app.context

import logging.Logger
import template.Template
import templates.TemplateProvider

interface ExecutionContext {
    val services: TemplateProvider
    val logger: Logger
    val isActive: Boolean get() = true
}

/** A context that decorates another one, its [baseContext]. */
interface ContextWrapper {
    val baseContext: ExecutionContext
}

/** Turns an input into a template within a context. */
interface BaseHandler {
    fun handle(context: ExecutionContext, input: Any?): Template
}
