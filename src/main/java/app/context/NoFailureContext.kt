/*
 * Wraps another context and reuses its services and logger unchanged, while reporting isActive as
 * false whatever the base context says.
 */
package app.context

import logging.Logger
import templates.TemplateProvider

/**
 * A context decorator that delegates to its base context but is never active.
 */
internal class NoFailureContext(
    override val baseContext: ExecutionContext,
) : ExecutionContext,
    ContextWrapper {
    override val services: TemplateProvider
        get() = baseContext.services

    override val logger: Logger
        get() = baseContext.logger

    override val isActive: Boolean
        get() = false
}
