/*
 * The file-level suppression lets the tests reach internal declarations of the template classes.
 * The tests check that a fill naming a template inherits that template's type and any fields the
 * JSON leaves out, that a solid fill survives a round trip, and that incomplete or malformed input
 * throws JSONException. They also check that radial gradients are compared with a separate
 * resolver for each side, and that a variable's value comes from the template, a referenced key or
 * the data's own value.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.ui.template

import android.graphics.Color
import app.template.field.TemplateField
import expressions.Expression
import expressions.ExpressionResolver
import org.json.JSONException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import serialization.ParsingComponents
import serialization.ParsingContext
import templates.TemplateProvider

@RunWith(RobolectricTestRunner::class)
class TemplateParsingTest {
    private val component = JsonParserComponent()
    /**
     * Shared by the tests; the gradient test sets "accent" on it.
     */
    private val resolver = ExpressionResolver()

    @Test
    fun `a fill that names a template takes its type and the fields it leaves out`() {
        // The template is red particles with density 0.5.
        val red = FillTemplate.Particles(ParticlesFillTemplate(Expression.constant(Color.RED), Expression.constant(0.5)))
        val context = ParsingContext(TemplateProvider.fromMap(mapOf("red_particles" to red)))
        val converter = ShapeJsonConverter(component)

        // The density of 2 in the JSON overrides the template's 0.5, while the colour comes from
        // the template.
        val fill = converter.deserialize(context, JSONObject("""{"type": "red_particles", "density": 2}""")) as FillTemplate.Particles
        assertEquals(Color.RED, fill.template.color.b(resolver))
        assertEquals(2.0, fill.template.density.b(resolver), 0.0)

        val solid = JSONObject("""{"type": "solid", "color": "#00FF00"}""")
        // Deserializing and then serializing a solid fill gives back the same JSON string.
        assertEquals(solid.toString(), converter.serialize(context, converter.deserialize(context, solid)).toString())
        // A gradient with no other fields throws, and so does a solid colour given as "#12".
        assertThrows(JSONException::class.java) { converter.deserialize(context, JSONObject("""{"type": "gradient"}""")) }
        assertThrows(JSONException::class.java) { converter.deserialize(context, JSONObject("""{"type": "solid", "color": "#12"}""")) }
    }

    @Test
    fun `radial gradients compare their colours each with its own resolver`() {
        val json = JSONObject(
            """{"center_x": {"type": "relative", "value": 0.5}, "center_y": {"type": "relative", "value": 0.25},
                "colors": ["#FF0000", "@{accent}"], "radius": {"type": "relative", "value": "farthest_corner"}}"""
        )
        // One colour is a constant and the other is the expression @{accent}, resolved only at
        // comparison time.
        val gradient = RadialGradientTemplate.parse(ParsingComponents.context, json)
        // Parsing the gradient's own toJson output gives the second gradient.
        val again = RadialGradientTemplate.parse(ParsingComponents.context, gradient.toJson())
        val other = ExpressionResolver()
        resolver["accent"] = "#0000FF"
        other["accent"] = "#0000FF"
        // isEquivalent resolves the first gradient with resolver and the second with other; both
        // give #0000FF for accent, so the gradients match.
        assertTrue(gradient.isEquivalent(again, resolver, other))
        assertEquals(gradient.hash(), again.hash())
        other["accent"] = "#00FF00"
        // Once other resolves accent to #00FF00, the same pair no longer matches.
        assertFalse(gradient.isEquivalent(again, resolver, other))

    }

    @Test
    fun `a variable's value comes from the template, a referenced key or the data's value`() {
        val serializer = DivTemplateSerializer(component)
        val data = JSONObject("""{"value": "from data", "greeting": "hello", "count": "many"}""")
        fun resolve(template: VariableTemplate) = serializer.resolve(ParsingComponents.context, template, data)

        // A ValueField gives its own value, regardless of the data.
        assertEquals(Variable.StrValue("given"), resolve(VariableTemplate.StrValue(TemplateField.ValueField(false, "given"))))
        // A ReferenceField reads the named key from the data: greeting gives hello.
        assertEquals(Variable.StrValue("hello"), resolve(VariableTemplate.StrValue(TemplateField.ReferenceField(false, "greeting"))))
        // A NullField falls back to the data's "value" key.
        assertEquals(Variable.StrValue("from data"), resolve(VariableTemplate.StrValue(TemplateField.NullField)))
        // count holds "many", which is not an integer, so reading it as an integer throws.
        assertThrows(JSONException::class.java) { resolve(VariableTemplate.IntegerValue(TemplateField.ReferenceField(false, "count"))) }
        // A reference to a key that the data lacks throws as well.
        assertThrows(JSONException::class.java) { resolve(VariableTemplate.BoolValue(TemplateField.ReferenceField(false, "missing"))) }
    }
}
