/*
 * A template that a TemplateResolver turns into its value; json.JsonTemplate narrows it.
 */
package core

interface Template : template.Template
