/*
 * Wraps a constructor name, and equality and hashing use that string alone.
 */
package app.split

@JvmInline
value class SplitPlanConstructor(val constructorName: String)
