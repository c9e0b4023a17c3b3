/*
 * A provider that makes its value once, on first get, through DoubleCheck: how the hand-written
 * components keep a binding for their lifetime.
 */
package app.di.internal

import javax.inject.Provider
import kotlin.reflect.KProperty

@Suppress("UNCHECKED_CAST")
internal fun <T> scoped(create: () -> T): Provider<T> =
    DoubleCheck.ofFactory(Provider { create() }) as Provider<T>

/** Lets a component declare a scoped binding as `val x by scoped { ... }`. */
internal operator fun <T> Provider<T>.getValue(thisRef: Any?, property: KProperty<*>): T = get()
