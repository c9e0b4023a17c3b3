/*
 * Describes a radial gradient by its two centers, color list and radius. Equivalence evaluates
 * expressions through resolvers, the hash is additive and cached, and JSON conversion goes to
 * radialGradientParser in ParsingComponents. The companion holds constant defaults: a relative
 * center at 0.5 and a farthest-corner radius.
 */
package app.ui.template

import core.Hashable
import expressions.Expression
import expressions.ExpressionList
import expressions.ExpressionResolver
import json.JsonSerializable
import json.ParsingEnvironment
import org.json.JSONObject
import serialization.ParsingComponents

class RadialGradientTemplate(
  @JvmField val centerX: GradientCenter,
  @JvmField val centerY: GradientCenter,
  @JvmField val colors: ExpressionList<Int>,
  @JvmField val radius: GradientRadius,
) : JsonSerializable, Hashable {

  /**
   * Centers and radius compare through their own isEquivalent. Each color list is evaluated with
   * its own resolver, so both sides may resolve different variables. The && chain stops at the
   * first mismatch, and later parts are then not evaluated.
   */
  fun isEquivalent(
    other: RadialGradientTemplate?,
    resolver: ExpressionResolver,
    otherResolver: ExpressionResolver,
  ): Boolean {
    if (other === null) return false
    return centerX.isEquivalent(
      other.centerX,
      resolver,
      otherResolver,
    )
      && centerY.isEquivalent(
      other.centerY,
      resolver,
      otherResolver,
    )
      && colors.evaluate(resolver).let { colorList ->
      val otherColorList = other.colors.evaluate(otherResolver)
      // Checking sizes first keeps otherColorList[index] in range; for example, a two-color list
      // against a one-color list fails here before any indexing.
      colorList.size == otherColorList.size
        && colorList.withIndex().all { (index, color) -> color == otherColorList[index] }
    }
      && radius.isEquivalent(
      other.radius,
      resolver,
      otherResolver,
    )
  }

  private var hashCache: Int? = null

  /**
   * The parts are summed, so swapping the two centers gives the same value. The result is computed
   * once and reused on later calls.
   */
  override fun hash(): Int {
    val cached = hashCache
    if (cached != null) return cached
    return (this::class.hashCode()
      + centerX.hash()
      + centerY.hash()
      + colors.hashCode()
      + radius.hash()
    ).also { hashCache = it }
  }


  override fun toJson(): JSONObject =
    ParsingComponents.component.radialGradientParser.value.serialize(ParsingComponents.context, this)

  companion object Parser {

    private val HALF_CENTER = GradientCenter.Relative(
      RelativeCenter(Expression.constant(0.5))
    )

    private val CENTER_OFFSET = GradientCenter.Relative(
      RelativeCenter(Expression.constant(0.5))
    )

    private val FARTHEST_RADIUS = GradientRadius.Relative(
      RelativeRadius(Expression.constant(RelativeRadius.Value.FARTHEST_CORNER))
    )

    private val PARSE_FN: (ParsingEnvironment, JSONObject) -> RadialGradientTemplate =
      { env, json -> parse(env, json) }

    fun parse(
      env: ParsingEnvironment,
      json: JSONObject,
    ): RadialGradientTemplate =
      ParsingComponents.component.radialGradientParser.value.deserialize(env, json)
  }
}
