/*
 * Resolves the object that supplies a fragment's dependencies by walking up the chain of parent
 * fragments and returning the first one that is an instance of the requested class, falling back
 * to the hosting activity. The starting fragment itself is never tested. When neither an ancestor
 * nor the activity matches, it throws IllegalArgumentException.
 */
package app.di.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

internal object FragmentComponentFinder {
    private fun isInstanceOf(candidate: Any?, clazz: Class<*>): Boolean {
        return clazz.isInstance(candidate)
    }

    fun <T> find(clazz: Class<T>, fragment: Fragment): T {
        var current: Fragment = fragment
        var parent: Fragment?

        while (current.getParentFragment().also { parent = it } != null) {
            current = parent!!
            if (isInstanceOf(current, clazz)) {
                return clazz.cast(current)
            }
        }

        val activity: FragmentActivity? = fragment.getActivity()
        // A fragment with no activity fails here, with a message naming the requested class's
        // simple name and the fragment's canonical name.
        requireNotNull(activity) {
            String.format(
                "No ${clazz.getSimpleName()} was found for %s",
                *arrayOf<Any?>(fragment.javaClass.getCanonicalName())
            )
        }

        require(isInstanceOf(activity, clazz)) {
            String.format(
                "No ${clazz.getSimpleName()} was found for %s",
                *arrayOf<Any?>(fragment.javaClass.getCanonicalName())
            )
        }

        return clazz.cast(activity)
    }
}
