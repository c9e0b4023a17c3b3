/*
 * Holds the contact fields that the current payment requires; none until the order sets them.
 */
package app.repository

import app.coroutines.StateStore
import fields.RequiredFields
import kotlinx.coroutines.flow.Flow

class RequiredFieldsRepository : StateStore<RequiredFields>(RequiredFields(emptyList())) {
    fun getRequiredFields(): Flow<RequiredFields> = state
}
