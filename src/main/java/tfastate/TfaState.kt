/*
 * What the split failure screen tells: nothing yet, the code challenge failed (every try used), or
 * the bank turned split down.
 */
package tfastate

interface TfaState {
    object None : TfaState
    object Failed : TfaState
    object Rejected : TfaState
}
