/*
 * A template read from the layout JSON: what a parsing context's templates and the template
 * caches hold.
 */
package json

interface JsonTemplate : core.Template
