/*
 * Holds a named size variable with an integer weight, compares two instances by value, caches its
 * hash and hands JSON conversion in both directions to the shared sizeVariableParser in
 * ParsingComponents.
 */
package app.ui.template

import core.Hashable
import expressions.ExpressionResolver
import json.JsonSerializable
import json.ParsingEnvironment
import org.json.JSONObject
import serialization.ParsingComponents

/**
 * Size variable with name and weight.
 */
class SizeVariable(
  @JvmField val name: String,
  @JvmField val weight: Int,
) : JsonSerializable, Hashable {

  /**
   * Two variables are equivalent when name and weight both match, and a null other gives false;
   * neither resolver is consulted since both fields are plain values.
   */
  fun isEquivalent(
    other: SizeVariable?,
    resolver: ExpressionResolver,
    otherResolver: ExpressionResolver,
  ): Boolean {
    if (other === null) return false
    return name == other.name
      && weight == other.weight
  }

  private var hashCache: Int? = null

  /**
   * The sum is computed on the first call and stored in hashCache; both fields are read-only, so
   * the stored value stays valid.
   */
  override fun hash(): Int {
    val cached = hashCache
    if (cached != null) return cached
    return (this::class.hashCode()
      + name.hashCode()
      + weight.hashCode()
    ).also { hashCache = it }
  }


  override fun toJson(): JSONObject =
    ParsingComponents.component.sizeVariableParser.value.serialize(ParsingComponents.context, this)

  companion object Parser {

    private val PARSE_FN: (ParsingEnvironment, JSONObject) -> SizeVariable =
      { env, json -> parse(env, json) }

    fun parse(
      env: ParsingEnvironment,
      json: JSONObject,
    ): SizeVariable =
      ParsingComponents.component.sizeVariableParser.value.deserialize(env, json)
  }
}
