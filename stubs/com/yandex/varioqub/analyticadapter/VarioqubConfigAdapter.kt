/*
 * Stand-in for the remote-config SDK's analytics adapter interface (its maker's, not served): what
 * the SDK tells the analytics side and asks of it.
 */
package com.yandex.varioqub.analyticadapter

import com.yandex.varioqub.analyticadapter.data.ConfigData

interface VarioqubConfigAdapter {
    fun reportConfigChanged(configData: ConfigData)
    fun requestDeviceId(callback: AdapterIdentifiersCallback)
    fun requestUserId(callback: AdapterIdentifiersCallback)
    fun setExperiments(experiments: String)
    fun setTriggeredTestIds(triggeredTestIds: MutableSet<String?>)
    fun getAdapterName(): String
}

interface AdapterIdentifiersCallback {
    fun onSuccess(identifier: String)
}
