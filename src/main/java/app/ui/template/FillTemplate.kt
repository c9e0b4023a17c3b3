/*
 * A shape's fill as a template: particles or a solid colour. typeName is the JSON "type" of the
 * case and value its template, which a JSON object naming this template by id builds on.
 */
package app.ui.template

import expressions.Expression
import json.JsonTemplate

sealed class FillTemplate(val typeName: String, val value: Any) : JsonTemplate {
    class Particles(@JvmField val template: ParticlesFillTemplate) : FillTemplate("particles", template)
    class Solid(@JvmField val template: SolidFillTemplate) : FillTemplate("solid", template)
}

class ParticlesFillTemplate(@JvmField val color: Expression<Int>, @JvmField val density: Expression<Double>)

class SolidFillTemplate(@JvmField val color: Expression<Int>)
