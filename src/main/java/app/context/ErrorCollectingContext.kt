/*
 * Wraps another context and passes its services and isActive straight through, but replaces the
 * logger with one that first stores each reported error in a list and then forwards it to the base
 * context's logger; getErrors exposes that list.
 */
package app.context

import logging.Logger
import templates.TemplateProvider

/**
 * A context decorator that collects errors that occurred during use case execution
 * and forwards them to the base context's logger.
 * Collected errors are available via [getErrors].
 */
internal class ErrorCollectingContext(
    override val baseContext: ExecutionContext,
) : ExecutionContext,
    ContextWrapper {
    override val services: TemplateProvider
        get() = baseContext.services

    private val errors: MutableList<Exception> = ArrayList()

    private val errorHandler: Logger =
        object : Logger {
            override fun report(error: Exception) {
                recordError(error)
            }
        }

    override val logger: Logger
        get() = errorHandler

    override val isActive: Boolean
        get() = baseContext.isActive

    fun getErrors(): List<Exception> = errors

    private fun recordError(error: Exception) {
        // Recording comes before forwarding, so the error stays collected even if the base logger
        // throws.
        this@ErrorCollectingContext.errors.add(error)
        baseContext.logger.report(error)
    }
}
