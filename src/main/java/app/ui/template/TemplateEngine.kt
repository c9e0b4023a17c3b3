/*
 * The engine that the default execution context offers beside its templates.
 */
package app.ui.template

class TemplateEngine
