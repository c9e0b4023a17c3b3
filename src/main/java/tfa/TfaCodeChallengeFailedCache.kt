/*
 * Remembers for the session whether the user failed the text-message code challenge; split
 * payments are not offered again once it has failed.
 */
package tfa

class TfaCodeChallengeFailedCache {
    @Volatile
    var isFailed: Boolean = false
}
