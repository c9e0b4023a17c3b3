/*
 * Meets the VarioqubConfigAdapter contract with inert behaviour, so Varioqub can be initialized
 * while no config change, experiment or test id is forwarded anywhere.
 */
package remoteconfig

import com.yandex.varioqub.analyticadapter.AdapterIdentifiersCallback
import com.yandex.varioqub.analyticadapter.VarioqubConfigAdapter
import com.yandex.varioqub.analyticadapter.data.ConfigData

// adapter that reports nothing and hands out empty identifiers
class NoOpVarioqubConfigAdapter : VarioqubConfigAdapter {
    override fun reportConfigChanged(configData: ConfigData) {
        // empty
    }

    /**
     * Calls onSuccess inside this method, so the requester has its answer before requestDeviceId
     * returns; requestUserId below works the same way.
     */
    override fun requestDeviceId(callback: AdapterIdentifiersCallback) {
        callback.onSuccess("")
    }

    override fun requestUserId(callback: AdapterIdentifiersCallback) {
        callback.onSuccess("")
    }

    override fun setExperiments(experiments: String) {
        // empty
    }

    override fun setTriggeredTestIds(triggeredTestIds: MutableSet<String?>) {
        // empty
    }

    override fun getAdapterName(): String = ""
}
