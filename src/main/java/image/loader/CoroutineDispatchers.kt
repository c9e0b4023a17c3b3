/*
 * The dispatcher that the image loader reads on.
 */
package image.loader

import kotlinx.coroutines.CoroutineDispatcher

interface CoroutineDispatchers {
    val io: CoroutineDispatcher
}
