/*
 * The body of a split TFA submit: the code the user typed.
 */
package app.transaction.model

import kotlinx.serialization.Serializable

@Serializable
data class RequestBody(
    val code: String,
)
