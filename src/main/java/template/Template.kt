/*
 * The base of every template that a TemplateProvider hands out by id; core.Template and
 * json.JsonTemplate narrow it.
 */
package template

interface Template
