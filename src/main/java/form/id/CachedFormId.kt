/*
 * Holds one generated form id in a volatile field. getCachedId returns null until cacheNewId runs
 * and again after clearCachedId; reset puts a fresh id in its place.
 */
package form.id

import javax.inject.Inject

class CachedFormId @Inject constructor(
    private val formIdGenerator: FormIdGenerator,
) {

    @Volatile
    private var cachedId: String? = null

    fun getCachedId(): String? = cachedId

    fun clearCachedId() {
        cachedId = null
    }

    fun reset() {
        clearCachedId()
        cacheNewId()
    }

    fun cacheNewId() {
        cachedId = formIdGenerator.generate()
    }
}
