/*
 * Lookups of a feature screen's host: the dependencies are the component of the nearest
 * ComponentHolder, which also keeps the features' components, weakly, by feature.
 */
package di

import androidx.fragment.app.Fragment
import app.di.fragment.FragmentComponentFinder
import holder.ComponentHolder
import java.lang.ref.WeakReference

interface FeatureComponentHolder {
    val components: MutableMap<Class<*>, WeakReference<Any>>
}

internal fun findDependencies(fragment: Fragment): Any =
    FragmentComponentFinder.find(ComponentHolder::class.java, fragment).component

internal fun findComponentHolder(fragment: Fragment): FeatureComponentHolder =
    findDependencies(fragment) as FeatureComponentHolder
