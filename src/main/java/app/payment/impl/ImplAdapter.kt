/*
 * Each method returns its argument unchanged, widened to an interface, so callers receive the
 * session store and token repository through AuthSession and AuthTokenRepository.
 */
package app.payment.impl

import auth2.AuthSession
import auth2.AuthSessionStore
import auth2.AuthTokenRepository
import auth2.AuthTokenRepositoryImpl

/**
 * Exposes the auth implementations under their interface types.
 */
class ImplAdapter {

    fun provideAuthSession(impl: AuthSessionStore): AuthSession = impl

    fun provideAuthTokenRepository(impl: AuthTokenRepositoryImpl): AuthTokenRepository = impl
}
