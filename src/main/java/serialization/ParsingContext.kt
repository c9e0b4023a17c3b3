/*
 * What the parsers read with: the templates that a JSON "type" may name.
 */
package serialization

import templates.TemplateProvider

class ParsingContext(val templates: TemplateProvider = TemplateProvider.empty())
