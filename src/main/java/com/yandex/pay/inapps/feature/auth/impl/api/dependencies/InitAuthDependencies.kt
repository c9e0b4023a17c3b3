/*
 * What the sign-in feature takes from the flow that hosts it.
 */
package com.yandex.pay.inapps.feature.auth.impl.api.dependencies

import android.content.Context
import app.metrica.MetricaReporter
import app.navigation5.Router
import app.state2.StoreConfig
import auth2.AuthSession
import authevents.InternalAuthEventsEmitter

interface InitAuthDependencies {
    fun context(): Context

    fun storeConfig(): StoreConfig

    fun router(): Router

    fun metricaReporter(): MetricaReporter

    fun authSession(): AuthSession

    fun authEventsEmitter(): InternalAuthEventsEmitter
}
