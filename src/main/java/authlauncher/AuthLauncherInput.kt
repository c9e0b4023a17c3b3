/*
 * Turns the scope names read from resources into the sign-in launcher's input.
 */
package authlauncher

import com.yandex.pay.inapps.feature.auth.impl.internal.models.AuthRequest

fun Set<String>.fromLauncherOutput(): Set<String> = mapTo(linkedSetOf()) { it.trim() }

fun Set<String>.toLauncherInput(): AuthRequest = AuthRequest(scopes = this)
