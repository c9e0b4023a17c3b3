/*
 * Builds the SDK's base configuration from a YPayConfig: its merchant data as given and its
 * environment translated, into a BoltConfig.
 */
package app.bolt

import com.yandex.pay.inapps.YPayConfig
import com.yandex.pay.inapps.base.core.models.config.BaseConfig
import com.yandex.pay.inapps.data.config.BoltConfig

internal class BoltConfigConverter(private val environmentConverter: EnvironmentConverter) {
    fun convert(from: YPayConfig): BaseConfig {
        // Environment translation goes through the injected converter, so the mapping rules live
        // in one place.
        return BoltConfig(
            from.merchantData,
            environmentConverter.toBoltEnvironment(from.environment)
        )
    }
}
