/*
 * Base view-model store that passes config, router and initial state to RouterViewModel and
 * privately holds a metrica reporter and an auth feature.
 */
package app.store

import app.metrica.MetricaReporter
import app.navigation2.Router
import app.state2.StoreConfig
import ui.mvi.RouterViewModel

abstract class BaseStore<UI_STATE : Any, SIDE_EFFECT : Any>(
    storeConfig: StoreConfig,
    router: Router,
    initialState: UI_STATE,
    private val metrica: MetricaReporter,
    private val authFeature: AuthFeature
) : RouterViewModel<UI_STATE, SIDE_EFFECT>(
    initialState = initialState,
    storeConfig = storeConfig,
    router = router
) {
    /**
     * Обновление авторизации
     */
    open fun logSource(source: String) {
        // The source argument is ignored here, and overrides choose whether to keep this auth
        // update.
        authFeature.update()
    }
}
