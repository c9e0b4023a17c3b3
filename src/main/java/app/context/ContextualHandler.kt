package app.context

import template.Template

/**
 * A [BaseHandler] that handles input through [execute].
 */
interface ContextualHandler : BaseHandler {
    /**
     * Executes the handler on the given [input] without a template.
     */
    override fun handle(
        context: ExecutionContext,
        input: Any?,
    ): Template = execute(context, template = null, input)

    /**
     * Executes the handler on the given [input].
     */
    fun execute(
        context: ExecutionContext,
        template: Template?,
        input: Any?,
    ): Template
}
