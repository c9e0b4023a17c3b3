/*
 * The parsing environment that parse functions take is the parsing context.
 */
package json

typealias ParsingEnvironment = serialization.ParsingContext
