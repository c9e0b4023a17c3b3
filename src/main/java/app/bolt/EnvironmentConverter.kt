/*
 * Translates the public API environment into the internal pay environment one for one: sandbox
 * stays sandbox, prod stays prod.
 */
package app.bolt

import com.yandex.pay.inapps.YPayApiEnvironment
import app.environment.PayEnvironment

internal class EnvironmentConverter {
    fun toBoltEnvironment(from: YPayApiEnvironment): PayEnvironment {
        // The when has no else branch, so it must cover every YPayApiEnvironment value; a new
        // value would need a branch here to compile.
        return when (from) {
            YPayApiEnvironment.SANDBOX -> PayEnvironment.SANDBOX
            YPayApiEnvironment.PROD -> PayEnvironment.PROD
        }
    }
}
