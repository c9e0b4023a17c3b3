/*
 * A stable identifier derived from a string: the hex SHA-256 of its UTF-8 bytes.
 */
package app.text.utils

import java.security.MessageDigest

fun String.toIdentityHash(): String =
    MessageDigest.getInstance("SHA-256").digest(toByteArray()).joinToString("") { "%02x".format(it) }
