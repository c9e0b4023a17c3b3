/*
 * Whether a split payment's code challenge failed in this flow (its last try was refused): split is
 * then not offered again, and the split failure screen says why.
 */
package tfa

class TfaCodeChallengeFailedCache {
    @Volatile
    var isFailed: Boolean = false
}
